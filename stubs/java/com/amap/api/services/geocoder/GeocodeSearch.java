// Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.GeocodeSearch (members as the app uses
// them): reverse-geocodes a point to the address of the nearest place in the local place list, on the
// main thread with rCode 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlace;

public class GeocodeSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LocalPlace nearest = LocalPlace.ALL.get(0);
        for (LocalPlace place : LocalPlace.ALL) {
            if (place.distanceTo(query.point) < nearest.distanceTo(query.point)) {
                nearest = place;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest.address));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 0);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
