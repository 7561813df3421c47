/*
 * Walks the expert booking path from row 2 of a branch menu: the branch's departments, a
 * department's experts, then one expert's page with a photo, an introduction tab and a schedule
 * tab. The page is also recreated, which must not duplicate the introduction fragment. A second
 * test checks the messages for an empty branch, a department without experts, and an expert the
 * server does not know.
 */
package com.soltebex.tcyys_patient.expert;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.expert.activity.ExpertActivity;
import com.soltebex.tcyys_patient.expert.activity.ExpertDetialActivity;
import com.soltebex.tcyys_patient.expert.activity.ExpertReserveActivity;
import com.soltebex.tcyys_patient.expert.fragment.IntroduceFragment;
import com.soltebex.tcyys_patient.hospital.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {

    /** Branch menu row 2: departments, the department's experts, then the expert's photo, name, introduction and schedule. */
    @Test
    public void expertAppointmentShowsExpertDetail() throws Exception {
        TestSupport.serve();
        Intent start = new Intent().putExtra("hospital_branch", "1027").putExtra("key_1", "太仓市第一人民医院");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, start).setup().get();
        ListView rows = (ListView) index.findViewById(R.id.listview);
        // Row 2 of the menu opens the booking screen, which lists departments rather than experts.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        ExpertReserveActivity depts = Robolectric.buildActivity(ExpertReserveActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        ListView deptList = (ListView) depts.findViewById(R.id.listview);
        TestSupport.waitFor(() -> deptList.getChildCount() > 0);
        assertEquals("返回\n专家预约\n心血管内科\n消化内科\n普外科\n儿科\n", TestSupport.texts(depts.getWindow().getDecorView()));

        // Position 3 is the fourth department, and the next screen repeats its name as the title.
        deptList.performItemClick(deptList.getChildAt(3), 3, 3);
        ExpertActivity experts = Robolectric.buildActivity(ExpertActivity.class, shadowOf(depts).getNextStartedActivity()).setup().get();
        ListView expertList = (ListView) experts.findViewById(R.id.listview);
        TestSupport.waitFor(() -> expertList.getChildCount() > 0);
        assertEquals("返回\n儿科\n吴晓燕\n郑丽\n", TestSupport.texts(experts.getWindow().getDecorView()));

        expertList.performItemClick(expertList.getChildAt(1), 1, 1);
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<ExpertDetialActivity> page = Robolectric.buildActivity(ExpertDetialActivity.class, shadowOf(experts).getNextStartedActivity()).setup();
        ExpertDetialActivity detail = page.get();
        View screen = detail.getWindow().getDecorView();
        // Waits until the introduction view exists and the photo's drawable has become a
        // TransitionDrawable, meaning the photo load has replaced whatever the view showed first.
        TestSupport.waitFor(() -> detail.findViewById(R.id.expert_content) != null
                && ((ImageView) detail.findViewById(R.id.doctor_photo)).getDrawable() instanceof TransitionDrawable);
        // The name appears twice, once as the title and once on the page, and each dot accepts any
        // weekday character in the visiting times.
        assertTrue(TestSupport.texts(screen).matches("返回\n郑丽\n郑丽\n专家介绍\n专家排班\n专业特长\n儿童生长发育、哮喘\n"
                + "职称\n主治医师\n出诊时间\n周.下午、周.下午\n"));
        // expert_right switches to the schedule tab, whose list is added only once that tab is
        // shown.
        detail.findViewById(R.id.expert_right).performClick();
        TestSupport.waitFor(() -> detail.findViewById(R.id.lv_schdule) != null);
        String schedule = TestSupport.texts(screen);
        // Exactly two schedule rows are expected. Each row is a yyyy-MM-dd date, three spaces and
        // the afternoon label, then the department and the booking text, and the dates are matched
        // by pattern only.
        assertTrue(schedule, schedule.matches("返回\n郑丽\n郑丽\n专家介绍\n专家排班\n(\\d{4}-\\d\\d-\\d\\d   下午\n儿科\n预约\n){2}"));

        // back on the introduction and recreated (e.g. after a configuration change): it shows its data, once
        detail.findViewById(R.id.expert_left).performClick();
        // recreate rebuilds the activity from saved state, where fragments are restored by the
        // fragment manager. Counting IntroduceFragment instances afterwards checks that only one
        // exists.
        ExpertDetialActivity again = page.recreate().get();
        TestSupport.waitFor(() -> TestSupport.texts(again.getWindow().getDecorView()).contains("儿童生长发育、哮喘"));
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IntroduceFragment).count());
    }

    /** A branch without departments, a department without experts, and an unknown expert each show their message. */
    @Test
    public void emptyListsAndUnknownExpertShowTheirMessages() throws Exception {
        TestSupport.serve();
        // Branch 1099 has no departments, so only the empty text follows the title.
        ExpertReserveActivity depts = Robolectric.buildActivity(ExpertReserveActivity.class,
                new Intent().putExtra("hospital_branch", "1099")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(depts.getWindow().getDecorView()).endsWith("专家预约\n暂无数据\n"));
        // Department id 999 has no experts in branch 1027.
        ExpertActivity experts = Robolectric.buildActivity(ExpertActivity.class,
                new Intent().putExtra("hospital_branch", "1027").putExtra("key_1", 999)).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(experts.getWindow().getDecorView()).endsWith("暂无专家信息\n"));
        // key_2 carries the expert as JSON, and id 0 draws the server's not-found toast.
        Robolectric.buildActivity(ExpertDetialActivity.class, new Intent().putExtra("hospital_branch", "1027")
                .putExtra("key_2", "{\"id\":\"0\",\"name\":\"张医生\",\"avatar\":\"\"}")).setup();
        TestSupport.waitFor(() -> "专家不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
