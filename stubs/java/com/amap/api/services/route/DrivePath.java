// Stand-in for the AMap Search SDK's com.amap.api.services.route.DrivePath: a driving path.
package com.amap.api.services.route;

public class DrivePath extends Path {

    DrivePath(float distance) {
        super(distance);
    }
}
