/*
 * Robolectric tests that drive the patient's question screens from the main screen's personal tab:
 * asking a question, having a too-short one refused, and browsing my questions' unreplied and
 * replied tabs. personalTab is the entry point for every test: it calls TestSupport.serve(), logs
 * the seeded patient in and only then builds MainActivity. list and rows poll the fragment with
 * the given tag until its list holds enough data rows, then turn each row into its texts. Rows are
 * compared as newline-joined strings, one line per text view.
 */
package com.soltebex.tcyys_patient.tools;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.common.view.RefreshableView;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.question.activity.MyQuestionActivity;
import com.soltebex.tcyys_patient.question.fragment.QuestionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.soltebex.tcyys_patient.TestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab's questions: asking one, and my questions with their replies. */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    /**
     * Login comes before MainActivity is built, so the main screen starts already logged in; the
     * wait is needed because the personal tab's ask button exists only after the tab has been
     * shown.
     */
    static MainActivity personalTab() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personal).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.personal_ask) != null);
        return main;
    }

    /** The question list of my questions' tab (tag "unreply" or "reply"), once it holds count rows. */
    static ListView list(Activity mine, String tag, int count) throws Exception {
        // A one-element array lets the polling lambda hand the list out, since a lambda may only
        // capture effectively final locals.
        ListView[] list = new ListView[1];
        TestSupport.waitFor(() -> {
            Fragment tab = ((FragmentActivity) mine).getSupportFragmentManager().findFragmentByTag(tag);
            // The tab fragment may not be added yet, or its view not yet inflated, while the
            // screen loads; either case yields null and keeps the wait going.
            list[0] = tab == null || tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.listview);
            // Footer rows are subtracted so only data rows count, and ">=" lets a list with more
            // rows pass; for example 10 rows plus one footer gives getCount() 11, so 11 - 1 = 10
            // satisfies count 10.
            return list[0] != null && list[0].getCount() - list[0].getFooterViewsCount() >= count;
        });
        return list[0];
    }

    /** The texts of every row of my questions' tab, one entry a row. */
    static List<String> rows(Activity mine, String tag, int count) throws Exception {
        ListView list = list(mine, tag, count);
        List<String> rows = new ArrayList<>();
        // Footers sit after the data rows, so stopping at getCount() minus the footers skips only
        // them; passing a null convertView makes the adapter build a fresh view for each row.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++)
            rows.add(TestSupport.texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    /**
     * The text goes into the question field first, because the title bar's right button submits
     * whatever the field holds at the moment of the click.
     */
    static void submit(Activity ask, String question) {
        ((TextView) ask.findViewById(R.id.question_content)).setText(question);
        ask.findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void askAQuestionFromThePersonalTab() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.personal_ask).performClick();
        Activity ask = follow(main);
        assertEquals("返回\n提问\n提交\n", TestSupport.texts(ask.findViewById(R.id.rl_title)));
        submit(ask, "周日有专家门诊吗？");
        // Submission answers asynchronously, so the test waits for the ask screen to finish before
        // reading the toast.
        TestSupport.waitFor(ask::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Row 4 of the personal list opens my questions, the screen that follow then returns.
        shadowOf((ListView) main.findViewById(R.id.xListView)).performItemClick(4);
        // Three seeded unreplied questions plus the new one give 4 rows, and the new question is
        // listed first.
        List<String> rows = rows(follow(main), "unreply", 4);
        assertEquals(4, rows.size());
        assertEquals("周日有专家门诊吗？", rows.get(0).split("\n")[0]);
    }

    @Test
    public void shortQuestionIsRefused() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.personal_ask).performClick();
        Activity ask = follow(main);
        // The text is 4 characters long, yet it is refused with the at-least-3 message, so the
        // surrounding spaces do not count; what remains is 2 characters.
        submit(ask, " 挂号 ");
        assertEquals("内容至少3个字符", ShadowToast.getTextOfLatestToast());
        // A refused question leaves the ask screen open.
        assertFalse(ask.isFinishing());
    }

    @Test
    public void myQuestionsRepliedUnrepliedAndNew() throws Exception {
        MainActivity main = personalTab();
        shadowOf((ListView) main.findViewById(R.id.xListView)).performItemClick(4);
        // The controller is kept, rather than using follow, so the same screen can be recreated at
        // the end of the test.
        ActivityController<MyQuestionActivity> page = Robolectric.buildActivity(MyQuestionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity mine = page.get();
        List<String> unreplied = rows(mine, "unreply", 3);
        assertEquals(3, unreplied.size());
        assertEquals("体检发现血压145/95，需要吃药吗？\n2024-06-02 09:12\n", unreplied.get(0));

        // The right-hand header switches to the replied tab, which holds 10 rows before any more
        // are loaded.
        mine.findViewById(R.id.erearight).performClick();
        List<String> replied = rows(mine, "reply", 10);
        assertEquals(10, replied.size());
        assertEquals("胃镜检查前需要空腹多久？\n2024-05-20 10:30\n回复时间：\n2024-05-20 14:02\n回复内容：\n检查前至少禁食8小时、禁水2小时。\n", replied.get(0));
        // scrolled to the end, the list offers more
        ListView list = list(mine, "reply", 10);
        // Selecting the last of the 10 rows and idling the looper lets the list react to reaching
        // its end, which adds exactly one footer.
        list.setSelection(9);
        shadowOf(mine.getMainLooper()).idle();
        assertEquals(1, list.getFooterViewsCount());
        ((RefreshableView) list.getParent()).getFooterView().findViewById(R.id.load).performClick();
        // The load button fetches the next rows: 2 more arrive, making 12, and the server reports
        // that nothing is left, which shows as a toast.
        replied = rows(mine, "reply", 12);
        assertEquals(12, replied.size());
        assertEquals("停车场在哪里？", replied.get(11).split("\n")[0]);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        mine.findViewById(R.id.tv_right).performClick();
        // The intent is only peeked at so it can be matched to the result later; follow then
        // consumes it to build the ask screen.
        Intent askIntent = shadowOf(mine).peekNextStartedActivity();
        Activity ask = follow(mine);
        submit(ask, "周日有专家门诊吗？");
        TestSupport.waitFor(ask::isFinishing);
        // Handing the ask screen's result code back to my questions is what makes the unreplied
        // tab show the new question as its first of 4 rows.
        shadowOf(mine).receiveResult(askIntent, shadowOf(ask).getResultCode(), null);
        mine.findViewById(R.id.erealeft).performClick();
        unreplied = rows(mine, "unreply", 4);
        assertEquals(4, unreplied.size());
        assertEquals("周日有专家门诊吗？", unreplied.get(0).split("\n")[0]);

        // recreated (e.g. after a configuration change): each tab is there once, the replied one with the replies
        MyQuestionActivity again = page.recreate().get();
        // After recreation the replied tab still shows the same first reply, and exactly 2
        // QuestionFragments exist, so recreating the screen adds no duplicate tabs.
        again.findViewById(R.id.erearight).performClick();
        assertEquals(replied.get(0), rows(again, "reply", 10).get(0));
        assertEquals(2, again.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof QuestionFragment).count());
    }
}
