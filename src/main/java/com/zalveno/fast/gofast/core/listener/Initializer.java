/*
 * Contract for starting work from a context, an HTTP request, a lifecycle listener and a JSON
 * result object.
 */
package com.zalveno.fast.gofast.core.listener;

import android.content.Context;

import com.zalveno.fast.gofast.core.http.HttpRequest;
import com.zalveno.fast.gofast.core.http.JsonResult;

public interface Initializer {
    void start(Context context, HttpRequest request, LifecycleListener listener, JsonResult result);
}
