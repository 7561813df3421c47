// Stand-in for the AMap Search SDK's com.amap.api.services.poisearch.PoiItemDetail: a POI answered by
// PoiSearch.searchPOIDetailAsyn.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {

    PoiItemDetail(String poiId, LatLonPoint point, String title, String snippet) {
        super(poiId, point, title, snippet);
    }
}
