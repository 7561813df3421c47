// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.overlay.PoiOverlay (members as the app uses them):
// one marker per POI.
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay extends MarkerOverlay {

    private final List<PoiItem> pois;

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        super(map);
        this.pois = pois;
    }

    @Override
    public void addToMap() {
        for (PoiItem poi : pois) {
            markers.add(map.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet())));
        }
    }

    /**
     * 标记对应的 POI 序号，不是本图层的标记时为 -1
     */
    public int getPoiIndex(Marker marker) {
        return markers.indexOf(marker);
    }
}
