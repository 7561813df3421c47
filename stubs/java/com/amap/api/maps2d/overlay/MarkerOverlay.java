// Part of the AMap 2D SDK stand-in: what the stand-in overlays share (their markers, removal, zoom to span).
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses fill markers in addToMap; removeFromMap destroys them, and zoomToSpan fits their
 * bounding box with padding 100, skipping an empty overlay.
 */
abstract class MarkerOverlay {

    final AMap map;
    final List<Marker> markers = new ArrayList<>();

    MarkerOverlay(AMap map) {
        this.map = map;
    }

    public abstract void addToMap();

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    /**
     * 镜头移到恰好显示本图层全部标记的区域
     */
    public void zoomToSpan() {
        if (markers.isEmpty()) {
            return;
        }
        double south = 90, west = 180, north = -90, east = -180;
        for (Marker marker : markers) {
            LatLng position = marker.getPosition();
            south = Math.min(south, position.latitude);
            north = Math.max(north, position.latitude);
            west = Math.min(west, position.longitude);
            east = Math.max(east, position.longitude);
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), 100));
    }
}
