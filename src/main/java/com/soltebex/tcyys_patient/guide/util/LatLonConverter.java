/*
 * Copies latitude and longitude from a search LatLonPoint into a map LatLng; a null point throws
 * NullPointerException.
 */
package com.soltebex.tcyys_patient.guide.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class LatLonConverter {

    /**
     * 经纬度转换
     * @param latLonPoint 经纬度数据
     * @return 经纬度数据
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
