/*
 * Sends the user back to login by showing a long toast and calling restartLogin on the request.
 * The result is never read, so it may be null, and a null request makes the call do nothing.
 */
package com.zalveno.fast.gofast.core.http;

import android.content.Context;
import android.widget.Toast;

import com.zalveno.fast.gofast.R;
import com.zalveno.fast.gofast.core.listener.Initializer;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.util.ToastUtil;

public class LoginRedirectHandler implements Initializer {
    @Override
    public void start(Context context, HttpRequest request, LifecycleListener listener, JsonResult result) {
        // 重新登陆
        if (request != null) {
            ToastUtil.showToast(context, R.string.gofast_httpout, Toast.LENGTH_LONG);
            request.restartLogin(context);
        }
    }
}
