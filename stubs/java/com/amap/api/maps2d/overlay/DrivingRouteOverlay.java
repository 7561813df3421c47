// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.overlay.DrivingRouteOverlay (members as the app uses them):
// start and end markers of a driving route.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint target) {
        super(map, path, start, target);
    }
}
