/*
 * Plans a route to one fixed destination, looked up in Constant.LATLONPOINT by position, and draws
 * the first path found on the map. With a known start point it asks for a bus, drive or walk route
 * at once. With only a keyword it first runs a POI search, lets the user pick a start from a
 * dialog, and then routes from there. All searches are asynchronous: showProgress opens a shared
 * spinner before each request, and every callback dismisses it before it checks the result code.
 * setRouteType must be called before start, because calculateRoute reads routeType when it builds
 * the request.
 */
package com.soltebex.tcyys_patient.guide.route;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.model.Constant;
import com.soltebex.tcyys_patient.guide.dialog.PoiListDialog;

import java.util.ArrayList;

public class RoutePlanner implements PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener {
    private Activity activity;
    private AMap map;
    private EditText searchInput;
    /**
     * Null means the start must come from the keyword search; it is set by the first constructor
     * or by the place the user picks in the POI dialog.
     */
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint;
    private String keyword;

    /**
     * Latest POI query; onPoiSearched compares each result's query against it and drops replies to
     * any older search.
     */
    private PoiSearch.Query query;
    private ProgressDialog progressDialog;
    private RouteSearch routeSearch;
    private BusRouteResult busRouteResult;
    private WalkRouteResult walkRouteResult;
    private DriveRouteResult driveRouteResult;
    /**
     * Strategy and mode values are passed unchanged to the bus, drive and walk queries, and
     * nothing in this class changes them from 0.
     */
    private int busStrategy = 0;
    private int driveMode = 0;
    private int walkMode = 0;
    /**
     * 1 is bus (the default), 2 is drive and 3 is walk, as branched in calculateRoute.
     */
    private int routeType = 1;

    public RoutePlanner(Activity activity, LatLonPoint start, AMap map, int position) {
        this.startPoint = start;
        this.activity = activity;
        this.map = map;
        // position indexes the destination table, and each row gives latitude at [0] and longitude
        // at [1], the order LatLonPoint takes; an out-of-range position throws
        // ArrayIndexOutOfBoundsException.
        endPoint = new LatLonPoint(Constant.LATLONPOINT[position][0], Constant.LATLONPOINT[position][1]);
        routeSearch = new RouteSearch(activity.getApplicationContext());
        // Without this registration the route results would never reach onBusRouteSearched or the
        // other route callbacks.
        routeSearch.setRouteSearchListener(this);
    }


