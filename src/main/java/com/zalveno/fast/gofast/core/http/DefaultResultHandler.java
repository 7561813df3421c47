/*
 * Passes a parsed response to the listener: onSuccess when its errcode is 0, onFailure otherwise,
 * including when errcode is missing.
 */
package com.zalveno.fast.gofast.core.http;

import android.content.Context;

import com.zalveno.fast.gofast.core.listener.Initializer;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;

public class DefaultResultHandler implements Initializer {
    @Override
    public void start(Context context, HttpRequest request, LifecycleListener listener, JsonResult result) {
        if (result.isSuccess()) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }
}
