/*
 * Lifecycle callback that also reports a thrown error, flagged as critical or not.
 */
package com.zalveno.fast.gofast.core.listener;

public interface ErrorListener extends LifecycleListener {
    void onError(Throwable e, boolean isCritical);
}
