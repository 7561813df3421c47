/*
 * Lets the user add a family contact or view and edit an existing one, then sends it to the
 * server. initViews decodes the contact passed as JSON under the extra "key_1"; a null contact
 * means add mode, otherwise loadData fills the form and records the picker start values. Tapping
 * gender or birthday opens a picker that writes back to the text view and the matching field, and
 * tapping submit runs validateInput and then submitContact. On success the activity returns result
 * code 11, which MyContactsActivity uses to reload its list.
 */
package com.soltebex.tcyys_patient.contact.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.zalveno.fast.gofast.viewutils.CleanableEditText;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DateUtil;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.IdCardUtils;
import com.soltebex.tcyys_patient.common.util.KeyboardUtils;
import com.soltebex.tcyys_patient.contact.model.Contact;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserInfoUtils;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class AddMyContactsActivity extends BaseActivity implements View.OnClickListener {

    private TextView genderView;
    private TextView birthdayView;
    private TextView submitView;
    private CleanableEditText nameInput;
    private CleanableEditText phoneInput;
    private CleanableEditText cardInput;
    private CleanableEditText friendInput;
    private Contact contact;
    /**
     * Index of the preselected gender picker option: 0 for the first, 1 for the second.
     */
    private int genderIndex = 0;
    /**
     * Start date for the birthday picker; it is today unless loadData parses the contact's stored
     * birthday.
     */
    private Date birthday = new Date();
    private int relationType = 1;

    @Override
    protected void initViews() {
        // Reads the same extra key that MyContactsActivity.onItemClick writes.
        contact = GsonUtil.fromJson(getIntent().getStringExtra("key_1"), Contact.class);
        if (contact == null) {
            titleText.setText("新增联系人");
        } else {
            titleText.setText("修改联系人");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_mycontact;
    }

    @Override
    public void bindViews() {
        nameInput = (CleanableEditText) findViewById(R.id.truthname);
        phoneInput = (CleanableEditText) findViewById(R.id.phone);
        cardInput = (CleanableEditText) findViewById(R.id.idCard_num);
        friendInput = (CleanableEditText) findViewById(R.id.friendly);
        genderView = (TextView) findViewById(R.id.gender);
        birthdayView = (TextView) findViewById(R.id.birthday);
        submitView = (TextView) findViewById(R.id.tv_add);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Writes into the views, so bindViews must have run, and reads contact, so initViews must
        // have set it.
        if (contact != null) {
            submitView.setText("修改");
            nameInput.setText(contact.getName());
            genderView.setText(UserInfoUtils.codeToGender(contact.getGender()));
            phoneInput.setText(contact.getPhone());
            cardInput.setText(contact.getCard_number());
            birthdayView.setText(contact.getBirthday());
            friendInput.setText(contact.getFriend_type());
            // For a contact whose relation text equals 本人, the submit button and the clear and
            // picker icons are hidden, so that record cannot be submitted from this screen. The
            // null check comes first so equals is never called on null.
            if (contact.getFriend_type() != null && contact.getFriend_type().equals("本人")) {
                submitView.setVisibility(View.GONE);
                nameInput.setClearDrawableVisible(false);
                phoneInput.setClearDrawableVisible(false);
                cardInput.setClearDrawableVisible(false);
                friendInput.setClearDrawableVisible(false);
                genderView.setCompoundDrawables(null, null, null, null);
                birthdayView.setCompoundDrawables(null, null, null, null);
            }
            // Integer.parseInt throws NumberFormatException if the stored gender is not numeric;
            // the converted value becomes the picker's start index.
            genderIndex = UserInfoUtils.invertFlag(Integer.parseInt(contact.getGender()));
            birthday = DateUtil.parseDate(contact.getBirthday());
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any picker opens so it does not cover the picker.
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
        switch (v.getId()) {
            case R.id.gender:
                showGenderPicker();
                break;

            case R.id.birthday:
                showBirthdayPicker();
                break;

            case R.id.tv_add:
                if (validateInput()) {
                    submitContact();
                }
                break;

            default:
                break;
        }
    }


    /**
     * An existing contact goes to the modify endpoint with its friend_id, a new one to the create
     * endpoint. Both send the same trimmed fields plus the user's name and phone from UserUtils, a
     * fixed type "0" and an empty insureno. The gender text is turned back into a code by
     * UserInfoUtils.genderToCode.
     */
    public void submitContact() {
        User user = UserUtils.getUser(this);

        Param param;
        if (contact != null) {
            param = new Param("https://api.clinic.example:18088/v2/family/modify");
            param.addRequestParams("friend_id", contact.getFriend_id());
        } else {
            param = new Param("https://api.clinic.example:18088/v2/family/create");
        }
        param.addRequestParams("name", nameInput.getText().toString().trim());
        param.addRequestParams("sex", UserInfoUtils.genderToCode(genderView.getText().toString().trim()));
        param.addRequestParams("friend_tel", phoneInput.getText().toString().trim());
        param.addRequestParams("cart_no", cardInput.getText().toString().trim());
        param.addRequestParams("birthday", birthdayView.getText().toString().trim());
        param.addRequestParams("user_name", user.getUser_name());
        param.addRequestParams("phone", user.getPhone());
        param.addRequestParams("type", "0");
        param.addRequestParams("friend_type", friendInput.getText().toString().trim());
        param.addRequestParams("insureno", "");
        DebugLog.logError(param.getParamsM().toString());
        LifecycleListener loadListener = new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                ToastUtil.showToast(AddMyContactsActivity.this, result.getErrorMessage());
                // Result code 11 tells MyContactsActivity to reload; on failure the form stays
                // open showing the server message.
                setResult(11);
                finish();
            }

            @Override
            public void onFailure(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                ToastUtil.showToast(AddMyContactsActivity.this, result.getErrorMessage());
            }
        };
        HttpHelper.send(this, param, loadListener);
    }

    /**
     * Offers two options; the chosen index is kept so reopening the picker starts on the last
     * choice.
     */
    private void showGenderPicker() {
        final OptionsPickerView genderPicker = new OptionsPickerView(this);
        final ArrayList<String> genders = new ArrayList<>();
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

    private void showBirthdayPicker() {
        TimePickerView birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        birthdayPicker.setTitle("出生日期");
        birthdayPicker.setCyclic(false);
        birthdayPicker.setCancelable(true);
        Calendar time = Calendar.getInstance();
        // Years run from 100 before to 20 after the current year.
        birthdayPicker.setRange(time.get(Calendar.YEAR) - 100, time.get(Calendar.YEAR) + 20);
        birthdayPicker.setTime(birthday);
        birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Updates both the text and birthday, so the picker reopens on the chosen date;
                // the text is what submitContact sends.
                birthdayView.setText(DateUtil.formatDate(date));
                birthday = date;
            }
        });
        birthdayPicker.show();
    }

    /**
     * Checks fields in order and stops at the first failure, showing one toast and returning
     * false. The name must be 1 to 6 characters, each a Latin letter or a CJK ideograph in U+4E00
     * to U+9FA5, so a space or digit fails. The phone must be exactly 11 digits starting with 1,
     * the card number must pass IdCardUtils, and the birthday must be non-empty.
     */
    public boolean validateInput() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String cardNo = cardInput.getText().toString().trim();
        String birthDay = birthdayView.getText().toString().trim();
        String relation = friendInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入真实姓名");
        } else if (!Pattern.matches("^[A-Za-z\\u4e00-\\u9fa5]{1,6}$", name)) {
            ToastUtil.showToast(this, "姓名格式不正确");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else if (!Pattern.matches("^1\\d{10}$", phone)) {
            ToastUtil.showToast(this, "手机号码格式不正确！");
        } else if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.showToast(this, "请输入身份证号");
        } else if (!IdCardUtils.isValidIdCard(cardNo)) {
            ToastUtil.showToast(this, "身份证不合法");
        } else if (TextUtils.isEmpty(birthDay)) {
            ToastUtil.showToast(this, "请选择出生日期");
        } else {
            return true;
        }
        return false;
    }

}
