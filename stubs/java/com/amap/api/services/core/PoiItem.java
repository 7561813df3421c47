// Stand-in for the AMap Search SDK's com.amap.api.services.core.PoiItem (members as the app uses them).
package com.amap.api.services.core;

/**
 * Immutable; its protected constructor is reached through LocalPlace.toPoiItem and PoiItemDetail.
 */
public class PoiItem {

    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    protected PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 地址
     */
    public String getSnippet() {
        return snippet;
    }
}
