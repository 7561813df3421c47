package com.zalveno.fast.gofast.core.listener;

import com.zalveno.fast.gofast.core.model.Entry;

public interface LifecycleListener {

    public void onEnter(Entry entry);

    public void onExit(Entry entry);

}
