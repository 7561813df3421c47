/*
 * Robolectric tests of the app's first screens: the splash intro, tab switching in the main
 * screen, the login gate on the personal tab, the double back press to exit, and the update offer
 * with its download. The main looper is paused, so time-based behaviour only runs when idle
 * advances the clock. Intents are read and consumed through the activity shadow by next. Each test
 * starts the test server before it builds an activity.
 */
package com.soltebex.tcyys_patient.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.common.util.AppUpdater;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.splash.activity.SplashActivity;
import com.soltebex.tcyys_patient.stub.HospitalServer;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Advances the paused main looper by ms and runs every task that becomes due in that span; the
     * splash delay and fragment transactions depend on this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A down and an up event at the same instant and at the same point make a tap, not a drag;
     * only y varies, because the splash reacts by tap height.
     */
    private static void tap(View v, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /**
     * Consumes the next started intent and returns its target class name, or null when nothing was
     * started.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsIntroUntilTheLastPageIsTapped() throws Exception {
        TestSupport.serve();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_viewpager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        idle(100);
        // On the last page, a tap at mid height must start nothing, while the tap at 90 percent
        // height below starts the main screen and finishes the splash.
        tap(pager, pager.getHeight() / 2);
        assertNull(next(splash));
        tap(pager, pager.getHeight() * 9 / 10);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // The earlier pass through the intro is remembered, so this splash hides the pager and
        // starts the main screen after a delay: nothing has started at 1400 ms, and it has started
        // by 1500 ms.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.splash_viewpager).getVisibility());
        idle(1400);
        assertNull(next(later));
        idle(100);
        assertEquals(MainActivity.class.getName(), next(later));
    }

    @Test
    public void tabsSwitchPersonalNeedsLoginAndBackTwiceLeaves() throws Exception {
        TestSupport.serve();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        TextView title = (TextView) main.findViewById(R.id.tv_title);
        // The tool tab changes the title and hides the home fragment ("index") instead of removing
        // it.
        main.findViewById(R.id.tool).performClick();
        idle(10);
        assertEquals("工具", title.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("index").isHidden());
        assertTrue(TestSupport.texts(main.findViewById(R.id.TabContent)).contains("智能分诊"));

        // Without a login, the personal tab starts exactly one LoginActivity, keeps the home title
        // and never adds the "personal" fragment.
        main.findViewById(R.id.personal).performClick();
        idle(10);
        assertEquals(LoginActivity.class.getName(), next(main));
        assertNull(next(main));
        assertEquals("首页", title.getText().toString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("personal"));

        TestSupport.loginSeededPatient();
        main.findViewById(R.id.personal).performClick();
        idle(10);
        assertEquals("我的", title.getText().toString());
        assertTrue(TestSupport.texts(main.findViewById(R.id.TabContent)).contains("张三"));

        // after recreation the restored tabs are reused, not added again
        main = c.recreate().get();
        idle(10);
        // Three children means only the index, tool and personal tabs that were made before
        // recreation; adding any of them twice would raise the count.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.TabContent)).getChildCount());

        // The first back press only shows the toast. The second press, which comes with no idle in
        // between, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionOffersDownloadWhichFailsTheSignatureCheck() throws Exception {
        TestSupport.serve();
        AppUpdater.latestVersion = null; // set again when the answer arrives
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the server's default answer, no dialog appears, so the installed version counts as
        // current.
        TestSupport.waitFor(() -> AppUpdater.latestVersion != null);
        assertNull(ShadowDialog.getLatestDialog());

        // The server now reports version code 2 and name 1.1, and a fresh MainActivity asks again.
        // Mounted external storage gives the download a place to be written.
        HospitalServer.setLatestVersion(2, "1.1", "修复若干问题");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = TestSupport.texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("最新版本\t1.1\n更新内容：\n修复若干问题"));
        // button1 is the dialog's positive button; the app first requests the storage permission.
        dialog.findViewById(android.R.id.button1).performClick();
        idle(10);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not deliver the grant by itself, so the result is passed by hand with
        // the request code 15 that the app used.
        main.onRequestPermissionsResult(15, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        NumberProgressBar bar = (NumberProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.update_process);
        // The progress bar reaches 100 before the failure toast appears, so the whole file arrived
        // and was then rejected.
        TestSupport.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, bar.getProgress());
        shadowOf(main).getNextStartedActivity(); // the permission request
        // After the permission request there is no further intent, so no install screen is opened
        // for the rejected file.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
