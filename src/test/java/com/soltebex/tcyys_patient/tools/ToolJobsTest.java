/*
 * Robolectric tests of the main screen's tools tab: a drug price search (name plus a type picked
 * in a dialog, leading to a result list and then a detail screen) and the body-map triage (a tap
 * on the map, leading to a symptom list and then a disease list). Each test calls
 * TestSupport.serve() before anything else, and openTool builds MainActivity, which needs no login
 * here. rows waits for the list's adapter and then idles the looper before reading its texts. tap
 * converts a map cell into pixel coordinates, and part reads the body part and sex carried by the
 * last intent started.
 */
package com.soltebex.tcyys_patient.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.soltebex.tcyys_patient.TestSupport.follow;
import static com.soltebex.tcyys_patient.TestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tools tab: medicine prices and the body-map triage. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {

    /** Clicks a row of the main screen's tools tab and opens the screen it starts. */
    static Activity openTool(int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tool).performClick();
        // The tab's rows exist only once the tab has been shown, so the click on a row waits for
        // them.
        TestSupport.waitFor(() -> main.findViewById(row) != null);
        main.findViewById(row).performClick();
        return follow(main);
    }

    /** The rows of the screen's list, once the answer has filled it. */
    static String rows(Activity a) throws Exception {
        ListView list = a.findViewById(R.id.listview);
        // The adapter is set only when the server's answer arrives; the following idle runs posted
        // main-thread work, so the rows are filled before they are read.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        shadowOf(a.getMainLooper()).idle();
        return TestSupport.texts(list);
    }

    @Test
    public void priceOfADrugOfTheChosenType() throws Exception {
        TestSupport.serve();
        Activity choose = openTool(R.id.ll_price_display);
        ((TextView) choose.findViewById(R.id.service_name)).setText("胶囊");
        choose.findViewById(R.id.service_type).performClick();
        // Item 1 of the type dialog selects the type that the detail screen later shows as 成药;
        // together with the name 胶囊, exactly one drug matches.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        choose.findViewById(R.id.service_search).performClick();
        Activity result = follow(choose);
        assertEquals("连花清瘟胶囊\n石家庄以岭药业\n", rows(result));
        // Clicking the only result row opens its detail screen, whose texts list each field label
        // followed by its value.
        shadowOf((ListView) result.findViewById(R.id.listview)).performItemClick(0);
        String detail = screen(follow(result));
        assertTrue(detail, detail.contains("连花清瘟胶囊\n药品类型\n成药\n药品编码\nYP2002\n商品编码\nSP2002\n包装单位\n盒\n规格\n0.35g*24粒\n生产厂家\n石家庄以岭药业"));
    }

    @Test
    public void priceNeedsANameAndShowsNoMatch() throws Exception {
        TestSupport.serve();
        Activity choose = openTool(R.id.ll_price_display);
        // With the name left empty, the search shows a toast and starts no screen.
        choose.findViewById(R.id.service_search).performClick();
        assertEquals("药品名称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivity());
        // an herb, looked for among the 西药
        ((TextView) choose.findViewById(R.id.service_name)).setText("黄芪");
        choose.findViewById(R.id.service_search).performClick();
        Activity result = follow(choose);
        TextView empty = result.findViewById(R.id.empty);
        // No rows ever arrive here, so the test waits for the empty view's text instead of for
        // rows.
        TestSupport.waitFor(() -> empty.getText().length() > 0);
        shadowOf(result.getMainLooper()).idle();
        assertEquals("返回\n查询结果\n暂无数据\n", screen(result));
    }

    /** A touch DOWN and UP on the hidden colour map at the centre of the map cell (row, col). */
    static void tap(Activity triage, int row, int col) {
        View map = triage.findViewById(R.id.background);
        // The map is treated as 240 by 480 units split into 20-unit cells, which gives 12 columns
        // and 24 rows; the centre of a cell is scaled to the view's real size. For example, cell
        // (6, 5) lies at (110, 130) units, which is x = 220 and y = 260 on a 480 by 960 view.
        float x = (col * 20 + 10) * map.getWidth() / 240f, y = (row * 20 + 10) * map.getHeight() / 480f;
        // DOWN and UP go to the same point, which makes the pair a tap rather than a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void triageFromABodyPartToItsDiseases() throws Exception {
        TestSupport.serve();
        Activity triage = openTool(R.id.ll_triage_display);
        // Cell (6, 5) is the chest, whose symptom list holds 胸痛 and 咳嗽.
        tap(triage, 6, 5);
        Activity symptoms = follow(triage);
        assertEquals("胸痛\n咳嗽\n", rows(symptoms));
        assertTrue(screen(symptoms).startsWith("返回\n胸部症状\n"));
        // Item 1, 咳嗽, leads to two diseases, and each disease row shows its name, part, department
        // and description.
        shadowOf((ListView) symptoms.findViewById(R.id.listview)).performItemClick(1);
        Activity sick = follow(symptoms);
        assertEquals("急性支气管炎\n患病部位：胸部\n就诊科室：内科\n多由感染引起，咳嗽、咳痰。\n"
                + "肺炎\n患病部位：胸部\n就诊科室：内科\n肺部感染，发热、咳嗽、咳痰、胸痛。\n", rows(sick));
        assertTrue(screen(sick).startsWith("返回\n疾病列表\n"));
    }

    /** The part and sex sent on for a tap. */
    static String part(Activity triage) {
        Intent next = shadowOf(triage).getNextStartedActivity();
        // The result joins the "key_1" string with the "key_2" int, which falls back to -1 when
        // absent; for example 眼 and 1 give "眼1". getNextStartedActivity consumes the intent, so
        // each call reads the next tap's screen.
        return next.getStringExtra("key_1") + next.getIntExtra("key_2", -1);
    }

    @Test
    public void triagePartsByMapSideAndSex() throws Exception {
        TestSupport.serve();
        Activity triage = openTool(R.id.ll_triage_display);
        View headBar = triage.findViewById(R.id.ll_head);
        // The head cell starts nothing and shows the head bar instead; choosing the eye from that
        // bar sends "眼1".
        tap(triage, 2, 5);
        assertEquals(View.VISIBLE, headBar.getVisibility());
        assertNull(shadowOf(triage).getNextStartedActivity());
        triage.findViewById(R.id.tv_eye).performClick();
        assertEquals("眼1", part(triage));
        // Cell (20, 0), at the map's left edge, starts nothing.
        tap(triage, 20, 0);
        assertNull(shadowOf(triage).getNextStartedActivity());
        // With the starting sex, cell (12, 5) sends the male part with 1.
        tap(triage, 12, 5);
        assertEquals("男性生殖1", part(triage));

        // After the gender toggle, the same cell opens a one-symptom list, and cell (13, 5) sends
        // the female part with 0.
        triage.findViewById(R.id.iv_gender).performClick();
        tap(triage, 12, 5);
        Activity pelvis = follow(triage);
        assertEquals("下腹坠痛\n", rows(pelvis));
        tap(triage, 13, 5);
        assertEquals("女性生殖0", part(triage));

        // The turn button swaps the side of the map: cell (10, 5) then sends 腰部, and the sex stays
        // at 0.
        triage.findViewById(R.id.turn).performClick();
        tap(triage, 10, 5);
        assertEquals("腰部0", part(triage));
    }
}
