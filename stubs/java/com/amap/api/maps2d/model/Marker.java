// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.model.Marker (members as the app and the stand-in
// map use them). Equality is identity.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public final class Marker {

    private final AMap map;
    private final MarkerOptions options;
    private LatLng position;
    private boolean infoWindowShown;
    private float rotateAngle;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        position = options.getPosition();
    }

    /**
     * 标题、摘要、图标与锚点
     */
    public MarkerOptions getOptions() {
        return options;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * 同一时刻只显示一个信息窗
     */
    public void showInfoWindow() {
        for (Marker marker : map.getMapScreenMarkers()) {
            marker.infoWindowShown = false;
        }
        infoWindowShown = true;
        map.invalidate();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        map.invalidate();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void destroy() {
        map.getMapScreenMarkers().remove(this);
        map.invalidate();
    }
}
