/*
 * Acts as the AMap's location source, drawing a custom marker that follows the device's fixes and
 * turns with the orientation sensor. The constructor registers this object with the map and
 * enables the my-location layer. The map then calls activate, which requests "lbs" updates every
 * 2000 ms or 10 m into onLocationChanged(AMapLocation). The first fix zooms the camera to level
 * 14, and later fixes only move the marker. Heading updates arrive only between registerSensor and
 * unregisterSensor. deactivate stops updates, clears the map, leaves a default marker on the
 * target branch and unregisters the sensor. getCurrentLocation returns null until the first fix.
 */
package com.soltebex.tcyys_patient.guide.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.zalveno.fast.gofast.util.ServiceUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.model.Constant;
import com.soltebex.tcyys_patient.guide.util.LatLonConverter;

public class MyLocationSource implements SensorEventListener,
        AMapLocationListener, LocationSource {
    private LocationSource.OnLocationChangedListener listener;
    private LocationManagerProxy locationManager;
    private Activity activity;

    /**
     * Used only as the title of the branch marker that deactivate adds.
     */
    private String title;//位置标识
    private LatLonPoint targetLocation;//位置

    public void registerSensor() {
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this, orientationSensor);
    }

    private SensorManager sensorManager;
    private Sensor orientationSensor;
    /**
     * Time of the last applied rotation in ms. Together with minSensorInterval, it limits marker
     * turns to at most one per 100 ms.
     */
    private long lastSensorTime = 0;
    private final int minSensorInterval = 100;
    /**
     * Starts at 0 and, once set, always lies within -180 to 180.
     */
    private float lastHeading;

    private AMap aMap;
    private Marker marker;

    /**
     * Cleared after the first fix, so only that fix moves the camera.
     */
    private boolean firstFix = true;

    private LatLonPoint currentLocation;

    /**
     * 地图、标识、位置
     *
     * @param mapView
     * @param id
     * @param title
     */
    public MyLocationSource(Activity activity, MapView mapView, int id, String title) {
        this.activity = activity;
        this.title = title;
        aMap = mapView.getMap();
        sensorManager = ServiceUtil.getSensorManager(activity.getApplicationContext());
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        marker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(activity.getResources(),
                                R.mipmap.location_marker))).anchor(0.5f, 0.5f));
        // Branch position, used only for the marker that deactivate draws; id must be a valid row
        // of Constant.LATLONPOINT.
        targetLocation = new LatLonPoint(Constant.LATLONPOINT[id][0], Constant.LATLONPOINT[id][1]);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Here the listener only serves as an active flag and is never given the fix. Fixes that
        // arrive after deactivate, when listener is null, are ignored.
        if (listener != null && location != null) {
            currentLocation = new LatLonPoint(location.getLatitude(), location.getLongitude());
            if (firstFix) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLonConverter.toLatLng(currentLocation), 14));
                firstFix = false;
            }

            marker.setPosition(LatLonConverter.toLatLng(currentLocation));
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener changedListener) {
        listener = changedListener;
        // The null check stops a repeated activate from creating a second proxy and a second
        // update request.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(activity);
            locationManager.requestLocationUpdates(
                    "lbs", 2000, 10,
                    this);
        }
    }

    @Override
    public void deactivate() {
        listener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
        // clear removes everything on the map, including the moving marker, so the branch marker
        // added next is the only marker left.
        aMap.clear();

        aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
                .position(LatLonConverter.toLatLng(targetLocation))
                .title(title)
                .draggable(true));

        unregisterSensor();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events within 100 ms of the last applied rotation are dropped before any work is done.
        if (System.currentTimeMillis() - lastSensorTime < minSensorInterval)
            return;

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION: {
                final int rotation = getDisplayRotation(activity);
                // The display rotation is added to the azimuth and the result is folded into
                // -180..180. For example, azimuth 300 with rotation 90 gives 390 % 360 = 30.
                // Azimuth 200 with rotation 0 becomes -160. Azimuth 10 with rotation -90 stays
                // -80, because Java's % keeps the sign.
                float heading = (event.values[0] + rotation) % 360;
                if (heading > 180)
                    heading -= 360;
                else if (heading < -180)
                    heading += 360;
                // Changes smaller than 3 degrees are dropped to avoid constant redraws.
                if (Math.abs(heading - lastHeading) < 3)
                    return;
                lastHeading = heading;

                if (marker != null) {
                    marker.setRotateAngle(-lastHeading);
                    // Forces a redraw so the new angle shows at once.
                    aMap.invalidate();
                }
                lastSensorTime = System.currentTimeMillis();
            }
            default:
                break;
        }
    }

    /**
     * Converts the display's rotation constant into degrees to add to the sensor azimuth.
     * ROTATION_270 maps to -90, which is the same angle modulo 360. An unrecognized value leaves
     * 0.
     */
    public static int getDisplayRotation(Context context) {
        int rotation = 0;

        switch (((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRotation()) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = -90;
                break;

        }

        return rotation;
    }

    public LatLonPoint getCurrentLocation() {
        return currentLocation;
    }
}
