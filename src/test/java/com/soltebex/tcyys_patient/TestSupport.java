package com.soltebex.tcyys_patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltebex.tcyys_patient.stub.HospitalServer;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the API stand-in, waiting for its answers on the main looper, logging in, reading screens. */
public final class TestSupport {

    /**
     * Serves the seed data afresh. Also drops Glide's singleton: it outlives each test's application, and a picture
     * load still running when an earlier test ended would never answer a later one.
     */
    public static void serve() throws Exception {
        HospitalServer.start();
        // reset() runs after start() so every test sees the seed data as first loaded, whatever an
        // earlier test changed.
        HospitalServer.reset();
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        // The field is static, so the target object passed is null.
        glide.set(null, null);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 20 ms sleep each, about ten seconds plus idling time, before
        // the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling first lets callbacks posted by finished requests run before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Logs in through the login screen, as a user does. */
    public static void login(String name, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // Returns only once a user is stored. Otherwise waitFor fails after its rounds.
        waitFor(() -> UserUtils.hasUser(RuntimeEnvironment.getApplication()));
    }

    public static void loginSeededPatient() throws Exception {
        // These credentials must match the account in the server's seed data.
        login("zhangsan", "123456");
    }

    /** Whether the home banner's three pictures have arrived. */
    public static boolean bannerShown(View banner) {
        // Child 0 of the banner is taken as its pager, and child 0 of each page as its picture.
        // Any other layout breaks these casts.
        ViewGroup pager = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0)).getDrawable() == null) return false;
        }
        // Checked after the loop: a page count other than three is false even when every page has
        // a picture.
        return pager.getChildCount() == 3;
    }

    /** Builds the activity that `from` started last, checking that it is a `type`. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next started intent from the shadow's queue, so each one can be followed once.
        // If nothing was started, next is null and this throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Builds the activity that `from` started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent, so the cast to the caller's T is unchecked and fails
        // only where the result is used.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** The texts on an activity's screen, one per line. */
    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown under root, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children. Empty texts add no
        // line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
