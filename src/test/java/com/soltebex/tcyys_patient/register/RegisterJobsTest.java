/*
 * Robolectric tests of online registration: choosing a department on the general or expert tab,
 * booking a slot for a contact, searching experts, listing and cancelling the user's bookings, and
 * the empty texts. The helpers wait for asynchronous data: list and tab wait until a list is
 * filled and a fragment view exists, pickContact waits for the contact dialog and then for the
 * result toast, and row renders a row fresh from the adapter. Slot taps go through tapSlot because
 * the app ignores taps closer together than one second. Dates are computed from today, because the
 * test server's schedule is relative to the current day.
 */
package com.soltebex.tcyys_patient.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.expert.activity.ExpertDetialActivity;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.register.activity.DepartmentChooseActivity;
import com.soltebex.tcyys_patient.register.activity.ExpertScheduleActivity;
import com.soltebex.tcyys_patient.register.activity.NomalSectionActivity;
import com.soltebex.tcyys_patient.register.model.MyRegister;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.soltebex.tcyys_patient.TestSupport.follow;
import static com.soltebex.tcyys_patient.TestSupport.texts;
import static com.soltebex.tcyys_patient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a department, general and expert booking, expert search, my bookings. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /**
     * Returns the list with this id once it exists under root and has at least one row.
     */
    static ListView list(View root, int id) throws Exception {
        waitFor(() -> root.findViewById(id) != null && ((ListView) root.findViewById(id)).getCount() > 0);
        return root.findViewById(id);
    }

    /**
     * Clicks the laid-out child at that position, so it only works for rows that are currently on
     * screen.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The texts of one row of a list, joined by '|'. */
    static String row(ListView list, int position) {
        // A new row view is built from the adapter, so the text reflects the current data even
        // when the row is not laid out. Every text line ends in '|', including the last one.
        return texts(list.getAdapter().getView(position, null, list)).replace('\n', '|');
    }

    /** Taps a slot's button; the app drops taps less than a second (real time) apart. */
    static boolean tapSlot(ListView slots, int position) throws Exception {
        // Sleeping 1100 ms clears the one-second gap. performClick returns false when the button
        // has no click listener, which is how a full slot shows up.
        Thread.sleep(1100);
        return slots.getChildAt(position).findViewById(R.id.mTextView_5).performClick();
    }

    /** Waits for the contact dialog and taps the contact in the given row. */
    static String pickContact(int position) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        // Clearing the toasts lets the wait below see only the toast from this booking.
        ShadowToast.reset();
        ((ViewGroup) dialog.findViewById(R.id.lLayout_content)).getChildAt(position).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return shown;
    }

    /**
     * Opens the department choice for the given branch id directly, skipping the menu.
     */
    static DepartmentChooseActivity chooseDepartment(String branch) {
        return Robolectric.buildActivity(DepartmentChooseActivity.class,
                new Intent().putExtra("hospital_branch", branch)).setup().get();
    }

    /**
     * Fragment views are created by transactions that run later, so this waits until the tagged
     * fragment has its view.
     */
    static View tab(FragmentActivity activity, String tag) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void choosingADepartmentFromTheBranchMenuOrThePersonalSheet() throws Exception {
        TestSupport.serve();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) tab(main, "index").findViewById(R.id.noScrollGridView);
        // Position 2 is the branch with id 1028 (see HomeJobsTest), and menu row 3 is online
        // registration.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity index = follow(main);
        tap(list(index.getWindow().getDecorView(), R.id.listview), 3);
        DepartmentChooseActivity choose = follow(index);
        list(tab(choose, "normal"), R.id.listview);
        assertTrue(texts(choose.getWindow().getDecorView()).contains("在线预约\n普通号\n专家号\n中医内科\n针灸推拿科\n骨伤科\n"));
        // erearight switches to the expert tab and hides the general tab.
        choose.findViewById(R.id.erearight).performClick();
        list(tab(choose, "expert"), R.id.listview);
        assertTrue(texts(tab(choose, "expert")).contains("中医内科\n针灸推拿科\n骨伤科\n"));
        assertFalse(tab(choose, "normal").isShown());

        TestSupport.loginSeededPatient();
        main.findViewById(R.id.personal).performClick();
        tab(main, "personal").findViewById(R.id.personal_register).performClick();
        // personal_register opens a sheet of branches. Child 5 is the branch whose general
        // departments are internal medicine, surgery and paediatrics.
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        assertEquals("太仓市横泾医院\n", texts(sheet.getChildAt(5)));
        sheet.getChildAt(5).performClick();
        DepartmentChooseActivity choose2 = follow(main);
        list(tab(choose2, "normal"), R.id.listview);
        assertTrue(texts(tab(choose2, "normal")).contains("内科\n外科\n儿科\n"));
    }

    @Test
    public void generalBookingTakesASlotForAFamilyMemberAfterLogin() throws Exception {
        TestSupport.serve();
        DepartmentChooseActivity choose = chooseDepartment("1027");
        tap(list(tab(choose, "normal"), R.id.listview), 0);
        NomalSectionActivity halves = follow(choose);
        ListView days = list(halves.getWindow().getDecorView(), R.id.listview);
        // General half-days start tomorrow, with the morning listed before the afternoon.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertTrue(texts(halves.getWindow().getDecorView()).startsWith("返回\n心血管内科\n" + tomorrow + "      上午\n" + tomorrow + "      下午\n"));
        tap(days, 0);
        ExpertScheduleActivity schedule = follow(halves);
        ListView slots = list(schedule.getWindow().getDecorView(), R.id.listview);
        // Each slot row shows start time, end time, total, remaining and action; the first slot
        // starts at 20 of 20.
        assertTrue(texts(schedule.getWindow().getDecorView()).contains("剩余\n操作\n08:00\n09:00\n20\n20\n点击挂号\n09:00\n10:00\n20\n16\n"));

        // Before login, a slot tap starts the login screen.
        tapSlot(slots, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(schedule).getNextStartedActivity().getComponent().getClassName());
        TestSupport.loginSeededPatient();
        tapSlot(slots, 0);
        // Contact 1 is the wife; after the booking, the first slot's remaining count falls from 20
        // to 19.
        assertTrue(pickContact(1).contains("张三    本人\n男\n320585199001011235\n李芳    妻子\n女\n"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("08:00|09:00|20|19|点击挂号|", row(slots, 0));
    }

    @Test
    public void expertBookingFromTheExpertTabAndAFullSlotCannotBeBooked() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        DepartmentChooseActivity choose = chooseDepartment("1027");
        choose.findViewById(R.id.erearight).performClick();
        tap(list(tab(choose, "expert"), R.id.listview), 0);
        Activity experts = follow(choose);
        ListView names = list(experts.getWindow().getDecorView(), R.id.listview);
        assertTrue(texts(experts.getWindow().getDecorView()).contains("心血管内科\n王建国\n陈静\n"));
        tap(names, 0);
        ExpertDetialActivity detail = follow(experts);
        ListView days = list(detail.getWindow().getDecorView(), R.id.lv_schdule);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("王建国\n专家排班\n专家介绍\n"));
        assertTrue(row(days, 0).endsWith("上午|心血管内科|预约|"));
        days.getChildAt(0).findViewById(R.id.mTextView_3).performClick();
        ExpertScheduleActivity schedule = follow(detail);
        ListView slots = list(schedule.getWindow().getDecorView(), R.id.listview);
        // A slot with 0 left shows the full label and has no click listener, so tapSlot returns
        // false.
        assertEquals("10:00|11:00|5|0|已 满|", row(slots, 2));
        assertFalse(tapSlot(slots, 2));

        tapSlot(slots, 0);
        assertTrue(pickContact(0).contains("张三    本人"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The booked expert slot falls from 5 to 4 remaining.
        assertEquals("08:00|09:00|5|4|点击挂号|", row(slots, 0));
    }

    @Test
    public void expertSearchOpensTheExpertInRegistrationModeAndShowsTheEmptyText() throws Exception {
        TestSupport.serve();
        DepartmentChooseActivity choose = chooseDepartment("1027");
        choose.findViewById(R.id.iv_right).performClick();
        Activity search = follow(choose);
        TextView keyword = search.findViewById(R.id.et_keyword);
        // The search button is the sibling that follows the keyword field.
        View searchButton = ((ViewGroup) keyword.getParent()).getChildAt(1);
        keyword.requestFocus();
        keyword.setText("王");
        searchButton.performClick();
        ListView hits = list(search.getWindow().getDecorView(), R.id.searchList);
        assertEquals("王建国|", row(hits, 0));
        tap(hits, 0);
        ExpertDetialActivity detail = follow(search);
        list(detail.getWindow().getDecorView(), R.id.lv_schdule);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("王建国\n专家排班\n专家介绍\n"));

        // A second search on the same screen that matches nobody shows the empty view with its
        // text.
        keyword.setText("无此人");
        searchButton.performClick();
        waitFor(() -> search.findViewById(R.id.empty).isShown());
        assertTrue(texts(search.getWindow().getDecorView()).endsWith("搜索\n暂无专家信息\n"));
    }

    @Test
    public void myBookingsListsTheBookingsAndCancelsOnlyAValidOne() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personal).performClick();
        // Row 3 of the personal tab's list opens the user's bookings.
        tap((ListView) tab(main, "personal").findViewById(R.id.xListView), 3);
        Activity mine = follow(main);
        ListView bookings = list(mine.getWindow().getDecorView(), R.id.listview);
        assertEquals(4, bookings.getCount());
        // The seeded valid booking was made yesterday for a visit two days ahead.
        String visit = LocalDate.now().plusDays(2).toString(), booked = LocalDate.now().minusDays(1).toString();
        assertEquals("普通号     心血管内科|就诊人：|张三|挂号费：|12.00元|挂号单号：|GH000006|就诊序号：|5|预约时间：|" + booked
                + "|就诊日期：|" + visit + "|太仓市第一人民医院|有效|退号|", row(bookings, 0));
        assertTrue(row(bookings, 1).startsWith("郑丽     儿科|就诊人：|张小明|挂号费：|15.00元|"));
        assertTrue(row(bookings, 1).endsWith("|太仓市第一人民医院|已退号|退号|"));
        assertTrue(row(bookings, 2).endsWith("|太仓市中医院|已过期|退号|"));
        assertTrue(row(bookings, 3).endsWith("|已过期|退号|"));

        // Cancelled and expired bookings get no listener on their cancel button, so performClick
        // returns false for rows 1 to 3.
        for (int i = 1; i < 4; i++)
            assertFalse(bookings.getAdapter().getView(i, null, bookings).findViewById(R.id.mTextView_16).performClick());
        // Only row 0 is valid; after the success toast it is redrawn as cancelled.
        bookings.getChildAt(0).findViewById(R.id.mTextView_16).performClick();
        waitFor(() -> "退号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row(bookings, 0).endsWith("|已退号|退号|"));

        // a booking that comes without a state is drawn, its status left as it is
        ((MyRegister) bookings.getAdapter().getItem(1)).setState(null);
        assertTrue(row(bookings, 1).endsWith("|太仓市第一人民医院|退号|"));
    }

    @Test
    public void aSlotTakenMeanwhileShowsTheServerMessageAndKeepsItsCount() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        // The expert detail is built directly, with the expert passed as JSON in key_2 and the
        // origin given by class_type.
        ExpertDetialActivity detail = Robolectric.buildActivity(ExpertDetialActivity.class, new Intent()
                .putExtra("hospital_branch", "1027").putExtra("class_type", "DepartFragment")
                .putExtra("key_2", "{\"id\":\"1011\",\"name\":\"王建国\",\"avatar\":\"\"}")).setup().get();
        list(detail.getWindow().getDecorView(), R.id.lv_schdule).getChildAt(0).findViewById(R.id.mTextView_3).performClick();
        // One intent builds two schedule screens, like two users looking at the same day's slots.
        Intent slotsOfTheDay = shadowOf(detail).getNextStartedActivity();
        ListView first = list(Robolectric.buildActivity(ExpertScheduleActivity.class, slotsOfTheDay).setup().get()
                .getWindow().getDecorView(), R.id.listview);
        ListView second = list(Robolectric.buildActivity(ExpertScheduleActivity.class, slotsOfTheDay).setup().get()
                .getWindow().getDecorView(), R.id.listview);
        // The second screen takes the slot's last place, so its row shows 0 left and the full
        // label.
        tapSlot(second, 1);
        pickContact(0);
        assertEquals("09:00|10:00|5|0|已 满|", row(second, 1));

        // The first screen still shows 1 left. The server refuses the booking with its message,
        // and the row keeps its stale count instead of being changed.
        tapSlot(first, 1);
        pickContact(0);
        assertEquals("该时段号源已满", ShadowToast.getTextOfLatestToast());
        assertEquals("09:00|10:00|5|1|点击挂号|", row(first, 1));
    }

    @Test
    public void emptyListsShowTheirEmptyText() throws Exception {
        TestSupport.serve();
        // Branch 9999 has no departments, so the general tab shows only the empty text.
        DepartmentChooseActivity noBranch = chooseDepartment("9999");
        View departments = tab(noBranch, "normal");
        waitFor(() -> departments.findViewById(R.id.empty).isShown());
        assertEquals("暂无数据\n", texts(departments));

        // key_1 is the department id as an int; 9999 has no half-days.
        Activity noHalfDays = Robolectric.buildActivity(NomalSectionActivity.class, new Intent()
                .putExtra("hospital_branch", "1027").putExtra("key_1", 9999).putExtra("key_2", "无此科室")).setup().get();
        waitFor(() -> noHalfDays.findViewById(R.id.empty).isShown());
        assertEquals("返回\n无此科室\n暂无数据\n", texts(noHalfDays.getWindow().getDecorView()));

        // key_1 is a half-day as JSON (department 101, today, half 1) that has no slots.
        Activity noSlots = Robolectric.buildActivity(ExpertScheduleActivity.class, new Intent()
                .putExtra("hospital_branch", "1027").putExtra("class_type", "normal").putExtra("key_2", "心血管内科")
                .putExtra("key_1", "{\"id\":\"101\",\"date\":\"" + LocalDate.now() + "\",\"registry_fee\":12.0,\"half\":1}"))
                .setup().get();
        waitFor(() -> noSlots.findViewById(R.id.empty).isShown());
        assertTrue(texts(noSlots.getWindow().getDecorView()).endsWith("剩余\n操作\n暂无数据\n"));
    }
}
