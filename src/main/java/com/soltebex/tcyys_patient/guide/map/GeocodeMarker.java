/*
 * Marks a hospital branch on the map with a draggable default marker titled with the given name.
 * Once a reverse-geocode lookup of the branch point succeeds, it moves the camera there. The
 * constructor reads latitude and longitude from Constant.LATLONPOINT by branch index, adds the
 * marker without a position, and starts an asynchronous reverse geocode. onRegeocodeSearched then
 * positions the marker, zooms to level 15 and opens the info window. The returned address is only
 * checked for presence, not displayed.
 */
package com.soltebex.tcyys_patient.guide.map;

import android.app.Activity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.soltebex.tcyys_patient.common.model.Constant;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.guide.util.LatLonConverter;

public class GeocodeMarker implements GeocodeSearch.OnGeocodeSearchListener {

    private Marker marker;
    private AMap map;
    private GeocodeSearch geocodeSearch;
    private LatLonPoint location;

    /**
     * @param mapView 地图
     * @param id      院区序号，对应地图中心点
     * @param title   标记标题
     */
    public GeocodeMarker(Activity activity, MapView mapView, int id, String title) {
        map = mapView.getMap();
        // id must be a valid row of Constant.LATLONPOINT, or this throws
        // ArrayIndexOutOfBoundsException; column 0 is passed as latitude and column 1 as
        // longitude.
        location = new LatLonPoint(Constant.LATLONPOINT[id][0], Constant.LATLONPOINT[id][1]);
        DebugLog.logError(location.getLatitude() + "");
        DebugLog.logError(location.getLongitude() + "");
        DebugLog.logError(title + "");
        // The search holds the application context rather than the activity.
        geocodeSearch = new GeocodeSearch(activity.getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(this);

        //绘制一个可拖动的标记
        marker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.defaultMarker(0.0f))
                .title(title)
                .draggable(true));

        //异步逆地理编码
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(location, 200, "autonavi"));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 0 is the success code, the same one PoiSearchController checks. On failure or an empty
        // address, the marker stays unplaced and the camera does not move.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLonConverter.toLatLng(location), 15));

                // The marker goes to the stored branch point, not to a position taken from the
                // geocode result.
                marker.setPosition(LatLonConverter.toLatLng(location));
                marker.showInfoWindow();
            }
        }
    }

}
