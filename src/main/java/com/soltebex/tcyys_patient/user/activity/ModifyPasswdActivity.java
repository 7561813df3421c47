/*
 * Password change screen: the title bar's right text becomes a submit action that calls
 * changePassword only when checkInput passes. changePassword sends the old, new and confirmed
 * passwords along with the phone, card number, name and card type of the User stored by UserUtils,
 * read at submit time. On success it shows a toast and closes; on failure it shows the server's
 * error message and stays open so the user can retry. loadData does nothing here.
 */
package com.soltebex.tcyys_patient.user.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.zalveno.fast.gofast.viewutils.CleanableEditText;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.KeyboardUtils;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

public class ModifyPasswdActivity extends BaseActivity {
    private CleanableEditText oldPasswordInput;
    private CleanableEditText newPasswordInput;
    private CleanableEditText confirmPasswordInput;

    @Override
    protected void initViews() {
        titleText.setText("修改密码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_passwd;
    }

    @Override
    public void bindViews() {
        oldPasswordInput = (CleanableEditText) findViewById(R.id.et_oldPasswd);
        newPasswordInput = (CleanableEditText) findViewById(R.id.et_newPasswd);
        confirmPasswordInput = (CleanableEditText) findViewById(R.id.et_newPasswd2);
        // rightText, inherited from BaseActivity, is made visible and used as the submit button.
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提交");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput())
                    changePassword();
            }
        });
    }

    @Override
    public void loadData() {

    }

    public void changePassword() {
        // Loads the profile saved at login through UserUtils.saveUser; the identity fields below
        // come from it, not from input.
        User user = UserUtils.getUser(this);
        Param param = new Param("https://api.service.example:18088/v2/user/password");
        param.addRequestParams("phone", user.getPhone());
        param.addRequestParams("card_number", user.getCard_number());
        param.addRequestParams("user_name", user.getName());
        param.addRequestParams("card_type", user.getCard_type());
        // The values are read and trimmed again here instead of reusing checkInput's locals; they
        // match what was checked because both read the same text with the same trim.
        param.addRequestParams("old_password", oldPasswordInput.getText().toString().trim());
        param.addRequestParams("password", newPasswordInput.getText().toString().trim());
        param.addRequestParams("repassword", confirmPasswordInput.getText().toString().trim());

        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                // The raw server JSON is logged through DebugLog on both the success path and the
                // failure path.
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(ModifyPasswdActivity.this, "密码修改成功");
                ModifyPasswdActivity.this.finish();
            }

            @Override
            public void onFailure(JsonResult response) {
                DebugLog.logError(response.getRawJson());
                ToastUtil.showToast(ModifyPasswdActivity.this, response.getErrorMessage());
            }
        });
    }

    /**
     * Stops at the first failing rule and shows one toast: an empty old, new or confirm field, a
     * new password equal to the old one, a new length outside 6 to 20, then a mismatch with the
     * confirmation. For example, old "abc123", new "abc12" and confirm "abc12" fail the length
     * check at 5 characters.
     */
    private Boolean checkInput() {
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String confirmedPassword = confirmPasswordInput.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(this, "请输入原密码");
            return false;
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(this, "请输入新密码");
            return false;
        } else if (TextUtils.isEmpty(confirmedPassword)) {
            ToastUtil.showToast(this, "请输入确认密码");
            return false;
        } else if (oldPassword.equals(newPassword)) {
            ToastUtil.showToast(this, "新密码不能和旧密码相同");
            return false;
        } else if (newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtil.showToast(this, "新密码要求" + getString(R.string.password_condition));
            return false;
        } else if (!newPassword.equals(confirmedPassword)) {
            ToastUtil.showToast(this, "两次密码不一致");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard for the focused view once the activity is torn down.
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
    }
}
