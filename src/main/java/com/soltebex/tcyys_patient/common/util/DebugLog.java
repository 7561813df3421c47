/*
 * Writes error-level logs only while Constant.DEBUG is true, tagging each entry with the calling
 * class's source file name.
 */
package com.soltebex.tcyys_patient.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.soltebex.tcyys_patient.common.model.Constant;

/**
 * 此工具类仅供开发期间调试使用，发布APP时，请将Constant中的DEBUG标识关闭
 */
public class DebugLog {

    public static void logError(String msg) {
        if (!Constant.DEBUG) {
            return;
        }
        // get caller info
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String tag = getTagFromElement(caller);
        Log.e(tag, msg);
    }

    public static void logErrorWithTag(String tag, String msg) {
        if (!Constant.DEBUG) {
            return;
        }
        // get caller info
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        tag = TextUtils.isEmpty(tag) ? getTagFromElement(caller) : tag;
        Log.e(tag, msg);
    }

    /**
     * Keeps the text before the first dot, e.g. "AppUpdater.java" gives "AppUpdater". A frame
     * without a file name makes split throw.
     */
    public static String getTagFromElement(StackTraceElement caller) {
        String fullTag = caller.getFileName();
        String[] tags = fullTag.split("\\.");
        return tags[0];
    }

}
