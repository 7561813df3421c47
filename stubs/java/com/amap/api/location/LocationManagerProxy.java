// Stand-in for the AMap Location SDK's com.amap.api.location.LocationManagerProxy (members as the app uses
// them, destory sic): hands on to Android's LocationManager.
package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> forwarders = new HashMap<>();

    private LocationManagerProxy(LocationManager manager) {
        this.manager = manager;
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * 不论 provider（高德网络定位为 "lbs"），都向系统要 GPS 与网络定位（设备有的那些），
     * 在主线程把每个定位结果作为 AMapLocation 交给 listener
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       final AMapLocationListener listener) {
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        forwarders.put(listener, forwarder);
        for (String system : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(system)) {
                manager.requestLocationUpdates(system, minTime, minDistance, forwarder, Looper.getMainLooper());
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            manager.removeUpdates(forwarder);
        }
    }

    /**
     * 停止其余的定位请求
     */
    public void destory() {
        for (LocationListener forwarder : forwarders.values()) {
            manager.removeUpdates(forwarder);
        }
        forwarders.clear();
    }
}
