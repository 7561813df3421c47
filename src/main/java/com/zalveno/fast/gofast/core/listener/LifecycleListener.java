package com.zalveno.fast.gofast.core.listener;

import com.zalveno.fast.gofast.core.http.JsonResult;

public interface LifecycleListener {

    public void onEnter(JsonResult result);

    public void onExit(JsonResult result);

}
