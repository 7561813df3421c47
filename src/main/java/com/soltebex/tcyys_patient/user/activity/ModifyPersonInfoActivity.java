/*
 * Profile screen that switches between view mode and edit mode by rewriting the title bar's left
 * and right labels. onClick reads the current right label ("编辑" means view mode) to decide what
 * each tap does. In edit mode the phone field can take focus, and the gender, birthday and
 * nationality rows open pickers that update both the shown text and the index or date used to
 * preselect the next picker. Submitting runs checkInput, which turns the shown text back into
 * codes in the shared name, phone, gender, birthday and city fields and rejects bad or unchanged
 * input. submitInfo then posts those fields; on success it copies them into the cached User, saves
 * it, returns to view mode and sets result code 22.
 */
package com.soltebex.tcyys_patient.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.zalveno.fast.gofast.viewutils.CleanableEditText;
import com.soltebex.tcyys_patient.CustomApplication;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DateUtil;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.KeyboardUtils;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserInfoUtils;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class ModifyPersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView idCardText;
    private TextView usernameText;
    private TextView genderText;
    private TextView birthdayText;
    private TextView nationalityText;
    private CleanableEditText phoneEdit;
    private TextView logoutButton;
    private TextView modifyPasswdButton;
    /**
     * Current picker positions. loadData seeds them from the stored User and each picker updates
     * them, so a picker always opens on the current choice.
     */
    private int nationalityIndex = 0;
    private int genderIndex = 0;
    /**
     * Set to true after a successful submit; leaving with "返回" then sets result 22 again so the
     * caller can tell the data changed.
     */
    private boolean modified = false;
    private User user;
    /**
     * The date currently shown in birthdayText. It is parsed at load, replaced by each picker
     * choice, and used to preset the picker.
     */
    private Date birthDate;
    /**
     * Package-private working values. checkInput fills them, and isInfoUnchanged and submitInfo
     * read them.
     */
    String name, gender, birthday, phone, city;

    @Override
    protected void initViews() {
        // loadData, isInfoUnchanged and submitInfo all read and update this same User instance.
        user = UserUtils.getUser(this);
        titleText.setText(user.getName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_info;
    }

    @Override
    public void bindViews() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.modify_person_info);
        idCardText = (TextView) findViewById(R.id.m_idCard_num);
        usernameText = (TextView) findViewById(R.id.m_username);
        phoneEdit = (CleanableEditText) findViewById(R.id.m_phone);
        genderText = (TextView) findViewById(R.id.m_gender);
        birthdayText = (TextView) findViewById(R.id.m_birthday);
        nationalityText = (TextView) findViewById(R.id.m_nationality);
        modifyPasswdButton = (TextView) findViewById(R.id.btn_modifyPasswd);
        logoutButton = (TextView) findViewById(R.id.btn_logout);
        genderText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        nationalityText.setOnClickListener(this);
        // Every tap is routed to this activity's onClick, including taps on the inherited left and
        // right title-bar labels.
        leftText.setOnClickListener(this);
        modifyPasswdButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Cancel reuses this method to throw away edits: it refills every view, index and
        // birthDate from the cached User, and exitEditMode then restores view mode.
        idCardText.setText(user.getCard_number());
        usernameText.setText(user.getName());
        phoneEdit.setText(user.getPhone());
        genderText.setText(UserInfoUtils.codeToGender(user.getGender()));
        birthdayText.setText(user.getBirthday());
        nationalityText.setText(UserInfoUtils.codeToNationality(this, user.getCity()));
        birthDate = DateUtil.parseDate(user.getBirthday());
        // Integer.parseInt throws NumberFormatException if the stored gender code is not an
        // integer; invertFlag turns the numeric code into the picker position.
        genderIndex = UserInfoUtils.invertFlag(Integer.parseInt(user.getGender()));
        nationalityIndex = UserInfoUtils.codeToNationalityIndex(user.getCity());
        exitEditMode();
    }

    @Override
    public void onClick(View v) {
        // The right label doubles as the mode flag, so the three pickers open only when it reads
        // something other than "编辑", which is edit mode.
        String rightText = this.rightText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.m_gender:
                if (!rightText.equals("编辑"))
                    showGenderPicker();
                break;
            case R.id.m_birthday:
                if (!rightText.equals("编辑"))
                    showBirthdayPicker();
                break;
            case R.id.m_nationality:
                if (!rightText.equals("编辑"))
                    showNationalityPicker();
                break;
            case R.id.btn_modifyPasswd:
                startActivity(new Intent(this, ModifyPasswdActivity.class));
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.tv_left:
                // The left label reads "取消" in edit mode, which reloads the cached values and
                // leaves edit mode. It reads "返回" in view mode, which closes the screen and sets
                // result 22 first if anything was saved.
                String leftString = this.leftText.getText().toString().trim();
                if (leftString.equals("取消"))
                    loadData();
                if (leftString.equals("返回")) {
                    if (modified)
                        setResult(22);
                    finish();
                }
                break;
            case R.id.tv_right:
                // In edit mode the label reads "提交". Submission needs checkInput to pass, and
                // checkInput also hides the keyboard.
                if (rightText.equals("编辑"))
                    enterEditMode();
                else if (rightText.equals("提交") && checkInput()) {
                    KeyboardUtils.hideKeyboard(this, getCurrentFocus());
                    submitInfo();
                }
                break;
            default:
                break;
        }
    }

    private void submitInfo() {
        // name and user_name are both sent from the cached name, and old_phone from the cached
        // phone. The edited values come from the fields that checkInput set.
        Param param = new Param("https://api.service.example:18088/v2/user/modify");
        param.addRequestParams("name", user.getName());
        param.addRequestParams("user_name", user.getName());
        param.addRequestParams("old_phone", user.getPhone());
        param.addRequestParams("phone", phone);
        param.addRequestParams("gender", gender);
        param.addRequestParams("card_number", user.getCard_number());
        param.addRequestParams("card_type", user.getCard_type());
        param.addRequestParams("birth", birthday);
        param.addRequestParams("city", city);
        DebugLog.logError(param.getParamsM().toString());

        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(ModifyPersonInfoActivity.this, "修改成功");
                // The cached User changes only after the server accepts. A failed request leaves
                // the stored profile and edit mode as they were, so the user can retry.
                user.setBirthday(birthday);
                user.setPhone(phone);
                user.setGender(gender);
                user.setCity(city);
                UserUtils.saveUser(ModifyPersonInfoActivity.this, user);
                exitEditMode();
                modified = true;
                // The result is set straight away, so code 22 stands however the screen is closed
                // later.
                setResult(22);
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(ModifyPersonInfoActivity.this, response.getErrorMessage());
            }
        });
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确认退出当前账号？")
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                logout();
                            }
                        })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Clears the token, user and saved time, sets the application's logout flag to false, and
     * opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an
     * existing MainActivity in the task.
     */
    public void logout() {
        UserUtils.clearToken(this);
        UserUtils.clearUser(this);
        UserUtils.clearTime(this);
        CustomApplication.setLogoutFlag(false);
        startActivity(new Intent(ModifyPersonInfoActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void showGenderPicker() {
        final OptionsPickerView genderPickerView = new OptionsPickerView(this);
        // The list order fixes the indices, 0 for "男" and 1 for "女", and genderIndex from
        // invertFlag must follow the same order.
        final ArrayList<String> genders = new ArrayList<>();
        genders.clear();
        genders.add("男");
        genders.add("女");
        genderPickerView.setPicker(genders);
        genderPickerView.setTitle("性别");
        genderPickerView.setCyclic(false);
        genderPickerView.setSelectOptions(genderIndex);// 打开时选中相应的性别
        genderPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2) {
                genderText.setText(genders.get(i));
                genderIndex = i;
            }
        });
        genderPickerView.show();
    }

    private void showNationalityPicker() {
        final OptionsPickerView nationalityPicker = new OptionsPickerView(this);
        final ArrayList<String> nationalities = new ArrayList<>();
        // Picker positions follow the order of the nationalities array resource, which must match
        // the index from codeToNationalityIndex.
        String[] nationalitiesArray = getResources().getStringArray(R.array.nationalities);
        nationalities.clear();
        for (int i = 0; i < nationalitiesArray.length; i++)
            nationalities.add(nationalitiesArray[i]);
        nationalityPicker.setPicker(nationalities);
        nationalityPicker.setTitle("国籍");
        nationalityPicker.setCyclic(false);
        nationalityPicker.setSelectOptions(nationalityIndex);
        nationalityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int i, int i1, int i2) {
                nationalityText.setText(nationalities.get(i));
                nationalityIndex = i;
            }
        });
        nationalityPicker.show();
    }

    private void showBirthdayPicker() {
        TimePickerView timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTitle("出生日期");
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        Calendar calendar = Calendar.getInstance();
        // For current year Y the selectable years run from Y-100 to Y+20.
        timePicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 20);
        timePicker.setTime(birthDate);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The text is formatted with DateUtil; checkInput later compares it as a string
                // with the stored birthday.
                birthdayText.setText(DateUtil.formatDate(date));
                ModifyPersonInfoActivity.this.birthDate = date;
            }
        });
        timePicker.show();
    }

    /**
     * Turns the shown labels back into codes with genderToCode and nationalityToCode, then shows a
     * toast for the first failure. The phone must be exactly 11 digits starting with 1:
     * "13800000000" passes, but a 10-digit number or one starting with 2 fails.
     */
    public boolean checkInput() {
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
        name = usernameText.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        gender = UserInfoUtils.genderToCode(genderText.getText().toString().trim());
        birthday = birthdayText.getText().toString().trim();
        city = UserInfoUtils.nationalityToCode(this, nationalityText.getText().toString().trim());
        if (TextUtils.isEmpty(phone))
            ToastUtil.showToast(this, "请输入手机号码");
        else if (!Pattern.matches("^1\\d{10}$", phone))
            ToastUtil.showToast(this, "手机号码格式不正确！");
        else if (isInfoUnchanged())
            ToastUtil.showToast(this, "信息未更改！");
        else
            return true;
        return false;
    }

    /**
     * Compares each field as a string with the cached User and returns false on the first
     * difference. name comes from a TextView that this screen never edits.
     */
    private Boolean isInfoUnchanged() {
        if (!name.equals(user.getName()))
            return false;
        else if (!phone.equals(user.getPhone()))
            return false;
        else if (!gender.equals(user.getGender()))
            return false;
        else if (!birthday.equals(user.getBirthday()))
            return false;
        else if (!city.equals(user.getCity()))
            return false;
        else
            return true;
    }

    public void enterEditMode() {
        rightText.setText("提交");
        idCardText.setTextColor(Color.GRAY);
        usernameText.setTextColor(Color.GRAY);
        this.leftText.setText("取消");
        // Removes the back-arrow icon while the label reads "取消"; exitEditMode puts it back.
        this.leftText.setCompoundDrawables(null, null, null, null);
        this.phoneEdit.setFocusableInTouchMode(true);
        this.phoneEdit.setFocusable(true);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; without this the arrow would not show.
        Drawable rightArrow = getResources().getDrawable(R.mipmap.ic_right);
        rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());
        genderText.setCompoundDrawables(null, null, rightArrow, null);
        birthdayText.setCompoundDrawables(null, null, rightArrow, null);
        nationalityText.setCompoundDrawables(null, null, rightArrow, null);
        // Logout and password change are hidden while editing, so only cancel and submit can leave
        // edit mode.
        logoutButton.setVisibility(View.GONE);
        modifyPasswdButton.setVisibility(View.GONE);
    }

    public void exitEditMode() {
        rightText.setText("编辑");
        idCardText.setTextColor(Color.BLACK);
        usernameText.setTextColor(Color.BLACK);
        this.leftText.setText("返回");
        Drawable leftArrow = getResources().getDrawable(R.mipmap.ic_back_up);
        leftArrow.setBounds(0, 0, leftArrow.getMinimumWidth(), leftArrow.getMinimumHeight());
        this.leftText.setCompoundDrawables(leftArrow, null, null, null);
        // Hides the CleanableEditText clear icon and makes the phone field unfocusable, so it
        // reads as plain text in view mode.
        phoneEdit.setClearDrawableVisible(false);
        this.phoneEdit.setFocusable(false);
        this.phoneEdit.setFocusableInTouchMode(false);
        genderText.setCompoundDrawables(null, null, null, null);
        birthdayText.setCompoundDrawables(null, null, null, null);
        nationalityText.setCompoundDrawables(null, null, null, null);
        logoutButton.setVisibility(View.VISIBLE);
        modifyPasswdButton.setVisibility(View.VISIBLE);
    }
}
