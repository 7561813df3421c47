// Part of the AMap Search SDK stand-in: what the bus, drive and walk route results share (one path, the
// start and the target).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

abstract class RouteResult<P extends Path> {

    private final List<P> paths;
    private final LatLonPoint start;
    private final LatLonPoint target;

    RouteResult(P path, LatLonPoint start, LatLonPoint target) {
        paths = Collections.singletonList(path);
        this.start = start;
        this.target = target;
    }

    public List<P> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return start;
    }

    public LatLonPoint getTargetPos() {
        return target;
    }
}
