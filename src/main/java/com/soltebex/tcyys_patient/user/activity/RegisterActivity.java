/*
 * Collects a new patient's account and identity details on one form and submits them for
 * registration. Gender, birth date, nationality and ID-card type come from picker dialogs. Each
 * picker callback writes the shown text and a remembered index, while the other fields are typed.
 * Pressing the title bar's right button runs checkInput and, only if every check passes, register.
 * register re-reads the fields and turns picker labels into server codes through UserInfoUtils. A
 * successful response closes the screen, and a failure leaves it open for correction.
 */
package com.soltebex.tcyys_patient.user.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DateUtil;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.IdCardUtils;
import com.soltebex.tcyys_patient.common.util.KeyboardUtils;
import com.soltebex.tcyys_patient.common.util.LoginUtil;
import com.soltebex.tcyys_patient.user.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Tcyys_patient
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Picker-backed views; register sends whatever text they currently show, converted to codes
     * where needed.
     */
    private TextView genderView, birthdayView, nationalityView, idcardTypeView;
    /**
     * Row last chosen in each picker, used to preselect that row when the picker reopens; all
     * start at the first row.
     */
    private int nationalityIndex = 0;
    private int genderIndex = 0;
    /**
     * Also drives validation: checkInput runs the ID-number check only while this is 0.
     */
    private int idcardTypeIndex = 0;
    /**
     * Only positions the birth-date picker; it starts at the current date and is replaced by each
     * confirmed selection.
     */
    private Date birthday = new Date();
    private EditText usernameEdit, passwordEdit, passwordAgainEdit, idCardEdit, phoneEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    public void bindViews() {
        idcardTypeView = (TextView) findViewById(R.id.idcard_type);
        genderView = (TextView) findViewById(R.id.gender);
        usernameEdit = (EditText) findViewById(R.id.username);
        passwordEdit = (EditText) findViewById(R.id.password);
        passwordAgainEdit = (EditText) findViewById(R.id.password_again);
        idCardEdit = (EditText) findViewById(R.id.idCard_num);
        phoneEdit = (EditText) findViewById(R.id.phone);
        birthdayView = (TextView) findViewById(R.id.birthday);
        nationalityView = (TextView) findViewById(R.id.nationality);
        // The right text becomes the confirm button and shares this activity as click listener
        // with the four picker fields.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确定");
        rightText.setOnClickListener(this);
        idcardTypeView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        nationalityView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        KeyboardUtils.adjustPaddingForKeyboard(findViewById(R.id.ll_register), findViewById(R.id.ll_register));
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.register_new);
    }

    @Override
    public void onClick(View v) {
        // Hiding the keyboard first keeps it from covering the picker dialog or an error toast.
        KeyboardUtils.hideKeyboard(this, this.getCurrentFocus());
        switch (v.getId()) {
            case R.id.gender:
                showGenderPicker();
                break;
            case R.id.birthday:
                showBirthdayPicker();
                break;
            case R.id.idcard_type:
                showIdcardTypePicker();
                break;
            case R.id.nationality:
                showNationalityPicker();
                break;
            case R.id.tv_right:
                // A request is sent only when LoginUtil.isFastClick() returns false and checkInput
                // returns true.
                if(!LoginUtil.isFastClick()) {
                    if (checkInput()) {
                        register();
                    }
                }
                    break;
            default:
                break;
        }

    }

    /**
     * 显示证件类型选择器
     */
    private void showIdcardTypePicker() {
        // Picker and list are rebuilt on every open from the idcard_types array, whose order must
        // match the positions UserInfoUtils.idcardTypeToCode maps to codes.
        final OptionsPickerView<String> idcardTypePicker = new OptionsPickerView<>(this);
        final ArrayList<String> idcardTypes = new ArrayList<String>();
        String[] idcardTypesArray = getResources().getStringArray(R.array.idcard_types);
        idcardTypes.clear();
        for (int i = 0; i < idcardTypesArray.length; i++) {
            idcardTypes.add(idcardTypesArray[i]);
        }
        idcardTypePicker.setPicker(idcardTypes);
        idcardTypePicker.setTitle("证件类型");
        idcardTypePicker.setCyclic(false);
        idcardTypePicker.setSelectOptions(idcardTypeIndex);
        idcardTypePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the row index in idcardTypes; the label is what register converts,
                // the index is what checkInput tests.
                idcardTypeView.setText(idcardTypes.get(options1));
                idcardTypeIndex = options1;
            }
        });
        idcardTypePicker.show();
    }

    /**
     * 性别选择器
     */
    private void showGenderPicker() {
        // Two fixed labels; genderToCode later turns "女" into "0" and the other label into "1".
        final OptionsPickerView<String> genderPicker = new OptionsPickerView<>(this);
        final ArrayList<String> genders = new ArrayList<String>();
        genders.clear();
        genders.add("男");
        genders.add("女");
        genderPicker.setPicker(genders);
        genderPicker.setTitle("性别");
        genderPicker.setCyclic(false);
        genderPicker.setSelectOptions(genderIndex);
        genderPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                genderView.setText(genders.get(options1));
                genderIndex = options1;
            }
        });

        genderPicker.show();
    }

    /**
     * 出生日期选择器
     */
    private void showBirthdayPicker() {
        TimePickerView timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePicker.setTitle("出生日期");
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        Calendar calendar = Calendar.getInstance();
        // Selectable years run from 100 before to 20 after the current year; with current year Y,
        // that is Y-100 through Y+20.
        timePicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR) + 20);
        timePicker.setTime(birthday);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // This formatted text, not the Date field, is what checkInput tests and register
                // sends as birth.
                birthdayView.setText(DateUtil.formatDate(date));
                birthday = date;
            }
        });
        timePicker.show();
    }

    /**
     * 国籍选择器
     */
    private void showNationalityPicker() {
        // Built like the ID-type picker; the nationalities array order must match
        // UserInfoUtils.nationalityToCode's positions.
        OptionsPickerView<String> nationalityPicker = new OptionsPickerView<>(this);
        final ArrayList<String> nationalities = new ArrayList<String>();
        String[] nationalitiesArray = getResources().getStringArray(R.array.nationalities);
        nationalities.clear();
        for (int i = 0; i < nationalitiesArray.length; i++) {
            nationalities.add(nationalitiesArray[i]);
        }
        nationalityPicker.setPicker(nationalities);
        nationalityPicker.setTitle("国籍");
        nationalityPicker.setCyclic(false);
        nationalityPicker.setSelectOptions(nationalityIndex);
        nationalityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                nationalityView.setText(nationalities.get(options1));
                // Used only to preselect this row next time; register converts the shown text
                // instead.
                nationalityIndex = options1;
            }
        });

        nationalityPicker.show();
    }

    /**
     * 验证输入合法性
     */
    private Boolean checkInput() {
        KeyboardUtils.hideKeyboard(this, this.getCurrentFocus());
        // Trimming means surrounding spaces neither count toward length limits nor let a blank
        // field pass.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String passwordAgain = passwordAgainEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Checks run in order and the first failure shows its toast and returns false, so one
        // message appears per attempt.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(this, "请输入用户名");
            return false;
        } else if (username.length() < 4 || username.length() > 20) {
            ToastUtil.showToast(this, "用户名" + getString(R.string.username_condition));
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号码");
            return false;
        } else if (!Pattern.matches("^1\\d{10}$", phone)) {
            ToastUtil.showToast(this, "手机号码格式不正确！");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入密码");
            return false;
        } else if (password.length() < 6 || password.length() > 20) {
            ToastUtil.showToast(this, "密码" + getString(R.string.password_condition));
            return false;
        } else if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtil.showToast(this, "请输入确认密码");
            return false;
        } else if (!password.equals(passwordAgain)) {
            ToastUtil.showToast(this, "两次密码不一致");
            return false;
        } else if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showToast(this, "请输入证件号码");
            return false;
        } else if (idcardTypeIndex == 0 && !IdCardUtils.isValidIdCard(idCard)) {
            ToastUtil.showToast(this, "身份证不合法");
            return false;
        } else if (birthdayView.length() == 0) {
            ToastUtil.showToast(this, "请选择出生日期");
            return false;
        }
        return true;
    }

    /**
     * 注册
     */
    private void register() {
        Param param = new Param("https://api.service.example:18088/v2/user/create");
        param.removeToken();
        param.addRequestParams("user_name", usernameEdit.getText().toString().trim());
        param.addRequestParams("phone", phoneEdit.getText().toString().trim());
        param.addRequestParams("password", passwordEdit.getText().toString().trim());
        // Empty labels give empty codes; ID type and nationality are coded by their position in
        // the string arrays.
        param.addRequestParams("gender", UserInfoUtils.genderToCode(genderView.getText().toString().trim()));
        param.addRequestParams("card_number", idCardEdit.getText().toString().trim());
        param.addRequestParams("card_type", UserInfoUtils.idcardTypeToCode(this, idcardTypeView.getText().toString().trim()));
        param.addRequestParams("birth", birthdayView.getText().toString().trim());
        param.addRequestParams("city", UserInfoUtils.nationalityToCode(this, nationalityView.getText().toString().trim()));
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                // Both outcomes log the raw response and toast the server's message; only success
                // closes the screen, keeping entered values after a failure.
                DebugLog.logError(jsonResult.getRawJson());
                ToastUtil.showToast(RegisterActivity.this, jsonResult.getErrorMessage());
                finish();
            }

            @Override
            public void onFailure(JsonResult jsonResult) {
                DebugLog.logError(jsonResult.getRawJson());
                ToastUtil.showToast(RegisterActivity.this, jsonResult.getErrorMessage());
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, using whatever view still holds focus.
        KeyboardUtils.hideKeyboard(this, this.getCurrentFocus());
    }
}
