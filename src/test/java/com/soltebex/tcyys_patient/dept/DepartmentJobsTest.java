/*
 * Checks the department screens of a branch. Row 1 of a branch menu lists that branch's
 * departments from the server, and a tap opens a department page whose web view receives generated
 * HTML. A branch with no departments shows the empty text instead. The branch id travels in the
 * hospital_branch extra from screen to screen.
 */
package com.soltebex.tcyys_patient.dept;

import android.content.Intent;
import android.widget.ListView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.dept.activity.DepartDetailActivity;
import com.soltebex.tcyys_patient.dept.activity.DepartmentActivity;
import com.soltebex.tcyys_patient.hospital.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DepartmentJobsTest {

    /** Branch menu row 1: the branch's departments; a tap shows that department's page. */
    @Test
    public void departmentsOfBranchAndDepartmentPage() throws Exception {
        TestSupport.serve();
        // hospital_branch selects which branch's data the server returns, and key_1 holds the name
        // the menu shows.
        Intent start = new Intent().putExtra("hospital_branch", "1029").putExtra("key_1", "太仓市第三人民医院");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, start).setup().get();
        ListView rows = (ListView) index.findViewById(R.id.listview);
        // The list was laid out by setup, so child 1 exists and is passed along with its position.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        DepartmentActivity depts = Robolectric.buildActivity(DepartmentActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        ListView list = (ListView) depts.findViewById(R.id.listview);
        // getChildCount counts laid-out views, so it stays 0 until the server answer has filled
        // the adapter.
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals("返回\n科室介绍\n精神科\n心理咨询科\n神经内科\n", TestSupport.texts(depts.getWindow().getDecorView()));

        // Position 2 is the third department, whose name the next page shows as its title.
        list.performItemClick(list.getChildAt(2), 2, 2);
        DepartDetailActivity page = Robolectric.buildActivity(DepartDetailActivity.class, shadowOf(depts).getNextStartedActivity()).setup().get();
        assertEquals("返回\n神经内科\n", TestSupport.texts(page.getWindow().getDecorView()));
        // The HTML is loaded only after the department text arrives, and the shadow records the
        // last loadDataWithBaseURL call.
        TestSupport.waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page.webView).getLastLoadDataWithBaseURL().data;
        // Pictures are emitted with a local loading asset as src and numbered ids, while the
        // original image path still appears in the HTML.
        assertTrue(html, html.startsWith("<h3 align=\"center\">神经内科</h3>") && html.contains("<p align=\"center\"><img id=\"mypic0\" src =\"file:///android_asset/loading.png\"")
                && html.contains("<p>太仓市第三人民医院神经内科门诊专家：<br>许志远（主任医师）")
                && html.contains("images/dept303.png"));

        // a name with half-width brackets is stripped from the page's text all the same
        DepartDetailActivity bracketed = Robolectric.buildActivity(DepartDetailActivity.class, new Intent()
                .putExtra("hospital_branch", "1033").putExtra("key_1", 704).putExtra("key_2", "中医科(针灸)")).setup().get();
        TestSupport.waitFor(() -> shadowOf(bracketed.webView).getLastLoadDataWithBaseURL() != null);
        html = shadowOf(bracketed.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("</p><p align=\"center\"><img id=\"mypic0\""));
    }

    /** A branch without departments shows the empty text. */
    @Test
    public void branchWithoutDepartmentsShowsEmptyText() throws Exception {
        TestSupport.serve();
        // Branch 1099 has no departments in the served data.
        DepartmentActivity depts = Robolectric.buildActivity(DepartmentActivity.class,
                new Intent().putExtra("hospital_branch", "1099")).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(depts.getWindow().getDecorView()).contains("暂无科室信息"));
    }
}
