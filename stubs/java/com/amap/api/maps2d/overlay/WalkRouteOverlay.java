// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.overlay.WalkRouteOverlay (members as the app uses them):
// start and end markers of a walking route.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay extends RouteOverlay {

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint target) {
        super(map, path, start, target);
    }
}
