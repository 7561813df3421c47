/*
 * Robolectric tests of the account screens: login, registration, profile editing, logout, password
 * change, avatar upload and the renewal or loss of the login token. Most tests fill fields with
 * type and then press a button through click, which clears the last toast and the register click
 * guard, presses the view and waits for the toast the answer produces. choose and pickDate drive
 * the list and date dialogs, then idle the looper briefly. Results are checked against what
 * UserUtils saved in the application and, after TestSupport.login, against what the server keeps.
 * Each test calls TestSupport.serve() first.
 */
package com.soltebex.tcyys_patient.user;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.TestSupport;
import com.soltebex.tcyys_patient.common.activity.PermissionsActivity;
import com.soltebex.tcyys_patient.common.util.LoginUtil;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.news.activity.NewsActivity;
import com.soltebex.tcyys_patient.stub.HospitalServer;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;
import com.soltebex.tcyys_patient.user.activity.ModifyPasswdActivity;
import com.soltebex.tcyys_patient.user.activity.ModifyPersonInfoActivity;
import com.soltebex.tcyys_patient.user.activity.RegisterActivity;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;
import com.zalveno.fast.gofast.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.soltebex.tcyys_patient.TestSupport.follow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * The application context under which UserUtils stores and reads the saved user and token.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        // The main looper's clock is advanced by ms, so tasks posted or delayed within that time
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the view, waits for the answer and returns the toast it shows. */
    private static String click(Activity a, int id) throws Exception {
        // After a reset the latest toast is null, so the wait below sees only the toast that this
        // click causes.
        ShadowToast.reset();
        forgetLastClick();
        a.findViewById(id).performClick();
        // Server answers arrive asynchronously, so a fixed idle would not be enough; toasts from
        // local checks appear at once and pass the wait straight away.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void choose(Activity a, int id, int item) {
        a.findViewById(id).performClick();
        // item is the zero-based position in the dialog's list, and what it maps to is stored as a
        // separate code; see the registration test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle(10);
    }

    private static void pickDate(Activity a, int id, int y, int m, int d) {
        a.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePicker expects: (1990, 0, 1) shows 1990-01-01 and (1985,
        // 4, 6) shows 1985-05-06.
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    /** Register's guard takes clicks less than a second apart (real time) as one. */
    private static void forgetLastClick() throws Exception {
        // lastClickTime is static, so the field is set with a null target; setting it to 0 puts
        // the last click far in the past, so the next click is always accepted.
        Field last = LoginUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void loginRefusesEmptyAndWrongInputThenSavesTheUser() throws Exception {
        TestSupport.serve();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login checks run in a fixed order: phone, then password, then the server's verdict
        // on the pair.
        assertEquals("请输入手机号", click(login, R.id.tv_login));
        type(login, R.id.et_username, "13800000001");
        assertEquals("请输入密码", click(login, R.id.tv_login));
        type(login, R.id.et_password, "000000");
        assertEquals("用户名或密码错误", click(login, R.id.tv_login));
        // A refused login saves no user.
        assertFalse(UserUtils.hasUser(app));
        type(login, R.id.et_password, "123456");
        // A successful login finishes the screen, and the test waits for that rather than for a
        // toast.
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertEquals("张三", UserUtils.getUser(app).getName());
        assertFalse(UserUtils.getToken(app).isEmpty());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen comes up prefilled with the saved user's user name, not with the
        // phone number that was typed.
        assertEquals("zhangsan", ((TextView) again.findViewById(R.id.et_username)).getText().toString());
    }

    @Test
    public void registerChecksEachRuleAndShowsTheServerRefusal() throws Exception {
        TestSupport.serve();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each press reveals only the first rule that fails, so the fields are filled one at a
        // time in the order the checks run.
        assertEquals("请输入用户名", click(r, R.id.tv_right));
        type(r, R.id.username, "abc");
        // "abc" has 3 characters, one short of the minimum of 4.
        assertEquals("用户名长度为4-20位", click(r, R.id.tv_right));
        type(r, R.id.username, "zhangsan");
        assertEquals("请输入手机号码", click(r, R.id.tv_right));
        // A 10-digit number starting with 2 fails the phone format check.
        type(r, R.id.phone, "2380000000");
        assertEquals("手机号码格式不正确！", click(r, R.id.tv_right));
        type(r, R.id.phone, "13800000099");
        assertEquals("请输入密码", click(r, R.id.tv_right));
        type(r, R.id.password, "12345");
        assertEquals("密码长度为6-20位", click(r, R.id.tv_right));
        type(r, R.id.password, "123456");
        assertEquals("请输入确认密码", click(r, R.id.tv_right));
        type(r, R.id.password_again, "123457");
        assertEquals("两次密码不一致", click(r, R.id.tv_right));
        type(r, R.id.password_again, "123456");
        assertEquals("请输入证件号码", click(r, R.id.tv_right));
        type(r, R.id.idCard_num, "320585199001011234");
        // The two ID numbers differ only in their last character, so the validity check covers
        // that final check character.
        assertEquals("身份证不合法", click(r, R.id.tv_right));
        type(r, R.id.idCard_num, "320585199001011235");
        assertEquals("请选择出生日期", click(r, R.id.tv_right));
        pickDate(r, R.id.birthday, 1990, 0, 1);
        // All local checks pass, the server refuses the taken user name, and the screen stays
        // open.
        assertEquals("该用户名已被注册", click(r, R.id.tv_right));
        assertFalse(r.isFinishing());
    }

    @Test
    public void registerFromLoginCreatesTheAccount() throws Exception {
        TestSupport.serve();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity r = follow(login, RegisterActivity.class);
        type(r, R.id.username, "lisi2024");
        type(r, R.id.phone, "13900000002");
        type(r, R.id.password, "abcdef");
        type(r, R.id.password_again, "abcdef");
        // Item 2 of the card type dialog is 护照, which is stored as code "03"; this also exempts
        // the number from the national ID check.
        choose(r, R.id.idcard_type, 2);
        type(r, R.id.idCard_num, "E12345678"); // a passport number, not checked as a national ID
        // Positions and stored values differ: gender item 1 (女) is stored as "0", and nationality
        // item 2 is stored as city "3", as the assertion below shows.
        choose(r, R.id.gender, 1);
        pickDate(r, R.id.birthday, 1985, 4, 6);
        choose(r, R.id.nationality, 2);
        assertTrue(TestSupport.texts(r.findViewById(R.id.ll_register)).contains("护照\n证件号码\nE12345678\n性别\n女\n出生日期\n1985-05-06\n国籍\n中国台湾"));
        assertEquals("注册成功", click(r, R.id.tv_right));
        assertTrue(r.isFinishing());
        // Logging in with the new account and reading the saved user checks what the server stored
        // at registration.
        TestSupport.login("lisi2024", "abcdef");
        User u = UserUtils.getUser(app);
        assertEquals("13900000002 03 0 1985-05-06 3", u.getPhone() + " " + u.getCard_type() + " " + u.getGender()
                + " " + u.getBirthday() + " " + u.getCity());

        // a change of profile keeps the card type
        ModifyPersonInfoActivity m = Robolectric.buildActivity(ModifyPersonInfoActivity.class).setup().get();
        // The first press of the right button switches the screen to editing; the second press
        // saves.
        m.findViewById(R.id.tv_right).performClick();
        type(m, R.id.m_phone, "13900000003");
        assertEquals("修改成功", click(m, R.id.tv_right));
        // The local user is cleared and fetched again by logging in, so the card type is read from
        // the server's copy after the profile change.
        UserUtils.clearUser(app);
        TestSupport.login("lisi2024", "abcdef");
        assertEquals("03", UserUtils.getUser(app).getCard_type());
    }

    /**
     * Here the personal tab is given 10 ms of idle time instead of a wait; the calling test has
     * already called serve.
     */
    private MainActivity personalTab() throws Exception {
        TestSupport.loginSeededPatient();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personal).performClick();
        idle(10);
        return main;
    }

    @Test
    public void profileEditRefreshesTheHeaderAndLogoutClearsTheLogin() throws Exception {
        TestSupport.serve();
        MainActivity main = personalTab();
        main.findViewById(R.id.personal_info).performClick();
        // The screen is built from the intent that the main screen started for result, so it
        // receives the same extras and its result can be routed back.
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        ModifyPersonInfoActivity m = Robolectric.buildActivity(ModifyPersonInfoActivity.class, req.intent).setup().get();
        // The whole screen's text is captured, so it can be compared after the cancelled edit.
        String shown = TestSupport.texts(m.getWindow().getDecorView());
        assertTrue(shown, shown.contains("张三\n证件号码\n320585199001011235\n手机号\n13800000001\n性别\n男\n出生日期\n1990-01-01\n国籍\n中国\n"));
        // edits dropped with 取消 leave the saved profile on screen, and the pickers open on it again
        m.findViewById(R.id.tv_right).performClick();
        type(m, R.id.m_phone, "13900000008");
        choose(m, R.id.m_gender, 1);
        pickDate(m, R.id.m_birthday, 1995, 5, 5);
        choose(m, R.id.m_nationality, 2);
        // The left button cancels editing, and the screen again shows exactly the saved profile.
        m.findViewById(R.id.tv_left).performClick();
        assertEquals(shown, TestSupport.texts(m.getWindow().getDecorView()));
        m.findViewById(R.id.tv_right).performClick();
        m.findViewById(R.id.m_gender).performClick();
        // The reopened gender picker checks item 0, the saved male value, not item 1 that was
        // chosen before the cancel.
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(m, R.id.m_phone, "13900000009");
        choose(m, R.id.m_gender, 1);
        pickDate(m, R.id.m_birthday, 1991, 1, 3);
        // Nationality item 3 is stored as city "9", and gender item 1 is stored as "0", as before.
        choose(m, R.id.m_nationality, 3);
        assertEquals("修改成功", click(m, R.id.tv_right));
        // Going back sets the screen's result, and passing its code and data to the main screen
        // makes the header's sex icon switch to the woman image.
        m.onBackPressed();
        shadowOf(main).receiveResult(req.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        ImageView sex = (ImageView) main.findViewById(R.id.personal_sex);
        assertEquals(R.mipmap.sex_woman, shadowOf(sex.getDrawable()).getCreatedFromResId());
        User u = UserUtils.getUser(app);
        assertEquals("13900000009 0 1991-02-03 9", u.getPhone() + " " + u.getGender() + " " + u.getBirthday() + " " + u.getCity());

        m = Robolectric.buildActivity(ModifyPersonInfoActivity.class).setup().get();
        m.findViewById(R.id.btn_logout).performClick();
        // button1 is the positive button of the logout confirmation.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(10);
        assertFalse(UserUtils.hasUser(app));
        // After logout the token reads as an empty string, not null.
        assertEquals("", UserUtils.getToken(app));
        Intent back = shadowOf(m).getNextStartedActivity();
        // Logout returns to MainActivity with CLEAR_TOP set, so the screens above it are removed.
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void passwordChangeLetsTheNewPasswordLogIn() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        ModifyPersonInfoActivity m = Robolectric.buildActivity(ModifyPersonInfoActivity.class).setup().get();
        m.findViewById(R.id.btn_modifyPasswd).performClick();
        ModifyPasswdActivity p = follow(m, ModifyPasswdActivity.class);
        type(p, R.id.et_oldPasswd, "123456");
        type(p, R.id.et_newPasswd, "654321");
        type(p, R.id.et_newPasswd2, "654321");
        assertEquals("密码修改成功", click(p, R.id.tv_right));
        assertTrue(p.isFinishing());
        UserUtils.clearUser(app);
        // The login with the new password must succeed after the local user has been cleared.
        TestSupport.login("zhangsan", "654321");
    }

    @Test
    public void passwordRulesAndWrongOldPassword() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        ModifyPasswdActivity p = Robolectric.buildActivity(ModifyPasswdActivity.class).setup().get();
        assertEquals("请输入原密码", click(p, R.id.tv_right));
        type(p, R.id.et_oldPasswd, "111111");
        assertEquals("请输入新密码", click(p, R.id.tv_right));
        type(p, R.id.et_newPasswd, "111111");
        assertEquals("请输入确认密码", click(p, R.id.tv_right));
        type(p, R.id.et_newPasswd2, "222222");
        // New password "111111" equals the old one, while the confirmation "222222" differs from
        // it; the same-as-old message shows, so that check runs before the confirmation match.
        assertEquals("新密码不能和旧密码相同", click(p, R.id.tv_right));
        type(p, R.id.et_newPasswd, "22222");
        // "22222" has 5 characters, one short of the 6-to-20 range.
        assertEquals("新密码要求长度为6-20位", click(p, R.id.tv_right));
        type(p, R.id.et_newPasswd, "222223");
        assertEquals("两次密码不一致", click(p, R.id.tv_right));
        type(p, R.id.et_newPasswd, "222222");
        // All local checks pass, the server rejects the old password, and the screen stays open.
        assertEquals("原密码错误", click(p, R.id.tv_right));
        assertFalse(p.isFinishing());
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
        TestSupport.serve();
        // Storage is reported as mounted before the photo is clicked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = personalTab();
        main.findViewById(R.id.personal_photo).performClick();
        // Without permissions, the photo click first starts PermissionsActivity for a result.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        PermissionsActivity perms = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Permissions are granted on the application before the result is reported, so the granted
        // state and the callback agree; the result is then passed back to the main screen.
        perms.onRequestPermissionsResult(0, ask.intent.getStringArrayExtra("permissions"),
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(main).receiveResult(ask.intent, shadowOf(perms).getResultCode(), null);

        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
        // The dialog's first row, the gallery choice, starts an ACTION_PICK request.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // The picked content URI is handed on unchanged as the data of the crop request.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("content://media/1", crop.intent.getData().toString());
        // The crop result delivers a 250 by 250 bitmap in the "data" extra, which is uploaded; the
        // saved avatar then becomes an https URL under /images/.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        TestSupport.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserUtils.getUser(app).getAvatar().matches("https://.*/images/avatar\\d+\\.jpg"));
    }

    @Test
    public void avatarAsksThePermissionsOnlyWhileMissing() throws Exception {
        TestSupport.serve();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = personalTab();
        main.findViewById(R.id.personal_photo).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        PermissionsActivity perms = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        // PermissionsActivity asks the system for exactly the permissions listed in the intent it
        // was started with.
        assertArrayEquals(ask.intent.getStringArrayExtra("permissions"), shadowOf(perms).getLastRequestedPermission().requestedPermissions);
        // This call removes the system permission screen's intent from the queue, so it does not
        // count as a start later on.
        shadowOf(perms).getNextStartedActivityForResult(); // the system's permission screen
        perms.onRequestPermissionsResult(0, ask.intent.getStringArrayExtra("permissions"),
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(main).receiveResult(ask.intent, shadowOf(perms).getResultCode(), null);
        // After a denial, the main screen shows the help text dialog.
        assertEquals(main.getString(R.string.string_help_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(R.id.personal_photo).performClick();
        // Once the permissions are held, the photo click starts nothing for a result and opens the
        // gallery or camera dialog directly.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("从相册选择\n拍照"));
    }

    @Test
    public void expiredTokenIsRenewedAndUnknownTokenLeadsToLogin() throws Exception {
        TestSupport.serve();
        TestSupport.loginSeededPatient();
        String token = UserUtils.getToken(app);
        // After HospitalServer.expireTokens, the password change still succeeds, and the token
        // saved afterwards differs, so it was renewed along the way.
        HospitalServer.expireTokens();
        ModifyPasswdActivity p = Robolectric.buildActivity(ModifyPasswdActivity.class).setup().get();
        type(p, R.id.et_oldPasswd, "123456");
        type(p, R.id.et_newPasswd, "654321");
        type(p, R.id.et_newPasswd2, "654321");
        assertEquals("密码修改成功", click(p, R.id.tv_right));
        assertNotEquals(token, UserUtils.getToken(app));

        // the last renewal is three hours old, so the app renews first; the news list goes out while that is pending
        String renewed = UserUtils.getToken(app);
        // Setting the "time" pref three hours back makes the app renew the token before the next
        // request.
        PrefsUtil.putPref(app, "time", System.currentTimeMillis() - Duration.ofHours(3).toMillis());
        p = Robolectric.buildActivity(ModifyPasswdActivity.class).setup().get();
        type(p, R.id.et_oldPasswd, "654321");
        type(p, R.id.et_newPasswd, "123456");
        type(p, R.id.et_newPasswd2, "123456");
        ShadowToast.reset();
        forgetLastClick();
        p.findViewById(R.id.tv_right).performClick();
        // The news list sends its own request while that renewal is still pending.
        Robolectric.buildActivity(NewsActivity.class).setup();
        // Both the password toast and a token different from the one read before must appear, so
        // both requests complete and a new token is saved.
        TestSupport.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()) && !renewed.equals(UserUtils.getToken(app)));

        // After HospitalServer.reset the saved token is not known to the server.
        HospitalServer.reset();
        p = Robolectric.buildActivity(ModifyPasswdActivity.class).setup().get();
        type(p, R.id.et_oldPasswd, "123456");
        type(p, R.id.et_newPasswd, "654321");
        type(p, R.id.et_newPasswd2, "654321");
        assertEquals("登录已失效，请重新登录", click(p, R.id.tv_right));
        // An unknown token shows the expired-login toast, starts LoginActivity and clears the
        // saved token to an empty string.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserUtils.getToken(app));
    }
}
