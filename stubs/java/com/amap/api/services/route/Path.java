// Stand-in for the AMap Search SDK's com.amap.api.services.route.Path: a route's path with its length.
package com.amap.api.services.route;

public abstract class Path {

    private final float distance;

    Path(float distance) {
        this.distance = distance;
    }

    /**
     * 全程长度，单位米
     */
    public float getDistance() {
        return distance;
    }
}
