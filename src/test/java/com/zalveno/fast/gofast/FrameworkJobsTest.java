/*
 * Builds a Robolectric activity in which a MySwipeRefreshLayout wraps a two-row ListView, then
 * counts load-listener calls while the test drives the layout with synthetic touches and one
 * direct scroll report.
 */
package com.zalveno.fast.gofast;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalveno.fast.gofast.viewutils.MySwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {

    private static void touch(MySwipeRefreshLayout layout, int action, float y) {
        // Every event has down and event times of 0, x fixed at 100 and no meta state, and goes
        // straight to the layout, so only the action and y differ between calls.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    /** Pull-up loading: an upward pull at the list's end loads once; a new touch held down with a scroll loads nothing. */
    @Test
    public void swipeLayoutLoadsOnlyOnAnUpwardPull() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MySwipeRefreshLayout layout = new MySwipeRefreshLayout(a);
        ListView list = new ListView(a);
        list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[]{"1", "2"}));
        layout.addView(list);
        a.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        final int[] loads = {0};
        layout.setOnLoadListener(() -> {
            loads[0]++;
            layout.setLoading(false);
        });

        // Down at 900 and up at 800 is a 100 pixel move toward the top, the upward pull expected
        // to load once.
        touch(layout, MotionEvent.ACTION_DOWN, 900);
        touch(layout, MotionEvent.ACTION_UP, 800);
        assertEquals(1, loads[0]);

        touch(layout, MotionEvent.ACTION_DOWN, 500);
        // Read as first visible item 0, two visible and two in all, this report puts the list's
        // end on screen while the new touch is still down.
        layout.onScroll(list, 0, 2, 2);
        assertEquals(1, loads[0]);
    }
}
