/*
 * A Robolectric test that goes from the home grid's news tile into the news list and through its
 * paging and refresh, then opens one article. The list loads pages from the test server
 * asynchronously, so every check waits through TestSupport.waitFor. The adapter count includes one
 * footer row, which is why totals are written as items plus one. The detail screen is built from
 * the intent the list started, and its WebView HTML is inspected through the shadow.
 */
package com.soltebex.tcyys_patient.news;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.news.activity.NewsActivity;
import com.soltebex.tcyys_patient.news.activity.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /** News tile: first page of 25, load more brings the last 6 and "no more", pull to refresh, tap opens the article. */
    @Test
    public void newsPagesRefreshAndArticle() throws Exception {
        TestSupport.serve();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.noScrollGridView) != null);
        GridView grid = (GridView) main.findViewById(R.id.noScrollGridView);
        // Grid position 0 is the news tile.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) news.findViewById(R.id.listview);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals(25, list.getAdapter().getCount());
        assertTrue(TestSupport.texts(list).startsWith("我院开展“世界高血压日”义诊活动\n"));

        // Moving to row 24 and then to 25, with a looper pass in between, lands on the footer row
        // that follows the 25 items.
        list.setSelection(24); // the user scrolls to the end: the "load more" footer appears
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.setSelection(25);
        TestSupport.waitFor(() -> news.findViewById(R.id.load) != null);
        news.findViewById(R.id.load).performClick();
        // The second page adds 6 items to the first 25, for 31 in all, plus the footer; the server
        // has no more, so the "over" toast follows.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 31 + 1);
        assertEquals(news.getString(R.string.over), ShadowToast.getTextOfLatestToast());

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A downward drag from y 10 to y 400 with the list at its top is a pull to refresh.
        // Refreshing reloads only the first page, so the count falls back to 25 plus the footer.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 25 + 1);

        list.performItemClick(list.getChildAt(1), 1, 1);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        // The detail screen fills its WebView through loadDataWithBaseURL once the article
        // arrives. The pattern requires a centred title, a centred ten-character date made of
        // digits and dashes, an image placeholder with the id mypic0, and a script that sets that
        // image's full address.
        TestSupport.waitFor(() -> shadowOf(detail.webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(detail.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.matches("(?s)<h3 align=\"center\">夏季谨防儿童手足口病</h3><p align=\"center\">[-\\d]{10}</p>.*"
                + "<img id=\"mypic0\".*儿科提醒家长注意孩子手部卫生.*obj0.src = \"https://api.service.example:18088/images/news30.png\";\n</script>\n"));
    }
}
