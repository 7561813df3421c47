// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.UiSettings (members as the app uses them).
package com.amap.api.maps2d;

/**
 * 地图界面控件开关，由 MapView 绘制时读取
 */
public class UiSettings {

    boolean compassEnabled;
    boolean myLocationButtonEnabled;

    private final AMap map;

    UiSettings(AMap map) {
        this.map = map;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        map.invalidate();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        map.invalidate();
    }
}
