/*
 * Finds which runtime permissions are still denied and offers a dialog that leads to the app's
 * system settings page. The permission checks are instance methods, so callers need an object. The
 * dialog and settings helpers are static.
 */
package com.soltebex.tcyys_patient.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.soltebex.tcyys_patient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于检查权限的工具类
 */
public class PermissionUtils {

    // 用于判断是否需要申请权限
    public boolean hasAllPermissions(Context context, String[] permissions) {
        // Returns true when no listed permission is denied. An empty array also gives true.
        return (getDeniedPermissions(context, permissions).length <= 0);
    }

    // 未获得的权限列表
    public String[] getDeniedPermissions(Context context, String... permissions) {
        // Keeps the input order, so duplicated denied permissions appear twice in the result.
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (isPermissionDenied(context, permissions[i])) {
                denied.add(permissions[i]);
            }
        }
        String[] result = new String[denied.size()];
        denied.toArray(result);
        return result;
    }

    private boolean isPermissionDenied(Context context, String permission) {
        // Only PERMISSION_DENIED counts. Any other result is treated as granted.
        return (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED);
    }

    public static void showPermissionDeniedDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // The cancel button just lets the dialog close and does nothing else.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        });
        // builder.show creates and displays the dialog in one call. The dialog keeps the builder's
        // default cancelable setting.
        builder.show();
    }

    // App's detail settings
    public static void openAppSettings(final Activity activity) {
        // Opens this package's system detail page. The result returns to the activity's
        // onActivityResult with request code 0.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, 0);
    }

}
