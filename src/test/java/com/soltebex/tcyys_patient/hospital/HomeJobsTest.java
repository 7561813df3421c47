/*
 * Robolectric tests that go from the home tab's tile grid into one hospital branch's menu, and
 * from that menu into its first four pages. Each test starts the local test server with
 * TestSupport.serve before it builds any activity. The tests read what is shown through
 * TestSupport.texts. Robolectric does not launch started intents, so each test takes them from the
 * activity shadow and builds the next activity from them itself.
 */
package com.soltebex.tcyys_patient.hospital;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.dept.activity.DepartmentActivity;
import com.soltebex.tcyys_patient.expert.activity.ExpertReserveActivity;
import com.soltebex.tcyys_patient.guide.activity.GuideActivity;
import com.soltebex.tcyys_patient.hospital.activity.IndexActivity;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.register.activity.DepartmentChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Home tab: three banner pictures, the news tile and seven branches; a branch opens its menu under its name. */
    @Test
    public void homeTabOpensBranchMenu() throws Exception {
        TestSupport.serve();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner view is added after setup, so the test first waits for it to exist; the
        // second wait then checks that it is showing.
        TestSupport.waitFor(() -> main.findViewById(R.id.banner) != null);
        TestSupport.waitFor(() -> TestSupport.bannerShown(main.findViewById(R.id.banner)));
        GridView grid = (GridView) main.findViewById(R.id.noScrollGridView);
        // The grid lists the news tile at position 0, followed by the branches, so a branch's
        // position is its order among the branches plus one.
        assertEquals("新闻资讯\n太仓市第一人民医院\n太仓市中医院\n太仓市第三人民医院\n太仓市沙溪医院\n太仓市浏河医院\n"
                + "太仓市横泾医院\n太仓市港区医院\n", TestSupport.texts(grid));

        // Position 2 is the second branch, and its menu must carry branch id 1028.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // The intent taken from the shadow is the one MainActivity started, so IndexActivity
        // receives the branch extras exactly as the app sent them.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("1028", index.getIntent().getStringExtra("hospital_branch"));
        // Only the start of the screen is compared because the menu has further rows below these
        // four (RecordJobsTest uses rows 4 to 7).
        assertTrue(TestSupport.texts(index.getWindow().getDecorView()).startsWith("返回\n太仓市中医院\n医院指南\n科室介绍\n专家预约\n在线预约\n"));
    }

    /** Branch menu rows 0–3 open guide, departments, expert appointment and online registration for that branch. */
    @Test
    public void branchMenuRowsOpenPagesOfBranch() throws Exception {
        TestSupport.serve();
        Intent start = new Intent().putExtra("hospital_branch", "1031").putExtra("key_1", "太仓市浏河医院");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, start).setup().get();
        ListView rows = (ListView) index.findViewById(R.id.listview);
        Class<?>[] pages = {GuideActivity.class, DepartmentActivity.class, ExpertReserveActivity.class, DepartmentChooseActivity.class};
        for (int i = 0; i < pages.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the intent from its own click.
            rows.performItemClick(rows.getChildAt(i), i, i);
            Intent next = shadowOf(index).getNextStartedActivity();
            assertEquals(pages[i].getName(), next.getComponent().getClassName());
            assertEquals("1031", next.getStringExtra("hospital_branch"));
        }
    }
}
