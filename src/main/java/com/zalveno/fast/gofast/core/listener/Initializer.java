package com.zalveno.fast.gofast.core.listener;

import android.content.Context;

import com.zalveno.fast.gofast.core.model.Config;
import com.zalveno.fast.gofast.core.model.Entry;

public interface Initializer {
    void start(Context context, Config config, LifecycleListener listener, Entry entry);
}
