/*
 * Drives a later launch end to end under Robolectric. The splash screen must hand over to the main
 * screen, whose tab labels and an expected title text appear once the banner's pictures have
 * arrived. The drawn screen is then saved as a PNG.
 */
package com.soltebex.tcyys_patient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.splash.activity.SplashActivity;
import com.zalveno.fast.gofast.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the launcher with the API stand-in serving, lets the splash hand over to the main screen,
 * prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchingShowsTheMainTabs() throws Exception {
        TestSupport.serve();
        // a later start: the intro pages were seen on the first one
        PrefsUtil.putPref(RuntimeEnvironment.getApplication(), "com.soltebex.tcyys.common.model.constant.loadonce", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances fake time by 1.5 s so that a delayed start posted by the splash runs before its
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building the main screen from the very intent the splash started keeps any extras it
        // carried.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The banner may be added only after data arrives, so it must exist before bannerShown
        // casts into it.
        TestSupport.waitFor(() -> main.findViewById(R.id.banner) != null);
        TestSupport.waitFor(() -> TestSupport.bannerShown(main.findViewById(R.id.banner)));
        View screen = main.getWindow().getDecorView();
        String texts = TestSupport.texts(screen);
        System.out.println(texts);
        assertTrue(texts, texts.contains("首页\n工具\n我的"));
        assertTrue(texts, texts.contains("太仓市第一人民医院"));

        // The bitmap takes the decor view's laid-out size. FileOutputStream throws if the target
        // directory is missing.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
