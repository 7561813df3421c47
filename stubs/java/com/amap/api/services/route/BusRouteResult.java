// Stand-in for the AMap Search SDK's com.amap.api.services.route.BusRouteResult (members as the app uses them).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class BusRouteResult extends RouteResult<BusPath> {

    BusRouteResult(BusPath path, LatLonPoint start, LatLonPoint target) {
        super(path, start, target);
    }
}
