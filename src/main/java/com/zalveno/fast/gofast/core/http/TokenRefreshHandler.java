/*
 * Applies a refreshed token and replays the original request with it.
 */
package com.zalveno.fast.gofast.core.http;

import android.content.Context;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.Initializer;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;

public class TokenRefreshHandler implements Initializer {
    @Override
    public void start(Context context, HttpRequest request, LifecycleListener listener, JsonResult result) {
        // optString returns its default when "token" is missing, and that value is stored anyway.
        String resultToken = result.getString("token");
        // 保存令牌(本次操作中)，并更新令牌状态
        request.getParamsM().put("token", resultToken);
        request.upTokenState(context, request, resultToken);
        // 原来业务继续使用
        HttpHelper.send(context, request, listener);
    }
}
