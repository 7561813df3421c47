/*
 * Login screen: it checks that the username and password are non-empty after trimming, then posts
 * them to the login endpoint without a token. On success it stores the user profile, token, avatar
 * and login time through UserUtils, saves the typed account under its own preference key, and
 * closes. bindViews fills in the username from the saved login name, and loadData attaches the
 * click handlers, so views must be bound before loadData runs. The username and password fields
 * are written by checkInput and read later by login and its success callback.
 */
package com.soltebex.tcyys_patient.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.PrefsUtil;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.zalveno.fast.gofast.viewutils.CleanableEditText;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.KeyboardUtils;
import com.soltebex.tcyys_patient.user.model.Auth;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

public class LoginActivity extends BaseActivity {

    private CleanableEditText usernameInput;
    private CleanableEditText passwordInput;
    private TextView loginButton;
    private TextView registerButton;
    private String username;
    private String password;
    /**
     * Preference key that saveAccount writes the typed account to; it is kept apart from the login
     * name that UserUtils saves.
     */
    private final String accountKey = "USERSACCOUNT";

    @Override
    protected void initViews() {
        titleText.setText(R.string.login);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void bindViews() {
        usernameInput = (CleanableEditText) findViewById(R.id.et_username);
        passwordInput = (CleanableEditText) findViewById(R.id.et_password);
        loginButton = (TextView) findViewById(R.id.tv_login);
        registerButton = (TextView) findViewById(R.id.tv_register);
        // Fills in the name stored by the last successful login in saveUserInfo, so a returning
        // user only has to type the password.
        usernameInput.setText(UserUtils.getLoginName(this));
    }

    @Override
    public void loadData() {
        // login runs only when checkInput passes, and checkInput also stores the trimmed values in
        // the fields that login reads.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //登陆按钮
                if (checkInput())
                    login();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    /**
     * Checks the username first, then the password, and shows a toast for the first empty one
     * before returning false. Values are trimmed, so whitespace-only input counts as empty: a
     * username of "  " gives false with the phone-number prompt.
     */
    private Boolean checkInput() {
        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(this, "请输入手机号");
            return false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入密码");
            return false;
        }

        return true;
    }

    private void login() {
        // 创建Param对象
        Param param = new Param("https://api.service.example:18088/v2/user/login");
        // The request goes out without the stored token because the user is still signing in.
        param.removeToken();
        // 传入参数
        param.addRequestParams("user_name", username);
        param.addRequestParams("password", password);
        // 发起请求
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult response) {
                // The user and auth objects are read from the "user" and "auth" keys of the
                // success response, and saveUserInfo calls methods on both.
                User user = response.getObject("user", User.class);
                Auth auth = response.getObject("auth", Auth.class);
                // 保存个人信息，退出登录当前页面
                saveUserInfo(user, auth);
                // Saves the username exactly as typed and trimmed, which can differ from the
                // server's user_name that saveUserInfo stores.
                saveAccount(username);
                LoginActivity.this.finish();
            }

            @Override
            public void onFailure(JsonResult response) {
                ToastUtil.showToast(LoginActivity.this, response.getErrorMessage());
            }
        });
    }

    /**
     * Saves the login name, avatar, token, current time and the whole User through UserUtils; the
     * profile screens read this User back with UserUtils.getUser.
     */
    private void saveUserInfo(User user, Auth auth) {
        UserUtils.saveLoginName(this, user.getUser_name());
        UserUtils.saveAvatar(this, user.getAvatar());
        UserUtils.saveToken(this, auth.getToken());
        UserUtils.saveTime(this);
        UserUtils.saveUser(this, user);
    }

    private void saveAccount(String account) {
        PrefsUtil.putPref(this, accountKey, account);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard for whichever view has focus as the screen closes.
        super.finish();
        KeyboardUtils.hideKeyboard(this, getCurrentFocus());
    }
}
