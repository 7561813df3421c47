// Stand-in for the AMap Search SDK's com.amap.api.services.route.DriveRouteResult (members as the app uses them).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class DriveRouteResult extends RouteResult<DrivePath> {

    DriveRouteResult(DrivePath path, LatLonPoint start, LatLonPoint target) {
        super(path, start, target);
    }
}
