// Stand-in for the AMap Location SDK's com.amap.api.location.AMapLocationListener (members as the app uses them).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
