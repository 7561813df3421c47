// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.model.LatLngBounds: the area that the stand-in
// overlays' zoomToSpan shows.
package com.amap.api.maps2d.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
