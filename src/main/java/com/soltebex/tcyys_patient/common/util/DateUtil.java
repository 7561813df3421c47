/*
 * Converts between date strings and Date objects with one fixed pattern, turning null or
 * unparsable input into an empty string or null instead of throwing. The schedule and cancel
 * variants just delegate to formatDate, and only formatTime needs the shared instance.
 */
package com.soltebex.tcyys_patient.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：接口与界面使用的日期为 yyyy-MM-dd（后面可带时间），时间为 HH:mm
 */
public class DateUtil {

    private static final String DATE = "yyyy-MM-dd";

    private static final DateUtil INSTANCE = new DateUtil();

    public static DateUtil getInstance() {
        return INSTANCE;
    }

    public static String formatDate(Date date) {
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state, so
        // one instance must not be shared across threads.
        return date == null ? "" : new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    public static String dateToString(Date date) {
        return formatDate(date);
    }

    /**
     * 解析以 yyyy-MM-dd 开头的日期；为空或格式不符时返回null
     */
    public static Date parseDate(String date) {
        try {
            // parse reads from the start of the string and ignores trailing text, so a date
            // followed by a time still parses. The formatter is lenient, so an out-of-range month
            // rolls over instead of failing.
            return date == null ? null : new SimpleDateFormat(DATE, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(String date) {
        return formatDate(parseDate(date));
    }

    public static String formatScheduleDate(String date) {
        return formatDate(date);
    }

    public static String formatCancelDate(String date) {
        return formatDate(date);
    }

    public static String formatTitleDate(String date) {
        Date d = parseDate(date);
        return d == null ? "" : new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(d);
    }

    /**
     * 两个 yyyy-MM-dd 日期，first晚于second时为true
     */
    public static boolean isAfter(String first, String second) {
        // Plain string comparison works because zero-padded yyyy-MM-dd sorts in date order; first
        // must not be null.
        return first.compareTo(second) > 0;
    }

    /**
     * HH:mm:ss → HH:mm
     */
    public String formatTime(String time) {
        return time == null || time.length() < 5 ? time : time.substring(0, 5);
    }
}
