// Stand-in for the AMap Search SDK's com.amap.api.services.route.WalkPath: a walking path.
package com.amap.api.services.route;

public class WalkPath extends Path {

    WalkPath(float distance) {
        super(distance);
    }
}
