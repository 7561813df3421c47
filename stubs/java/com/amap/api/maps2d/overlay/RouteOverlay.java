// Part of the AMap 2D SDK stand-in: what the bus, driving and walking route overlays share (a start and an
// end marker, the end marker's snippet giving the path's distance).
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.Locale;

abstract class RouteOverlay extends MarkerOverlay {

    private final Path path;
    private final LatLonPoint start;
    private final LatLonPoint target;

    RouteOverlay(AMap map, Path path, LatLonPoint start, LatLonPoint target) {
        super(map);
        this.path = path;
        this.start = start;
        this.target = target;
    }

    @Override
    public void addToMap() {
        // Adds just two markers; the SDK's route overlays also draw the path line.
        markers.add(map.addMarker(new MarkerOptions()
                .position(new LatLng(start.getLatitude(), start.getLongitude()))
                .icon(BitmapDescriptorFactory.defaultMarker(120f))
                .title("起点")));
        markers.add(map.addMarker(new MarkerOptions()
                .position(new LatLng(target.getLatitude(), target.getLongitude()))
                .icon(BitmapDescriptorFactory.defaultMarker(0f))
                .title("终点")
                .snippet(String.format(Locale.CHINA, "全程约%.1f公里", path.getDistance() / 1000))));
    }
}
