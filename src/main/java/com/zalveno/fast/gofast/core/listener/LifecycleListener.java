/*
 * Callback pair that receives a JsonResult on success or on failure.
 */
package com.zalveno.fast.gofast.core.listener;

import com.zalveno.fast.gofast.core.http.JsonResult;

public interface LifecycleListener {

    public void onSuccess(JsonResult result);

    public void onFailure(JsonResult result);

}
