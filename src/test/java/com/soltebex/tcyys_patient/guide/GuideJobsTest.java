/*
 * Covers the hospital guide opened from row 0 of a branch menu. It checks the guide's rows and
 * floor picture, the location permission asked before any map, and the map page with routes from a
 * picked or located start. It also checks following the device's position and compass, nearby
 * parking, and the surroundings page with places by kind. Maps are judged by the labels a MapView
 * shows and by marker positions printed as latitude,longitude strings. Branch ids pair with
 * Constant.LATLONPOINT rows, from 1029 with row 2 up to 1032 with row 5.
 */
package com.soltebex.tcyys_patient.guide;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.common.activity.PermissionsActivity;
import com.soltebex.tcyys_patient.common.model.Constant;
import com.soltebex.tcyys_patient.guide.activity.GuideActivity;
import com.soltebex.tcyys_patient.guide.activity.MapActivity;
import com.soltebex.tcyys_patient.guide.activity.SuroundActivity;
import com.soltebex.tcyys_patient.hospital.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.soltebex.tcyys_patient.TestSupport.follow;
import static com.soltebex.tcyys_patient.TestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hospital guide, its map with routes and location, and the surroundings. */
@RunWith(RobolectricTestRunner.class)
public class GuideJobsTest {

    /**
     * Both location permissions are granted together or refused together in these tests.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The branch menu (IndexActivity) of a branch, row 0 "医院指南". */
    private static GuideActivity openGuide(String branch, String name, boolean located) throws Exception {
        // Serving resets the served data, so every guide starts from the same state.
        TestSupport.serve();
        // A grant given before the menu opens lets guide_map go straight to the map, with no
        // permission screen.
        if (located) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
                .putExtra("hospital_branch", branch).putExtra("key_1", name);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, menu).setup().get();
        ListView rows = index.findViewById(R.id.listview);
        // follow checks that the started activity is a GuideActivity and builds it from the
        // recorded intent.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return follow(index, GuideActivity.class);
    }

    /** The guide's rows, as the user scrolls through them. */
    private static String rows(GuideActivity guide) {
        ListView list = guide.findViewById(R.id.listview);
        StringBuilder texts = new StringBuilder();
        // Asking the adapter for every row's view, instead of reading the ListView's children,
        // also includes rows that were never laid out on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.append(TestSupport.texts(list.getAdapter().getView(i, null, list)));
        return texts.toString();
    }

    /** The marker labelled title. */
    private static Marker marker(MapView map, String title) {
        // Returns the first marker with that title, or null when none has it.
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            if (title.equals(marker.getOptions().getTitle())) return marker;
        }
        return null;
    }

    /** Where the map shows the marker labelled title. */
    private static String at(MapView map, String title) {
        Marker marker = marker(map, title);
        // Positions print as Java doubles, so 31.4700 becomes 31.47.
        return marker == null ? null : marker.getPosition().latitude + "," + marker.getPosition().longitude;
    }

    /** Taps the marker labelled title where the map draws it: the centre of the icon drawn just before that label. */
    private static Marker tap(MapView map, String title) {
        // A Canvas subclass records positions instead of drawing. Each bitmap's centre is
        // remembered, and when the title's text is drawn, the last centre becomes the touch point.
        // This assumes the map draws a marker's icon just before its label; if the title is never
        // drawn, the tap lands at 0,0.
        float[] at = new float[2];
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)) {
            private float x, y;

            @Override
            public void drawBitmap(Bitmap icon, float left, float top, Paint paint) {
                x = left + icon.getWidth() / 2f;
                y = top + icon.getHeight() / 2f;
            }

            @Override
            public void drawText(String text, float textX, float textY, Paint paint) {
                if (text.equals(title)) {
                    at[0] = x;
                    at[1] = y;
                }
            }
        });
        // A down and an up at the same point, with zero times, form a tap that the map's own touch
        // handling receives.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
        // Looks the marker up again so the caller can inspect its info window.
        return marker(map, title);
    }

    /**
     * Formats a LATLONPOINT row the same way at formats a marker, so the two can be compared as
     * strings.
     */
    private static String branch(int index) {
        return Constant.LATLONPOINT[index][0] + "," + Constant.LATLONPOINT[index][1];
    }

    private static MapView mapOf(Activity activity, String hospital) throws Exception {
        MapView map = activity.findViewById(R.id.mapView);
        // The map counts as ready once the branch's own label is shown.
        TestSupport.waitFor(() -> map.getShownLabels().contains(hospital));
        return map;
    }

    private static void waitForRoute(MapView map) throws Exception {
        // A drawn route leaves exactly two labels, start then end, and the branch label is no
        // longer among them.
        TestSupport.waitFor(() -> map.getShownLabels().toString().equals("[起点, 终点]"));
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Both timestamps are set so the fix is a complete Location when it is delivered.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    @Test
    public void guideShowsTheBranchsFloorPictureAndInformation() throws Exception {
        // Branch 1029 is opened without location permission, which the guide page itself does not
        // need.
        GuideActivity guide = openGuide("1029", "太仓市第三人民医院", false);
        assertTrue(screen(guide).startsWith("返回\n医院指南\n"));
        String texts = rows(guide);
        // Rows come in adapter order: the map and surroundings entries first, then transport, and
        // later the website, phone and introduction.
        assertTrue(texts, texts.startsWith("地图导航\n周边设施\n乘车路线\n公交线路:3路、9路、15路\n下车站点:第三医院站\n"));
        assertTrue(texts, texts.contains("官方网址\n暂无\n联系电话\n0000-0000003\n医院简介\n太仓市第三人民医院"));
        ImageView floors = guide.findViewById(R.id.guide_image);
        // The floor picture is identified by the resource it was created from.
        assertEquals(R.mipmap.hospital1029, shadowOf(floors.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void guideShowsAFloorPictureOnlyWhereTheBranchHasOne() throws Exception {
        GuideActivity first = openGuide("1027", "太仓市第一人民医院", false);
        assertEquals(R.mipmap.hospital1027, shadowOf(((ImageView) first.findViewById(R.id.guide_image)).getDrawable()).getCreatedFromResId());
        GuideActivity second = openGuide("1028", "太仓市中医院", false);
        // Branch 1028 has no floor picture, so the image view is hidden instead of left empty.
        assertEquals(View.GONE, second.findViewById(R.id.guide_image).getVisibility());
        assertTrue(rows(second).contains("官方网址\nhttp://hospital-two.example\n联系电话\n0000-0000002\n"));
    }

    @Test
    public void guideAsksForTheLocationPermissionBeforeAMap() throws Exception {
        GuideActivity guide = openGuide("1029", "太仓市第三人民医院", false);
        guide.findViewById(R.id.floor_map).performClick();
        // floor_map starts an activity for a result under request code 30, and the guide_map
        // request's target is then checked by class.
        assertEquals(30, shadowOf(guide).getNextStartedActivityForResult().requestCode);
        guide.findViewById(R.id.guide_map).performClick();
        Intent ask = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        // refused: the guide says the permission is missing
        PermissionsActivity refused = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // Clearing makes the later assertNull prove that the refusal started nothing.
        shadowOf(guide).clearNextStartedActivities(); // the requests, and the system's permission dialog
        // Robolectric does not answer the request itself, so the denial is delivered by calling
        // the callback directly.
        refused.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Handing the permission screen's result code back to the guide produces the help dialog
        // checked next.
        shadowOf(guide).receiveResult(ask, shadowOf(refused).getResultCode(), null);
        assertEquals(guide.getString(R.string.string_help_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(guide).getNextStartedActivity());

        // granted: the map of this branch opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        PermissionsActivity granted = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        shadowOf(guide).clearNextStartedActivities();
        granted.onRequestPermissionsResult(0, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(guide).receiveResult(ask, shadowOf(granted).getResultCode(), null);
        MapActivity map = follow(guide, MapActivity.class);
        // Branch 1029's marker sits at row 2 of LATLONPOINT.
        assertEquals(branch(2), at(mapOf(map, "太仓市第三人民医院"), "太仓市第三人民医院"));
    }

    @Test
    public void mapRoutesFromAPickedStartToTheBranch() throws Exception {
        // Passing true grants location first, so guide_map opens the map directly.
        GuideActivity guide = openGuide("1030", "太仓市沙溪医院", true);
        guide.findViewById(R.id.guide_map).performClick();
        MapActivity activity = follow(guide, MapActivity.class);
        MapView map = mapOf(activity, "太仓市沙溪医院");
        // Location starts switched off, so its button offers to switch it on.
        assertTrue(screen(activity).startsWith("返回\n地图导航\n起点：\n开启定位\n公交\n驾车\n步行\n停车场\n"));
        assertEquals(branch(3), at(map, "太仓市沙溪医院"));

        TextView start = activity.findViewById(R.id.start);
        start.setText("汽车站");
        // With a typed start, the bus button first looks the place up and lists the matches in a
        // dialog, and the route waits for a pick.
        activity.findViewById(R.id.bus).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
        Dialog places = ShadowDialog.getLatestDialog();
        String texts = TestSupport.texts(places.getWindow().getDecorView());
        assertTrue(texts, texts.contains("太仓汽车站\n地址:太仓市城厢镇北京东路2号\n沙溪汽车站\n地址:太仓市沙溪镇岳王路8号\n"));
        ListView list = places.findViewById(R.id.listview);
        // Picking position 1, the second match, copies its name into the start field and routes
        // from its point, 31.5583,121.0842.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitForRoute(map);
        assertEquals("沙溪汽车站", start.getText().toString());
        assertEquals("31.5583,121.0842", at(map, "起点"));
        // The route ends at branch 1030's point, row 3.
        assertEquals(branch(3), at(map, "终点"));
    }

    @Test
    public void mapFollowsTheLocationAndFindsParkingNearTheBranch() throws Exception {
        GuideActivity guide = openGuide("1031", "太仓市浏河医院", true);
        guide.findViewById(R.id.guide_map).performClick();
        ActivityController<MapActivity> page = Robolectric.buildActivity(MapActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        MapActivity activity = page.get();
        MapView map = mapOf(activity, "太仓市浏河医院");
        TextView location = activity.findViewById(R.id.location);
        LocationManager device = activity.getSystemService(LocationManager.class);
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Robolectric has no sensors by default, so an orientation sensor is created and
        // registered before location is switched on.
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(compass);

        location.performClick();
        assertEquals("关闭定位", location.getText().toString());
        // the own marker turns with the heading (taken at most every 100 ms, real time): a real turn
        // redraws it, a jitter of a degree does not
        Marker me = map.getMap().getMapScreenMarkers().get(1);
        // Each reading waits 150 ms so the 100 ms throttle has passed. Headings 10 and 80 turn the
        // marker, while 81 differs by one degree and is ignored. The angle therefore stays at
        // minus the last accepted heading, -80.
        for (float heading : new float[]{10, 80, 81}) {
            Thread.sleep(150);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[]{heading, 0, 0}).build());
        }
        assertEquals(-80f, me.getRotateAngle(), 0f);
        // A first fix and 3 s of looper time are followed by a second fix, and the drive route
        // must start from the latest one, 31.47,121.25.
        shadowOf(device).simulateLocation(fix(31.4605, 121.1152));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(device).simulateLocation(fix(31.4700, 121.2500));
        shadowOf(Looper.getMainLooper()).idle();
        // With location on, the car button routes from the device's position without asking for a
        // place.
        activity.findViewById(R.id.car).performClick();
        waitForRoute(map);
        assertEquals("31.47,121.25", at(map, "起点"));
        assertEquals(branch(4), at(map, "终点"));

        // Switching location off puts the branch marker back at its row-4 point.
        location.performClick();
        assertEquals("开启定位", location.getText().toString());
        assertEquals(branch(4), at(map, "太仓市浏河医院"));
        activity.findViewById(R.id.park).performClick();
        // The parking search shows exactly two places near branch 1031, replacing the route
        // labels.
        TestSupport.waitFor(() -> map.getShownLabels().toString().equals("[浏河公共停车场, 浏河医院停车场]"));

        // without location, walking starts from the typed place
        ((TextView) activity.findViewById(R.id.start)).setText("沙溪汽车站");
        // step is the walking button, and with a typed start it opens the same place dialog as the
        // bus button.
        activity.findViewById(R.id.step).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Searching the exact station name puts it first, so the walk starts at its point,
        // 31.5583,121.0842.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitForRoute(map);
        assertEquals("31.5583,121.0842", at(map, "起点"));

        // the route's end marker is none of the parking places: a tap opens its distance window
        Marker end = tap(map, "终点");
        assertTrue(end.isInfoWindowShown());
        // The snippet gives the whole route length in kilometres with one decimal place.
        assertTrue(end.getOptions().getSnippet(), end.getOptions().getSnippet().matches("全程约\\d+\\.\\d公里"));

        // leaving the page with location on stops the location updates and the compass
        location.performClick();
        // Location was switched back on just before, so tearing the page down must unregister both
        // the location listener and the compass listener.
        page.pause().stop().destroy();
        assertTrue(shadowOf(device).getLocationUpdateListeners().isEmpty());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void mapSaysWhenTheStartIsMissingOrUnknown() throws Exception {
        // Branch 1027 has location permission, but location is not switched on, so routing needs a
        // typed start.
        GuideActivity guide = openGuide("1027", "太仓市第一人民医院", true);
        guide.findViewById(R.id.guide_map).performClick();
        MapActivity activity = follow(guide, MapActivity.class);
        MapView map = mapOf(activity, "太仓市第一人民医院");
        // An empty start is refused with a toast before any search runs.
        activity.findViewById(R.id.bus).performClick();
        assertEquals("输入起点位置", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.start)).setText("火星基地");
        activity.findViewById(R.id.car).performClick();
        // An unknown place yields the no-results toast and leaves only the branch label on the
        // map.
        TestSupport.waitFor(() -> "对不起，没有搜索到相关数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[太仓市第一人民医院]", map.getShownLabels().toString());
    }

    @Test
    public void surroundingsShowPlacesNearTheBranch() throws Exception {
        GuideActivity guide = openGuide("1032", "太仓市横泾医院", true);
        // floor_map opens the surroundings page.
        guide.findViewById(R.id.floor_map).performClick();
        SuroundActivity activity = follow(guide, SuroundActivity.class);
        MapView map = mapOf(activity, "太仓市横泾医院");
        assertTrue(screen(activity).startsWith("返回\n周边设施\n停车场\n药店\n银行\n加油站\n"));
        assertEquals(branch(5), at(map, "太仓市横泾医院"));
        // Each category button replaces the previous markers with places of that kind, two of them
        // for each kind checked here.
        activity.findViewById(R.id.drug).performClick();
        TestSupport.waitFor(() -> map.getShownLabels().toString().equals("[横泾大药房, 百姓缘药店(横泾店)]"));
        activity.findViewById(R.id.bank).performClick();
        TestSupport.waitFor(() -> map.getShownLabels().toString().equals("[中国工商银行(横泾支行), 中国农业银行(横泾分理处)]"));
    }

    @Test
    public void surroundingsSayWhenNothingIsNear() throws Exception {
        GuideActivity guide = openGuide("1033", "太仓市港区医院", true);
        guide.findViewById(R.id.floor_map).performClick();
        SuroundActivity activity = follow(guide, SuroundActivity.class);
        MapView map = mapOf(activity, "太仓市港区医院");
        // The gas button finds nothing near branch 1033, so the map keeps only the branch label.
        activity.findViewById(R.id.gas).performClick();
        TestSupport.waitFor(() -> "对不起，没有搜索到相关数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[太仓市港区医院]", map.getShownLabels().toString());
    }
}
