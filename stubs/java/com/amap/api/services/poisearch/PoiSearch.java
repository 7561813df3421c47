// Stand-in for the AMap Search SDK's com.amap.api.services.poisearch.PoiSearch (members as the app uses
// them): searches the local place list (LocalPlace) and answers on the main thread with rCode 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlace;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * All filtering and paging run synchronously against LocalPlace.ALL; only the listener call is
 * posted to the main looper, and it reads the listener field when it runs.
 */
public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * 名称或类别含关键字的地点；设了范围时只取范围内的，要求按距离排序时近的在前；
     * 按查询的页码（从 0 起）和每页条数分页，没有结果时是空列表
     */
    public void searchPOIAsyn() {
        List<LocalPlace> hits = new ArrayList<>();
        for (LocalPlace place : LocalPlace.ALL) {
            if ((place.name.contains(query.keyword) || place.kind.contains(query.keyword))
                    && (bound == null || place.distanceTo(bound.center) <= bound.radius)) {
                hits.add(place);
            }
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(hits, new Comparator<LocalPlace>() {
                @Override
                public int compare(LocalPlace a, LocalPlace b) {
                    return Float.compare(a.distanceTo(bound.center), b.distanceTo(bound.center));
                }
            });
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        // With pageNum 1 and pageSize 20, this takes hits 20 to 39.
        for (int i = query.pageNum * query.pageSize; i < hits.size() && i < (query.pageNum + 1) * query.pageSize; i++) {
            page.add(hits.get(i).toPoiItem());
        }
        final PoiResult result = new PoiResult(query, page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, 0);
            }
        });
    }

    public void searchPOIDetailAsyn(String poiId) {
        // poiId must be a position in LocalPlace.ALL as LocalPlace.id gives it; any other id
        // throws here, on the calling thread.
        LocalPlace place = LocalPlace.ALL.get(Integer.parseInt(poiId));
        final PoiItemDetail detail = new PoiItemDetail(poiId, place.point, place.name, place.address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiItemDetailSearched(detail, 0);
            }
        });
    }

    public static class Query {

        final String keyword;
        int pageNum = 0;
        int pageSize = 20;

        /**
         * 所有地点都在太仓，category 与 city 不再筛选
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {

        final LatLonPoint center;
        final int radius;
        final boolean distanceSort;

        /**
         * @param radius 半径，单位米
         */
        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }
}
