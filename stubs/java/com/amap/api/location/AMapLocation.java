// Stand-in for the AMap Location SDK's com.amap.api.location.AMapLocation: a fix handed on from Android's
// LocationManager.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    AMapLocation(Location location) {
        super(location);
    }
}
