// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.model.LatLng (members as the app uses them).
package com.amap.api.maps2d.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
