// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.AMap (members as the app uses them): keeps the
// markers, camera, listeners and location state that its MapView draws and dispatches to.
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final MapView mapView;
    private final UiSettings uiSettings;
    final List<Marker> markers = new ArrayList<>();

    // 未设置镜头时显示北京，缩放级别 10
    CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(39.90923, 116.397428), 10);

    private LocationSource locationSource;
    Location myLocation;

    OnMarkerClickListener markerClickListener;
    InfoWindowAdapter infoWindowAdapter;
    OnInfoWindowClickListener infoWindowClickListener;
    OnMapClickListener mapClickListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
        uiSettings = new UiSettings(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /**
     * 地图上当前的标记（Marker.destroy 从这里移除自己）
     */
    public List<Marker> getMapScreenMarkers() {
        // The live list of every marker is returned here, whether or not it lies in view, while
        // the SDK returns only the markers inside the visible map area.
        return markers;
    }

    public void clear() {
        markers.clear();
        invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        invalidate();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * 每次传入 true 都激活当前的定位源，定位结果显示为地图上的蓝点
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    invalidate();
                }
            });
        } else {
            locationSource.deactivate();
            myLocation = null;
            invalidate();
        }
    }

    public void invalidate() {
        mapView.postInvalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
