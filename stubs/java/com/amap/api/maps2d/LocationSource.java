// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.LocationSource (members as the app uses them).
package com.amap.api.maps2d;

import android.location.Location;

/**
 * 定位源：地图开启定位时调用 activate，关闭时调用 deactivate
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
