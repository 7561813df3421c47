/*
 * Exercises the contacts screens reached from the personal tab. It covers the logged-in patient's
 * list, adding and editing through a form that returns its result to the list, the holder's own
 * row, the form's validation messages in order, and a server refusal on edit. The list refreshes
 * only when the test hands the form's result code back to it by hand, because Robolectric records
 * started activities instead of running them.
 */
package com.soltebex.tcyys_patient.contact;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.contact.activity.AddMyContactsActivity;
import com.soltebex.tcyys_patient.contact.activity.MyContactsActivity;
import com.soltebex.tcyys_patient.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My contacts (personal tab, row 我的联系人): the list, the add / edit form and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    @Test
    public void myContactsAddEditAndSelf() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personal).performClick();
        // Idles the looper so the personal tab's list is in place before its third row, position
        // 2, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.xListView)).performItemClick(null, 2, 0);
        // Each screen is built from the intent that the previous screen recorded as started.
        MyContactsActivity list = Robolectric.buildActivity(MyContactsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Three contacts are expected, and the list fills only after the server answer reaches the
        // main looper.
        TestSupport.waitFor(() -> rows.getCount() == 3);
        assertTrue(TestSupport.texts(rows).startsWith("张三\n13800000001\n李芳\n13800000002\n张小明\n"));

        // add
        list.findViewById(R.id.tv_right).performClick();
        // The add button starts the form for a result, so the intent comes from the for-result
        // record, and the same intent is passed back later in receiveResult.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        AddMyContactsActivity form = Robolectric.buildActivity(AddMyContactsActivity.class, add).setup().get();
        assertEquals("新增联系人", text(form, R.id.tv_title));
        fill(form, R.id.truthname, "王秀英");
        fill(form, R.id.phone, "13900000009");
        fill(form, R.id.idCard_num, "320585196005010017");
        fill(form, R.id.friendly, "母亲");
        form.findViewById(R.id.gender).performClick();
        // Item 1 of the gender list is the choice that the assertion below expects to see in the
        // field.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        form.findViewById(R.id.birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the field shows 1960-05-01.
        date.updateDate(1960, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any update posted by the dialog callbacks reach the fields before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("女", text(form, R.id.gender));
        assertEquals("1960-05-01", text(form, R.id.birthday));
        form.findViewById(R.id.tv_add).performClick();
        // A successful save finishes the form, and waiting on isFinishing covers the asynchronous
        // server reply.
        TestSupport.waitFor(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The list reloads only when it receives the form's result, which takes the count from 3
        // to 4 with the new contact last.
        shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), null);
        TestSupport.waitFor(() -> rows.getCount() == 4);
        assertTrue(TestSupport.texts(rows).endsWith("王秀英\n13900000009\n"));

        // edit 李芳
        rows.performItemClick(null, 1, 0);
        // Tapping row 1 opens the same form in edit mode, filled from that contact.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        AddMyContactsActivity editForm = Robolectric.buildActivity(AddMyContactsActivity.class, edit).setup().get();
        assertEquals("修改联系人", text(editForm, R.id.tv_title));
        // The labels and values are read from the submit button's parent in view order, ending
        // with the button's own text.
        assertEquals("真实姓名\n李芳\n性别\n女\n手机号\n13800000002\n身份证号\n320585198812033329\n出生日期\n1988-12-03\n关系\n妻子\n修改\n",
                TestSupport.texts((View) editForm.findViewById(R.id.tv_add).getParent()));
        fill(editForm, R.id.phone, "13800000022");
        editForm.findViewById(R.id.tv_add).performClick();
        TestSupport.waitFor(editForm::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(list).receiveResult(edit, shadowOf(editForm).getResultCode(), null);
        // The edited phone number shows up once the reloaded list arrives.
        TestSupport.waitFor(() -> TestSupport.texts(rows).contains("李芳\n13800000022\n"));

        // the account holder opens read-only
        rows.performItemClick(null, 0, 0);
        // Here read-only means the submit button is gone, while the fields still show the holder's
        // data.
        AddMyContactsActivity self = Robolectric.buildActivity(AddMyContactsActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("张三", text(self, R.id.truthname));
        assertEquals(View.GONE, self.findViewById(R.id.tv_add).getVisibility());
    }

    @Test
    public void contactFormRulesInOrder() throws Exception {
        TestSupport.serve();
        AddMyContactsActivity form = Robolectric.buildActivity(AddMyContactsActivity.class).setup().get();
        // The seven messages follow the form's check order. A seven-character name is refused and
        // a three-character one is accepted. A phone number starting with 2 is refused and one
        // starting with 1 is accepted. Two ID numbers that differ only in the last digit are
        // refused and accepted in turn. The birthday is checked last.
        String[] messages = {"请输入真实姓名", "姓名格式不正确", "请输入手机号", "手机号码格式不正确！", "请输入身份证号", "身份证不合法",
                "请选择出生日期"};
        int[] fields = {R.id.truthname, R.id.truthname, R.id.phone, R.id.phone, R.id.idCard_num, R.id.idCard_num};
        String[] inputs = {"王秀英王秀英王", "王秀英", "23900000009", "13900000009", "320585196005010018", "320585196005010017"};
        // Each pass submits the form, checks the toast, and then fills in what the next submit
        // tests: first a bad value, then a good one for the same field. The seventh pass fills
        // nothing, since the birthday is only set through the dialog.
        for (int i = 0; i < messages.length; i++) {
            form.findViewById(R.id.tv_add).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) fill(form, fields[i], inputs[i]);
        }
        // None of the refusals finished the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void editPresetsGenderAndShowsServerRefusal() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        // The key_1 extra carries a contact as JSON, which opens the form in edit mode. Gender 0
        // must preselect list item 1, and friend_id 99 draws the server refusal checked below.
        Intent edit = new Intent().putExtra("key_1", "{\"name\":\"李芳\",\"friend_type\":\"妻子\",\"gender\":\"0\","
                + "\"card_number\":\"320585198812033329\",\"phone\":\"13800000002\",\"birthday\":\"1988-12-03\",\"friend_id\":\"99\"}");
        AddMyContactsActivity form = Robolectric.buildActivity(AddMyContactsActivity.class, edit).setup().get();
        form.findViewById(R.id.gender).performClick();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
        ShadowDialog.getLatestDialog().dismiss();
        form.findViewById(R.id.tv_add).performClick();
        // The refusal arrives as a toast, and the form stays open.
        TestSupport.waitFor(() -> "联系人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    /**
     * Sets a field's text directly, without a keyboard; the id must name a TextView.
     */
    private static void fill(AddMyContactsActivity form, int id, String value) {
        ((TextView) form.findViewById(id)).setText(value);
    }

    /**
     * Reads a field's current text as a plain string.
     */
    private static String text(AddMyContactsActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }
}
