/*
 * Debounces taps with one static timestamp shared by all callers; every call resets it, so steady
 * taps 600 ms apart keep returning true.
 */
package com.soltebex.tcyys_patient.common.util;

/**
 * 防止重复点击：距上次点击不足一秒时为true
 */
public class LoginUtil {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
