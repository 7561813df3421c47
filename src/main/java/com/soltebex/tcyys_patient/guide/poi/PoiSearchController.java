/*
 * Runs a keyword POI search within 2000 m of a hospital branch in the city named in the query, and
 * shows the results as a PoiOverlay. The constructor resolves the centre from
 * Constant.LATLONPOINT, registers itself for marker clicks, info-window clicks and info-window
 * content, then starts the async search behind a spinner. onPoiSearched hides the spinner and then
 * either replaces the map contents with an overlay zoomed to fit, or shows a toast for no results
 * or an error code. Clicking a result marker starts a detail search. Clicking an info window
 * removes that marker and makes its position the centre for later searches.
 */
package com.soltebex.tcyys_patient.guide.poi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.model.Constant;

import java.util.List;

public class PoiSearchController implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener {
    private AMap map;
    private Activity activity;
    private LatLonPoint center;
    private PoiResult poiResult;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiOverlay poiOverlay;// poi图层
    private List<PoiItem> poiItems;// poi数据
    private ProgressDialog progressDialog = null;// 搜索时进度条
    /**
     * Reset to 0 by each search and not advanced here, so only the first page of 20 results is
     * requested.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    private Marker selectedMarker;

    public PoiSearchController(Activity activity, AMap map, String key, int id) {
        this.activity = activity;
        this.map = map;
        center = new LatLonPoint(Constant.LATLONPOINT[id][0], Constant.LATLONPOINT[id][1]);
        setupMarkerListeners();
        setupWindowListeners();
        searchPois(key);
    }

    /**
     * 注册监听
     */
    private void setupMarkerListeners() {
        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(this);
    }

    /**
     * 注册监听
     */
    private void setupWindowListeners() {
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        if (progressDialog == null) {
            // One dialog is reused across this controller's searches and reconfigured on each
            // show.
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("正在搜索中");
        progressDialog.show();
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            // Exceptions from dismiss are swallowed, so the search callback still goes on to
            // handle the result.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * POI关键字查询
     *
     * @param keyWord
     */
    protected void searchPois(String keyWord) {
        showProgress();
        // Clears any map click listener set elsewhere on this map.
        map.setOnMapClickListener(null);
        currentPage = 0;
        // Empty category with a city limit; the keyword alone picks the place type.
        query = new PoiSearch.Query(keyWord, "", "太仓市");
        query.setPageSize(20);
        query.setPageNum(currentPage);// 设置查第一页

        if (center != null) {
            poiSearch = new PoiSearch(activity, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits results to 2000 metres around center; the true flag asks for results sorted
            // by distance.
            poiSearch.setBound(new PoiSearch.SearchBound(center, 2000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    /**
     * POI ID搜索
     *
     * @param id
     */
    public void searchPoiDetail(String id) {

        // poiSearch is null until a search has started, and the detail request needs it.
        if (poiSearch != null && id != null) {
            poiSearch.searchPOIDetailAsyn(id);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // getPoiIndex is negative for markers not in the overlay, such as the branch marker, so
        // those clicks start no detail search. Returning false keeps the map's default
        // marker-click behavior.
        if (poiOverlay != null && poiItems != null && poiOverlay.getPoiIndex(marker) >= 0) {
            PoiItem item = poiItems.get(poiOverlay.getPoiIndex(marker));
            searchPoiDetail(item.getPoiId());
        }
        return false;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both methods makes the map use its default info window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgress();// 隐藏对话框
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for an older query is discarded when a newer search on this controller
                // has replaced query.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {

                        // Removes every marker on the map, including the branch marker and any
                        // earlier overlay, before the new results are drawn.
                        map.clear();// 清理之前的图标

                        poiOverlay = new PoiOverlay(map, poiItems);

                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();

                    } else {
                        ToastUtil.showToast(activity, R.string.no_result);
                    }
                }
            } else {
                ToastUtil.showToast(activity, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtil.showToast(activity, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.showToast(activity, R.string.error_key);
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        selectedMarker = marker;
        selectedMarker.hideInfoWindow();
        // The clicked marker's position becomes the centre for any later searchPois call on this
        // controller; the marker is then destroyed.
        center = new LatLonPoint(selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude);
        selectedMarker.destroy();

    }
}
