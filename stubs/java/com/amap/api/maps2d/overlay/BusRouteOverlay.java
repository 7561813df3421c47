// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.overlay.BusRouteOverlay (members as the app uses them):
// start and end markers of a bus route.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

public class BusRouteOverlay extends RouteOverlay {

    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint target) {
        super(map, path, start, target);
    }
}
