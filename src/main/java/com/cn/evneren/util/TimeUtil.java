package com.cn.evneren.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the backend writes them: "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss", local time. A string
 * that does not parse counts as 0 (or is returned as it is by getTimeByChinese).
 */
public class TimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_AND_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前日期和时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String CurrentDateAndTime() {
        return format(DATE_AND_TIME, new Date());
    }

    /**
     * 当前日期 "yyyy-MM-dd"
     */
    public static String getDateString() {
        return format(DATE, new Date());
    }

    /**
     * 当前时间十分钟后的时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTenMinutesAfterTheCurrentTime() {
        return format(DATE_AND_TIME, new Date(System.currentTimeMillis() + 10 * 60 * 1000L));
    }

    /**
     * The date (only its "yyyy-MM-dd" part is read; empty means today) some months later, as
     * "yyyy-MM-dd".
     */
    public static String getAfterDate(String date, int months) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(date)) {
            Date start = parse(DATE, date);
            if (start != null) {
                calendar.setTime(start);
            }
        }
        calendar.add(Calendar.MONTH, months);
        return format(DATE, calendar.getTime());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒时间戳
     */
    public static long getStringToDate(String time) {
        Date date = parse(DATE_AND_TIME, time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Seconds from now until the time "yyyy-MM-dd HH:mm:ss"; negative once it has passed.
     */
    public static long timeSeparatedBySeconds(String time) {
        Date date = parse(DATE_AND_TIME, time);
        return date == null ? 0 : (date.getTime() - System.currentTimeMillis()) / 1000;
    }

    /**
     * Days from today until the date (its "yyyy-MM-dd" part); 0 on that day, negative after it.
     */
    public static int timeSeparatedByDay(String time) {
        Date date = parse(DATE, time);
        if (date == null) {
            return 0;
        }
        Date today = parse(DATE, getDateString());
        return (int) Math.round((date.getTime() - today.getTime()) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * 毫秒转 "HH时mm分ss秒"
     */
    public static String toClock(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d时%02d分%02d秒", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转 "yyyy年MM月dd日 HH:mm"
     */
    public static String getTimeByChinese(String time) {
        Date date = parse(DATE_AND_TIME, time);
        return date == null ? time : format("yyyy年MM月dd日 HH:mm", date);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Reads the start of the string; text after the pattern is ignored.
     */
    private static Date parse(String pattern, String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
