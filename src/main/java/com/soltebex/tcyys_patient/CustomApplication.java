/*
 * Application subclass that keeps one static logout flag for the whole process, written through
 * setLogoutFlag.
 */
package com.soltebex.tcyys_patient;

import com.zalveno.fast.gofast.base.BaseApplication;

public class CustomApplication extends BaseApplication {

    private static boolean logoutFlag;

    public static void setLogoutFlag(boolean flag) {
        logoutFlag = flag;
    }
}
