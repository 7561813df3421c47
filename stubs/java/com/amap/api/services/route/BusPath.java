// Stand-in for the AMap Search SDK's com.amap.api.services.route.BusPath: a bus path.
package com.amap.api.services.route;

public class BusPath extends Path {

    BusPath(float distance) {
        super(distance);
    }
}
