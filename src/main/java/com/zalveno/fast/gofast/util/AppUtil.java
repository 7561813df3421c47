/*
 * Reads the installed app's version code from the package manager, and returns 0 when the package
 * lookup fails.
 */
package com.zalveno.fast.gofast.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