    /**
     * Used when the start is not yet known: the keyword drives a POI search, and searchInput is
     * later overwritten with the chosen place's title.
     */
    public RoutePlanner(Activity activity, String keyword, EditText searchInput, AMap map, int position) {
        this.keyword = keyword;
        this.searchInput = searchInput;
        this.activity = activity;
        this.map = map;
        endPoint = new LatLonPoint(Constant.LATLONPOINT[position][0], Constant.LATLONPOINT[position][1]);
        routeSearch = new RouteSearch(activity);
        routeSearch.setRouteSearchListener(this);
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void start() {
        startPoiOrRoute();
    }

    private void startPoiOrRoute() {
        // A known start point wins over the keyword; if both are missing, nothing is requested and
        // no progress dialog shows.
        if (startPoint != null) {
            routeFromStart();
        } else if (!(keyword == null || "".endsWith(keyword))) {
            showProgress();
            // Keyword search with no type filter and "0512" as the city argument; page 0 with up
            // to 20 results is requested.
            query = new PoiSearch.Query(keyword, "", "0512");
            query.setPageNum(0);
            query.setPageSize(20);
            PoiSearch poiSearch = new PoiSearch(activity, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }


    public void routeFromStart() {
        calculateRoute(startPoint, endPoint);
    }

    /**
     * 根据起始点、路径规划类型，发起路径规划
     */
    public void calculateRoute(LatLonPoint start, LatLonPoint end) {
        // Progress is shown before the request, and the matching route callback dismisses it.
        showProgress();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        if (routeType == 1) {// 公交路径规划
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
                    busStrategy, "太仓", 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveMode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }


    /**
     * 显示进度框
     */
    private void showProgress() {
        // One dialog is created lazily and reused, so repeated searches show the same instance
        // again instead of stacking new ones.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable lets the user close the spinner while a reply is pending; the later callback
        // then calls dismiss on a dialog that is already hidden.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在搜索");
        progressDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            try {
                // Any exception from dismiss is caught and dropped, so the callback still goes on
                // to draw the route or report the error.
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }


    /**
     * POI搜索结果回调
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        dismissProgress();
        // 0 is success; 27 and 32 are shown as network and key errors, and any other code is
        // appended to the generic error text, e.g. code 5 gives that text followed by 5.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null
                    && result.getPois() != null && result.getPois().size() > 0) {
                // A reply for an outdated query falls through here with no dialog and no toast.
                if (result.getQuery().equals(query)) {
                    ArrayList<PoiItem> list = result.getPois();
                    PoiListDialog dialog = new PoiListDialog(activity, list);
                    dialog.setTitle("您要找的起点是:");
                    dialog.show();
                    dialog.setPoiSelectedListener(new PoiListDialog.PoiSelectedListener() {
                        @Override
                        public void onPoiSelected(PoiListDialog dialog, PoiItem item) {
                            // Picking a place makes it the start, shows its title in the search
                            // box and routes at once; a later start() then skips the POI search
                            // because startPoint is no longer null.
                            startPoint = item.getLatLonPoint();
                            keyword = item.getTitle();
                            searchInput.setText(keyword);
                            routeFromStart();
                        }
                    });
                }
            } else {
                ToastUtil.showToast(activity, R.string.no_result);
            }
        } else if (rcode == 27) {
            ToastUtil.showToast(activity, R.string.error_network);
        } else if (rcode == 32) {
            ToastUtil.showToast(activity, R.string.error_key);
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.error_other)
                    + rcode);
        }
    }

    /**
     * POI详情回调
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rcode) {
    }


    /**
     * 公交路径规划结果的回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        dismissProgress();
        // Handling matches the drive and walk callbacks: only the first path is drawn, and a null
        // or empty result shows the no-result toast.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                busRouteResult = result;
                BusPath busPath = busRouteResult.getPaths().get(0);
                map.clear();// 清理地图上的所有覆盖物
                BusRouteOverlay routeOverlay = new BusRouteOverlay(activity, map, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
                // A new overlay is built for each result; removeFromMap then addToMap draws it
                // once, and zoomToSpan runs last so the camera fits the route just drawn.
                routeOverlay.removeFromMap();
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();

            } else {
                ToastUtil.showToast(activity, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(activity, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showToast(activity, R.string.error_key);
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.error_other)
                    + rCode);
        }

    }

    /**
     * 驾车路径规划结果的回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        dismissProgress();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                // Clearing the whole map removes the previous route of any type, along with
                // anything else drawn on it.
                map.clear();
                DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(
                        activity, map, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                routeOverlay.removeFromMap();
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
            } else {
                ToastUtil.showToast(activity, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(activity, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showToast(activity, R.string.error_key);
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.error_other)
                    + rCode);
        }
    }

    /**
     * 步行路径规划结果的回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        dismissProgress();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                walkRouteResult = result;
                WalkPath walkPath = walkRouteResult.getPaths()
                        .get(0);
                map.clear();
                WalkRouteOverlay routeOverlay = new WalkRouteOverlay(activity,
                        map, walkPath, walkRouteResult.getStartPos(),
                        walkRouteResult.getTargetPos());
                routeOverlay.removeFromMap();
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
            } else {
                ToastUtil.showToast(activity, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(activity, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showToast(activity, R.string.error_key);
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.error_other)
                    + rCode);
        }

    }


}
