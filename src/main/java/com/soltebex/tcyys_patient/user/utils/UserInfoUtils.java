/*
 * Converts between the labels shown in the profile pickers and the short codes sent to the server,
 * plus a 0/1 flag flip. ID-type and nationality labels are matched by position in the app's string
 * arrays, so reordering those arrays changes the codes.
 */
package com.soltebex.tcyys_patient.user.utils;

import android.app.Activity;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.util.ImageLoader;

/**
 * Tcyys_patient
 * 个人信息编解码工具
 */

public class UserInfoUtils {

    /**
     * Lazily created under double-checked locking; volatile publishes it to other threads. Every
     * method is static, so it carries no state.
     */
    private static volatile UserInfoUtils instance;

    public static UserInfoUtils getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new UserInfoUtils();
                }
            }
        }
        return instance;
    }

    public static String genderToCode(String gender) {
        // null or "" gives ""; "女" gives "0"; any other text gives "1".
        return gender != null && !gender.equals("") ? (gender.equals("女") ? "0" : "1") : "";
    }

    public static String codeToGender(String code) {
        return code != null && !code.equals("") ? (code.equals("0") ? "女" : "男") : "";
    }

    public static String idcardTypeToCode(Activity mActivity, String type) {
        String[] idcardTypes = mActivity.getResources().getStringArray(R.array.idcard_types);
        // Rows 0 to 6 map to "01" to "07", row 7 to "99", unmatched text to "01"; unmatched text
        // needs an array of at least eight entries.
        return type != null && !type.equals("") ? (type.equals(idcardTypes[0]) ? "01" : (type.equals(idcardTypes[1]) ? "02" : (type.equals(idcardTypes[2]) ? "03" :(type.equals(idcardTypes[3]) ? "04"
                : (type.equals(idcardTypes[4]) ? "05" : (type.equals(idcardTypes[5]) ? "06" : (type.equals(idcardTypes[6]) ? "07" :(type.equals(idcardTypes[7]) ? "99"
                :"01")))))))) : "";
    }
    /**
     * 国籍
     */
    public static String nationalityToCode(Activity mActivity, String nationality) {
        String[] nationalities = mActivity.getResources().getStringArray(R.array.nationalities);
        // Rows 0 to 3 map to "1", "2", "3", "9"; unmatched text gives "1".
        return nationality != null && !nationality.equals("") ? (nationality.equals(nationalities[0]) ? "1" : (nationality.equals(nationalities[1]) ? "2"
                : (nationality.equals(nationalities[2]) ? "3" : (nationality.equals(nationalities[3]) ? "9" : "1")))) : "";
    }

    public static String codeToNationality(Activity mActivity, String code) {
        String[] nationalities = mActivity.getResources().getStringArray(R.array.nationalities);
        return code != null && !code.equals("") ? (code.equals("1") ? nationalities[0] : (code.equals("2") ? nationalities[1] : (code.equals("3") ? nationalities[2] : (code.equals("9") ? nationalities[3] : nationalities[0])))) : "";
    }

    public static int invertFlag(int flag) {
        // 0 becomes 1; every other value, e.g. 1 or 5, becomes 0.
        return flag == 0 ? 1 : 0;
    }

    public static int codeToNationalityIndex(String code) {
        // Same mapping as codeToNationality but to a row index; code must be non-null and unknown
        // codes give 0.
        return code.equals("1") ? 0 : (code.equals("2") ? 1 : (code.equals("3") ? 2 : (code.equals("9") ? 3 : 0)));
    }

}
