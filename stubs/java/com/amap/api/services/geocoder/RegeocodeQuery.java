// Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.RegeocodeQuery (members as the app uses them).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;

    /**
     * 总是取最近地点的地址，半径与坐标类型不影响结果
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
