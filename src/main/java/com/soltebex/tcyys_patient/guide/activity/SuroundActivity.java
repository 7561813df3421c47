/*
 * Shows a map around one hospital branch and lets the user search nearby places by category.
 * loadData reads the branch index and display name from the launching intent, and bindViews wires
 * the four category views and the map. onCreate then drops a marker on the branch through
 * GeocodeMarker. Each lifecycle callback calls the base class first and then forwards to the
 * MapView. Tapping a category starts a new PoiSearchController for that keyword around the same
 * branch.
 */
package com.soltebex.tcyys_patient.guide.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.guide.map.GeocodeMarker;
import com.soltebex.tcyys_patient.guide.poi.PoiSearchController;

/**
 * 周边信息
 */
public class SuroundActivity extends BaseActivity implements View.OnClickListener {
    private MapView mapView;
    /**
     * Row index into Constant.LATLONPOINT, shared by GeocodeMarker and every PoiSearchController
     * started here; it is 0 when the intent has no "hospital_branch" extra.
     */
    private int branchId;
    private String hospitalName;
    private TextView parkView;
    private TextView drugView;
    private TextView bankView;
    private TextView gasView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is assigned in bindViews() and the branch fields in loadData(); this line needs both to
        // have run inside super.onCreate, otherwise mapView is null and the marker uses branch 0.
        mapView.onCreate(savedInstanceState);
        // The instance is not stored; it registers itself as the geocode search listener, so its
        // callback still runs.
        new GeocodeMarker(this, mapView, branchId, hospitalName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive the activity's lifecycle events to draw, pause and release its
        // resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.suround);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suround;
    }

    @Override
    public void bindViews() {
        parkView = (TextView) findViewById(R.id.park);
        drugView = (TextView) findViewById(R.id.drug);
        bankView = (TextView) findViewById(R.id.bank);
        gasView = (TextView) findViewById(R.id.gas);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.getMap().getUiSettings().setCompassEnabled(true);

        drugView.setOnClickListener(this);
        bankView.setOnClickListener(this);
        gasView.setOnClickListener(this);
        parkView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        branchId = getIntent().getIntExtra("hospital_branch", 0);
        // Null when the extra is absent; it only becomes the marker title.
        hospitalName = getIntent().getStringExtra("key_2");
        DebugLog.logError(branchId + "");
        DebugLog.logError(hospitalName + "");
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a fresh controller, which registers itself as the map's marker and
        // info-window listener in place of the previous one; the keywords mean parking lot,
        // pharmacy, bank and gas station.
        switch (v.getId()) {
            case R.id.park:
                new PoiSearchController(this, mapView.getMap(), "停车场", branchId);
                break;
            case R.id.drug:
                new PoiSearchController(this, mapView.getMap(), "药店", branchId);
                break;
            case R.id.bank:
                new PoiSearchController(this, mapView.getMap(), "银行", branchId);
                break;
            case R.id.gas:
                new PoiSearchController(this, mapView.getMap(), "加油站", branchId);
                break;
        }
    }
}
