/*
 * Keeps the logged-in user's session data in app preferences through PrefsUtil. The User is stored
 * as Gson JSON under "userjson", and avatar, token, login name and a timestamp go under their own
 * keys. Getters read with a default, empty string or 0 for the time, which callers receive before
 * anything is saved.
 */
package com.soltebex.tcyys_patient.user.utils;

import android.content.Context;

import com.zalveno.fast.gofast.util.GsonUtil;
import com.zalveno.fast.gofast.util.PrefsUtil;
import com.soltebex.tcyys_patient.user.model.User;

/**
 * Tcyys_patient
 * 用户管理
 */

public class UserUtils {

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static UserUtils INSTANCE = new UserUtils();
    }

    public static UserUtils getInstance() {
        return UserUtils.InstanceHolder.INSTANCE;
    }

    private UserUtils(){}

    /**
     * 获取User
     */
    public  static User getUser(Context context) {
        String userjson = (String) PrefsUtil.getPref(context, "userjson", "");
        return GsonUtil.fromJson(userjson, User.class);
    }

    /**
     * 保存User
     */
    public static void saveUser(Context context, User user) {
        String userjson = GsonUtil.toJson(user);
        PrefsUtil.putPref(context, "userjson", userjson);
    }

    /**
     * 清除User
     */
    public static void clearUser(Context context) {
        PrefsUtil.removePref(context, "userjson");
    }

    public static boolean hasUser(Context context) {
        // Any non-empty stored JSON counts as a user; clearUser returns this to false.
        return !"".equals(PrefsUtil.getPref(context, "userjson", ""));
    }

    /**
     * 保存头像
     */
    public static void saveAvatar(Context context, String avatar) {

        PrefsUtil.putPref(context, "avatar", avatar);

    }

    /**
     * 获取Token
     */
    public static String getToken(Context context) {
        return (String) PrefsUtil.getPref(context, "token", "");
    }

    /**
     * 保存Token
     */
    public static void saveToken(Context context, String token) {
        PrefsUtil.putPref(context, "token", token);
    }

    /**
     * 清除Token
     */
    public static void clearToken(Context context) {
        PrefsUtil.removePref(context, "token");
    }

    /**
     * 保存时间
     */
    public static void saveTime(Context context) {
        // Stores the current epoch milliseconds as a long; getTime casts it back to Long, giving 0
        // when nothing was saved.
        PrefsUtil.putPref(context, "time", System.currentTimeMillis());
    }

    public static void clearTime(Context context) {
        PrefsUtil.removePref(context, "time");
    }

    /**
     * 获取保存的时间
     */
    public static Long getTime(Context context) {
        return (Long) PrefsUtil.getPref(context, "time", 0L);
    }

    /**
     * 保存登录名
     */
    public static void saveLoginName(Context context, String loginname) {
        PrefsUtil.putPref(context, "loginname", loginname);
    }

    public static String getLoginName(Context context) {
        return (String) PrefsUtil.getPref(context, "loginname", "");
    }

}
