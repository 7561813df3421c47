package com.zalveno.fast.gofast.base.api;

/**
 * Start and stop calls are made by implementers' callers; count reports an int whose meaning each
 * implementer defines.
 */
public interface Callbacks {

    void start();

    void stop();

    int count();
}
