/*
 * Shows a map for one hospital, identified by a branch index and a name from the intent, and lets
 * the user plan bus, driving or walking routes, toggle live location tracking and search for
 * nearby parking. The MapView lifecycle is forwarded from the activity callbacks, and a
 * GeocodeMarker is created once in onCreate. Route buttons build a RoutePlanner whose start point
 * is the tracked location while tracking is on, or the typed start text otherwise.
 */
package com.soltebex.tcyys_patient.guide.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.guide.map.GeocodeMarker;
import com.soltebex.tcyys_patient.guide.map.MyLocationSource;
import com.soltebex.tcyys_patient.guide.poi.PoiSearchController;
import com.soltebex.tcyys_patient.guide.route.RoutePlanner;

public class MapActivity extends BaseActivity implements View.OnClickListener {


    private MapView mapView;

    //本地定位器工具类
    private MyLocationSource locationTracker;

    private TextView locationButton;
    private TextView busButton;
    private TextView carButton;
    private TextView stepButton;
    private TextView parkButton;

    /**
     * Flipped by the location button and kept in step with whether locationTracker exists.
     */
    private boolean locating = false;

    private EditText startInput;

    private String startText;
    private LatLonPoint startPoint;

    private int branchInt;
    private String hospitalName;

    //路径规划器
    private RoutePlanner routeSearcher;


    @Override
    protected void initViews() {
        titleText.setText(R.string.map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView, branchInt and hospitalName are used right after super.onCreate returns, so they
        // must already be set by then.
        mapView.onCreate(savedInstanceState);
        new GeocodeMarker(this,mapView,branchInt,hospitalName);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Tracking is stopped before the map view is destroyed, so a tracker left on is released
        // with the map.
        if (locationTracker != null) {
            locationTracker.deactivate();
            locationTracker = null;
        }
        mapView.onDestroy();
    }


    @Override
    public void bindViews() {
        locationButton = (TextView) findViewById(R.id.location);    //定位按钮

        locationButton.setOnClickListener(this);
        busButton = (TextView) findViewById(R.id.bus);               //公交按钮
        carButton = (TextView) findViewById(R.id.car);               //汽车按钮
        stepButton = (TextView) findViewById(R.id.step);            //步行按钮
        parkButton = (TextView) findViewById(R.id.park);            //停车场按钮
        startInput = (EditText) findViewById(R.id.start);            //起点输入框
        mapView = (MapView) findViewById(R.id.mapView);


        mapView.getMap().getUiSettings().setCompassEnabled(true);

        busButton.setOnClickListener(this);
        carButton.setOnClickListener(this);
        stepButton.setOnClickListener(this);
        parkButton.setOnClickListener(this);
    }


    @Override
    public void loadData() {
        // The branch arrives as the int index computed by GuideActivity, 0 when the extra is
        // missing; key_2 is the name taken from its index_grid array.
        branchInt = getIntent().getIntExtra("hospital_branch", 0);
        hospitalName = getIntent().getStringExtra("key_2");

        DebugLog.logError("" + branchInt);
        DebugLog.logError("" + hospitalName);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bus:  //公交路径规划
                routeSearcher = createRoutePlanner();
                if (routeSearcher != null) {
                    // Route type 1 is used for the bus button, 2 for car and 3 for walking; the
                    // planner is dropped after start, so each click builds a fresh one from the
                    // current start point or text.
                    routeSearcher.setRouteType(1);
                    routeSearcher.start();
                    routeSearcher = null;
                }
                break;
            case R.id.car:  //驾车路径规划
                routeSearcher = createRoutePlanner();
                if (routeSearcher != null) {
                    routeSearcher.setRouteType(2);
                    routeSearcher.start();
                    routeSearcher = null;
                }
                break;
            case R.id.step: //步行路径规划
                routeSearcher = createRoutePlanner();
                if (routeSearcher != null) {
                    routeSearcher.setRouteType(3);
                    routeSearcher.start();
                    routeSearcher = null;
                }
                break;
            case R.id.location:     //地图定位按钮点击事件，实现定位与取消定位之间的切换
                // Switching on creates a tracker only if none exists and registers its sensor;
                // switching off deactivates and discards it, so the next switch-on starts a new
                // one.
                locating = !locating;

                if (locating) {
                    locationButton.setText(R.string.offlocation);

                    if (locationTracker == null) {
                        locationTracker = new MyLocationSource(this, mapView,branchInt,hospitalName);
                        locationTracker.registerSensor();
                    }

                } else {
                    locationButton.setText(R.string.onlocation);

                    if (locationTracker != null) {
                        locationTracker.deactivate();
                        locationTracker = null;
                    }
                }
                break;
            case R.id.park:
                // Searches for 停车场 (parking lots) around the branch; the controller object is not
                // kept.
                new PoiSearchController(this,
                        mapView.getMap(),
                        "停车场",branchInt);
                break;
            default:
                break;
        }
    }

    //创建路线规划器
    private RoutePlanner createRoutePlanner() {
        // Tracking takes priority: while a tracker exists, the typed start text is ignored.
        startText = startInput.getText().toString();

        if (locationTracker != null) {                              //如果定位器为空的情况下，获取起点的需求由前者变为后者
            startPoint = locationTracker.getCurrentLocation();  //定位起点
            routeSearcher =
                    new RoutePlanner(this, startPoint,              //定位起点到该医院的路径规划
                            mapView.getMap(),branchInt);
            startPoint = null;
        } else if (startText != null && !"".endsWith(startText)) {
            // Reached only for non-empty text, because "".endsWith(x) holds only when x is empty;
            // whitespace alone still gets here.
            routeSearcher =
                    new RoutePlanner(this, startText, startInput,   //自定义起点到该医院的路径规划
                            mapView.getMap(),branchInt);
        } else {
            // No planner is built here, so the method returns the field, which onClick sets back
            // to null after each use, and the caller skips the search.
            ToastUtil.showToast(this,"输入起点位置");
        }
        return routeSearcher;
    }


    //监听器方面，点击手机的返回键跳转到标题的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is routed through the title bar's back button so both ways out behave the same.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leftText.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
