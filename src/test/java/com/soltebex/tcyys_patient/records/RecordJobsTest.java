/*
 * Robolectric tests of the report rows of the first branch's menu: check and lab reports,
 * prescriptions, outpatient fees and inpatient bills. Each row first asks the user to pick a
 * contact (the account holder, a wife or a son), and a row opened before login starts the login
 * screen instead. The helpers chain together: branch builds the main screen and opens the branch
 * menu, picker taps a row and waits for the contact dialog, open picks the contact and an optional
 * tile, tap opens a list row, and screen waits for loaded data. Each screen is followed through
 * TestSupport.follow.
 */
package com.soltebex.tcyys_patient.records;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.test.activity.CheckTestActivity;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.soltebex.tcyys_patient.TestSupport.follow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The branch menu's report rows (4 检查检验, 5 处方, 6 门诊费用, 7 住院清单), each through the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * This pattern matches a screen that shows only the back button and a title, which is what a
     * list looks like before its data arrives.
     */
    private static final String LIST = "^返回\n[^\n]+\n";

    @Test
    public void contactPickerOpensLoginThenListsTheFamily() throws Exception {
        TestSupport.serve();
        Activity index = branch();
        // Row 5 tapped before login opens the login screen instead of the picker.
        rows(index).performItemClick(null, 5, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginSeededPatient();
        Dialog picker = picker(index, 4);
        assertEquals("点击选择联系人\n张三    本人\n男\n320585199001011235\n李芳    妻子\n女\n320585198812033329\n"
                + "张小明    儿子\n男\n320585201506182312\n取消\n", TestSupport.texts(picker.getWindow().getDecorView()));
        ((ViewGroup) picker.findViewById(R.id.lLayout_content)).getChildAt(1).performClick();
        assertFalse(picker.isShowing());
        Activity reports = follow(index);
        assertTrue(reports instanceof CheckTestActivity);
        assertEquals("返回\n检查检验\n检查报告\n检验报告\n", screen(reports));
    }

    @Test
    public void checkReports() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        // Row 4, contact 1 (the wife), then the check tile.
        Activity checks = open(4, 1, R.id.ll_check);
        assertEquals("返回\n检查报告\n检查医生：\n孔雪梅\n检查名称：\n盆腔彩超\n检查类别：\n超声\n检查描述：\n子宫及双附件未见明显异常。\n"
                + "执行时间：\n2024-04-08 10:30\n", screen(checks));
    }

    @Test
    public void labTestsByDateThenItems() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        Activity dates = open(4, 0, R.id.ll_test);
        assertEquals("返回\n检验报告\n检验时间：    2024-05-20\n检验时间：    2024-03-12\n", screen(dates));
        // Both lab dates of the account holder are listed, newest first, and tapping row 0 opens
        // the items of the newer date.
        Activity tests = tap(dates, 0);
        assertEquals("返回\n检验列表\n检验项目：    血常规\n检验项目：    血脂四项\n", screen(tests));
        // a family member's dates, while the account's own list was opened after hers
        Activity wife = open(4, 1, R.id.ll_test);
        assertEquals("返回\n检验报告\n检验时间：    2024-04-08\n", screen(wife));
        screen(open(4, 0, R.id.ll_test));
        // Tapping her earlier screen still yields her item, so each list screen keeps the patient
        // it was opened for.
        assertEquals("返回\n检验列表\n检验项目：    甲状腺功能\n", screen(tap(wife, 0)));
        Activity items = tap(tests, 1);
        // The flag on 5.9 marks a result above its range of 0 to 5.2, while 1.6 lies within 0 to
        // 1.7 and carries no flag.
        assertEquals("返回\n血脂四项\n项目\n单位\n结果\n参考范围\n总胆固醇\nmmol/L\n5.9↑\n0-5.2\n甘油三酯\nmmol/L\n1.6\n0-1.7\n",
                screen(items));
    }

    @Test
    public void prescriptionsOfAFamilyMember() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        Activity dates = open(5, 1, 0);
        assertEquals("返回\n处方查询\n处方时间：    2024-04-08\n", screen(dates));
        screen(open(5, 0, 0)); // the account's own list, opened after hers
        assertEquals("返回\n处方详情\n叶酸片\n剂型：\n片剂\n用法：\n口服\n用量：\n0.4mg\n规格：\n0.4mg*31片\n厂家：\n北京斯利安药业\n",
                screen(tap(dates, 0)));
    }

    @Test
    public void outpatientFeesOfADate() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        Activity dates = open(6, 0, 0);
        assertEquals("返回\n门诊费用\n查询时间：    2024-05-20\n查询时间：    2024-03-12\n", screen(dates));
        // Row 1 is the older date; each amount is price times quantity, for example 12.50 times 2
        // gives 25.00.
        assertEquals("返回\n费用详情\n项目名称：\n胸部CT平扫\n单价：\n260.00\n数量：\n1\n金额：\n260.00\n"
                + "项目名称：\n阿莫西林胶囊\n单价：\n12.50\n数量：\n2\n金额：\n25.00\n", screen(tap(dates, 1)));
        // a family member's fees, while the account's own list was opened after hers
        Activity wife = open(6, 1, 0);
        assertEquals("返回\n门诊费用\n查询时间：    2024-04-08\n", screen(wife));
        screen(open(6, 0, 0));
        assertEquals("返回\n费用详情\n项目名称：\n盆腔彩超\n单价：\n120.00\n数量：\n1\n金额：\n120.00\n", screen(tap(wife, 0)));
    }

    @Test
    public void inpatientBillWithTotal() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        Activity dates = open(7, 0, 0);
        assertEquals("返回\n住院清单\n住院时间：    2024-05-20\n住院时间：    2024-03-12\n", screen(dates));
        // The total sums the seven fees: 412.30 + 180.00 + 380.00 + 46.70 + 0.00 + 0.00 + 60.00 =
        // 1079.00.
        assertEquals("返回\n住院清单列表\n姓名：\n张三\n床号：\n07床\n药品费：\n412.30\n治疗费：\n180.00\n检查费：\n380.00\n"
                + "材料费：\n46.70\n手术费：\n0.00\n输血费：\n0.00\n其他费用：\n60.00\n合计：\n1079.00\n", screen(tap(dates, 0)));
    }

    @Test
    public void listsWithNothingShowTheEmptyText() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        // 张小明 has no reports at all, 李芳 no inpatient bills
        int[][] cases = {{4, 2, R.id.ll_check}, {4, 2, R.id.ll_test}, {5, 2, 0}, {6, 2, 0}, {7, 2, 0}, {7, 1, 0}};
        for (int[] c : cases) {
            Activity list = open(c[0], c[1], c[2]);
            assertTrue(screen(list), screen(list).matches(LIST + "暂无数据\n"));
        }
    }

    /** Opens the first branch's row, picks contact who and, on the 检查检验 screen, taps tile. */
    private static Activity open(int row, int who, int tile) throws Exception {
        Activity index = branch();
        ((ViewGroup) picker(index, row).findViewById(R.id.lLayout_content)).getChildAt(who).performClick();
        Activity page = follow(index);
        if (tile == 0) return page;
        page.findViewById(tile).performClick();
        return follow(page);
    }

    /**
     * Grid position 1 is the first branch, because position 0 is the news tile. The idle lets the
     * home fragment fill the grid before the click.
     */
    static Activity branch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AdapterView<?>) main.findViewById(R.id.noScrollGridView)).performItemClick(null, 1, 0);
        return follow(main);
    }

    private static ListView rows(Activity a) {
        return (ListView) a.findViewById(R.id.listview);
    }

    /**
     * Waits until the latest dialog holds the contact container, so the dialog returned is the
     * picker and not some earlier one.
     */
    private static Dialog picker(Activity index, int row) throws Exception {
        rows(index).performItemClick(null, row, 0);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Rows arrive asynchronously, so the wait ensures that position exists before it is clicked.
     */
    private static Activity tap(Activity list, int position) throws Exception {
        TestSupport.waitFor(() -> rows(list).getCount() > position);
        rows(list).performItemClick(null, position, 0);
        return follow(list);
    }

    /**
     * Returns the screen's text only once it shows more than the back button and the title, either
     * its data or the empty text.
     */
    private static String screen(Activity a) throws Exception {
        TestSupport.waitFor(() -> !TestSupport.texts(a.getWindow().getDecorView()).matches(LIST));
        return TestSupport.texts(a.getWindow().getDecorView());
    }
}
