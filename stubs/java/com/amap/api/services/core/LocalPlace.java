// Part of the AMap Search SDK stand-in: the small local list of places in 太仓 that PoiSearch searches and
// GeocodeSearch answers from (the seven hospital branches, parking lots, pharmacies, banks and petrol
// stations near each of them, except the port branch, whose petrol stations lie more than 2 km away, and a
// few places to start a route from).
package com.amap.api.services.core;

import android.location.Location;

import java.util.Arrays;
import java.util.List;

/**
 * Places are never created outside ALL, so each place's position there is its POI id. toPoiItem
 * stamps that id on the PoiItem, and PoiSearch.searchPOIDetailAsyn parses it back to the place.
 * distanceTo supplies the metre distances that PoiSearch's bound filter and sort, and
 * GeocodeSearch's nearest-place pick, compare.
 */
public final class LocalPlace {

    /**
     * A fixed-size list whose order defines the ids, so inserting or reordering entries shifts the
     * id of every later place.
     */
    public static final List<LocalPlace> ALL = Arrays.asList(
            new LocalPlace("太仓市第一人民医院", "医院", "太仓市城厢镇县府街18号", 31.45130, 121.10460),
            new LocalPlace("县府街公共停车场", "停车场", "太仓市城厢镇县府街11号", 31.45399, 121.10460),
            new LocalPlace("第一人民医院停车场", "停车场", "太仓市城厢镇县府街22号", 31.44622, 121.11056),
            new LocalPlace("县府街大药房", "药店", "太仓市城厢镇县府街33号", 31.45130, 121.10987),
            new LocalPlace("百姓缘药店(县府街店)", "药店", "太仓市城厢镇县府街44号", 31.44304, 121.09492),
            new LocalPlace("中国工商银行(县府街支行)", "银行", "太仓市城厢镇县府街55号", 31.44546, 121.10460),
            new LocalPlace("中国农业银行(县府街分理处)", "银行", "太仓市城厢镇县府街66号", 31.46083, 121.09343),
            new LocalPlace("中国石化县府街加油站", "加油站", "太仓市城厢镇县府街77号", 31.45130, 121.09512),
            new LocalPlace("中国石油县府街加油站", "加油站", "太仓市城厢镇县府街88号", 31.46273, 121.11800),
            new LocalPlace("太仓市中医院", "医院", "太仓市城厢镇新华东路25号", 31.46020, 121.12180),
            new LocalPlace("新华路公共停车场", "停车场", "太仓市城厢镇新华东路12号", 31.46273, 121.12288),
            new LocalPlace("中医院停车场", "停车场", "太仓市城厢镇新华东路23号", 31.45369, 121.12536),
            new LocalPlace("新华路大药房", "药店", "太仓市城厢镇新华东路34号", 31.45866, 121.12675),
            new LocalPlace("百姓缘药店(新华路店)", "药店", "太仓市城厢镇新华东路45号", 31.45526, 121.10939),
            new LocalPlace("中国工商银行(新华路支行)", "银行", "太仓市城厢镇新华东路56号", 31.45471, 121.11946),
            new LocalPlace("中国农业银行(新华路分理处)", "银行", "太仓市城厢镇新华东路67号", 31.47241, 121.11512),
            new LocalPlace("中国石化新华路加油站", "加油站", "太仓市城厢镇新华东路78号", 31.46297, 121.11289),
            new LocalPlace("中国石油新华路加油站", "加油站", "太仓市城厢镇新华东路89号", 31.46703, 121.13898),
            new LocalPlace("太仓市第三人民医院", "医院", "太仓市城厢镇上海西路32号", 31.44250, 121.09370),
            new LocalPlace("上海路公共停车场", "停车场", "太仓市城厢镇上海西路13号", 31.44456, 121.09573),
            new LocalPlace("第三人民医院停车场", "停车场", "太仓市城厢镇上海西路24号", 31.43534, 121.09443),
            new LocalPlace("上海路大药房", "药店", "太仓市城厢镇上海西路35号", 31.43961, 121.09773),
            new LocalPlace("百姓缘药店(上海路店)", "药店", "太仓市城厢镇上海西路46号", 31.44148, 121.08006),
            new LocalPlace("中国工商银行(上海路支行)", "银行", "太仓市城厢镇上海西路57号", 31.43803, 121.08930),
            new LocalPlace("中国农业银行(上海路分理处)", "银行", "太仓市城厢镇上海西路68号", 31.45592, 121.09232),
            new LocalPlace("中国石化上海路加油站", "加油站", "太仓市城厢镇上海西路79号", 31.44770, 121.08644),
            new LocalPlace("中国石油上海路加油站", "加油站", "太仓市城厢镇上海西路90号", 31.44391, 121.11258),
            new LocalPlace("太仓市沙溪医院", "医院", "太仓市沙溪镇白云路39号", 31.56120, 121.07830),
            new LocalPlace("沙溪公共停车场", "停车场", "太仓市沙溪镇白云路14号", 31.56255, 121.08104),
            new LocalPlace("沙溪医院停车场", "停车场", "太仓市沙溪镇白云路25号", 31.55426, 121.07612),
            new LocalPlace("沙溪大药房", "药店", "太仓市沙溪镇白云路36号", 31.55731, 121.08094),
            new LocalPlace("百姓缘药店(沙溪店)", "药店", "太仓市沙溪镇白云路47号", 31.56422, 121.06506),
            new LocalPlace("中国工商银行(沙溪支行)", "银行", "太仓市沙溪镇白云路58号", 31.55828, 121.07237),
            new LocalPlace("中国农业银行(沙溪分理处)", "银行", "太仓市沙溪镇白云路69号", 31.57422, 121.08239),
            new LocalPlace("中国石化沙溪加油站", "加油站", "太仓市沙溪镇白云路80号", 31.56820, 121.07356),
            new LocalPlace("中国石油沙溪加油站", "加油站", "太仓市沙溪镇白云路91号", 31.55701, 121.09663),
            new LocalPlace("太仓市浏河医院", "医院", "太仓市浏河镇新闸路46号", 31.47620, 121.26840),
            new LocalPlace("浏河公共停车场", "停车场", "太仓市浏河镇新闸路15号", 31.47667, 121.27151),
            new LocalPlace("浏河医院停车场", "停车场", "太仓市浏河镇新闸路26号", 31.47031, 121.26357),
            new LocalPlace("浏河大药房", "药店", "太仓市浏河镇新闸路37号", 31.47178, 121.26931),
            new LocalPlace("百姓缘药店(浏河店)", "药店", "太仓市浏河镇新闸路48号", 31.48290, 121.25718),
            new LocalPlace("中国工商银行(浏河支行)", "银行", "太仓市浏河镇新闸路59号", 31.47519, 121.26166),
            new LocalPlace("中国农业银行(浏河分理处)", "银行", "太仓市浏河镇新闸路70号", 31.48724, 121.27746),
            new LocalPlace("中国石化浏河加油站", "加油站", "太仓市浏河镇新闸路81号", 31.48416, 121.26675),
            new LocalPlace("中国石油浏河加油站", "加油站", "太仓市浏河镇新闸路92号", 31.46693, 121.28393),
            new LocalPlace("太仓市横泾医院", "医院", "太仓市城厢镇横泾路53号", 31.38050, 121.06620),
            new LocalPlace("横泾公共停车场", "停车场", "太仓市城厢镇横泾路16号", 31.38003, 121.06931),
            new LocalPlace("横泾医院停车场", "停车场", "太仓市城厢镇横泾路27号", 31.37638, 121.05930),
            new LocalPlace("横泾大药房", "药店", "太仓市城厢镇横泾路38号", 31.37608, 121.06529),
            new LocalPlace("百姓缘药店(横泾店)", "药店", "太仓市城厢镇横泾路49号", 31.39007, 121.05835),
            new LocalPlace("中国工商银行(横泾支行)", "银行", "太仓市城厢镇横泾路60号", 31.38151, 121.05946),
            new LocalPlace("中国农业银行(横泾分理处)", "银行", "太仓市城厢镇横泾路71号", 31.38823, 121.07913),
            new LocalPlace("中国石化横泾加油站", "加油站", "太仓市城厢镇横泾路82号", 31.38846, 121.06784),
            new LocalPlace("中国石油横泾加油站", "加油站", "太仓市城厢镇横泾路93号", 31.36725, 121.07706),
            new LocalPlace("太仓市港区医院", "医院", "太仓市浮桥镇滨江大道60号", 31.62110, 121.20830),
            new LocalPlace("浮桥公共停车场", "停车场", "太仓市浮桥镇滨江大道17号", 31.61975, 121.21104),
            new LocalPlace("港区医院停车场", "停车场", "太仓市浮桥镇滨江大道28号", 31.61924, 121.20015),
            new LocalPlace("浮桥大药房", "药店", "太仓市浮桥镇滨江大道39号", 31.61721, 121.20566),
            new LocalPlace("百姓缘药店(浮桥店)", "药店", "太仓市浮桥镇滨江大道50号", 31.63238, 121.20475),
            new LocalPlace("中国工商银行(浮桥支行)", "银行", "太仓市浮桥镇滨江大道61号", 31.62402, 121.20236),
            new LocalPlace("中国农业银行(浮桥分理处)", "银行", "太仓市浮桥镇滨江大道72号", 31.62459, 121.22358),
            new LocalPlace("中国石化浮桥加油站", "加油站", "太仓市浮桥镇滨江大道83号", 31.64410, 121.21305),
            new LocalPlace("中国石油浮桥加油站", "加油站", "太仓市浮桥镇滨江大道94号", 31.60548, 121.23421),
            new LocalPlace("太仓汽车站", "交通设施", "太仓市城厢镇北京东路2号", 31.46050, 121.11520),
            new LocalPlace("太仓火车站", "交通设施", "太仓市城厢镇站前路1号", 31.44620, 121.13980),
            new LocalPlace("沙溪汽车站", "交通设施", "太仓市沙溪镇岳王路8号", 31.55830, 121.08420),
            new LocalPlace("万达广场", "购物中心", "太仓市城厢镇上海东路188号", 31.45480, 121.12950),
            new LocalPlace("太仓市政府", "政府机构", "太仓市城厢镇县府东街99号", 31.45750, 121.10790));

    public final String name;
    public final String kind;
    public final String address;
    public final LatLonPoint point;

    private LocalPlace(String name, String kind, String address, double latitude, double longitude) {
        this.name = name;
        this.kind = kind;
        this.address = address;
        point = new LatLonPoint(latitude, longitude);
    }

    /**
     * 到 other 的距离，单位米
     */
    public float distanceTo(LatLonPoint other) {
        float[] result = new float[1];
        Location.distanceBetween(point.getLatitude(), point.getLongitude(),
                other.getLatitude(), other.getLongitude(), result);
        return result[0];
    }

    /**
     * 在列表中的序号即 POI 编号
     */
    public String id() {
        // indexOf matches by identity because equals is not overridden; the first entry,
        // 太仓市第一人民医院, gets id "0".
        return String.valueOf(ALL.indexOf(this));
    }

    public PoiItem toPoiItem() {
        return new PoiItem(id(), point, name, address);
    }
}
