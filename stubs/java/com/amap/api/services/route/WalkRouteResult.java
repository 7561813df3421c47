// Stand-in for the AMap Search SDK's com.amap.api.services.route.WalkRouteResult (members as the app uses them).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class WalkRouteResult extends RouteResult<WalkPath> {

    WalkRouteResult(WalkPath path, LatLonPoint start, LatLonPoint target) {
        super(path, start, target);
    }
}
