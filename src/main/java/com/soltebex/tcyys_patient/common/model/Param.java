/*
 * Supplies the app's token handling to the shared HTTP layer. Freshness is judged from the stored
 * save time, a refresh stores the new token together with the current time, and expiry clears both
 * and opens the login screen.
 */
package com.soltebex.tcyys_patient.common.model;

import android.content.Context;
import android.content.Intent;

import com.zalveno.fast.gofast.base.BaseApplication;
import com.zalveno.fast.gofast.core.http.HttpRequest;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

/**
 * 应用的请求参数：默认携带登录令牌，请求与结果均DES加密
 */
public class Param extends HttpRequest {

    // 令牌有效期：两小时
    private static final long TOKEN_LIFETIME = 2 * 60 * 60 * 1000L;

    public Param(String url) {
        super(url);
        postEncrpt = true;
        resultEncrpt = true;
        refreshTokenUrl = "https://api.service.example:18088/v2/user/token";
        paramsM.put("token", UserUtils.getToken(BaseApplication.getAppContext()));
    }

    public void addRequestParams(String key, Object value) {
        paramsM.put(key, value);
    }

    public void removeToken() {
        paramsM.remove("token");
    }

    @Override
    public boolean tokenOut() {
        // True once more than 7,200,000 ms have passed since the stored save time; at exactly the
        // limit the token still counts as valid.
        return System.currentTimeMillis() - UserUtils.getTime(BaseApplication.getAppContext()) > TOKEN_LIFETIME;
    }

    @Override
    public void restartLogin(Context context) {
        UserUtils.clearToken(context);
        UserUtils.clearTime(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // This flag is needed because the given context may not be an activity, and starting an
        // activity from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void upTokenState(Context context, HttpRequest request, String token) {
        UserUtils.saveToken(context, token);
        UserUtils.saveTime(context);
    }
}
