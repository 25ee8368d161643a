/*
 * Stateless date helpers for the calendar. They format and parse the yyyyMMdd tags used to match
 * selections, events and holidays, name the weekday, and build lunar labels from the platform ICU
 * ChineseCalendar. They also strip the time of day from a Calendar and count whole calendar days
 * between two dates. Every method that takes a Calendar works on a clone or reads only, so the
 * caller's object is never changed.
 */
package com.belvolor.calendar.utils;

import android.icu.util.ChineseCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历用到的日期工具。日期标记（tag）是 yyyyMMdd 格式的字符串，事件、节假日都按它匹配。
 */
public class DateUtils {
    private static final String TAG_PATTERN = "yyyyMMdd";
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * 日期标记，如 2017年3月5日 为 "20170305"
     */
    public static String getTagTimeStr(Calendar calendar) {
        // A new formatter on each call, so no formatter instance is shared between callers.
        SimpleDateFormat format = new SimpleDateFormat(TAG_PATTERN, Locale.CHINA);
        // Uses the calendar's own time zone, so the tag is the date that this calendar shows.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * getTagTimeStr 的逆运算，无法解析时返回 null
     */
    public static Date stringToDate(String tag) {
        if (tag == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(TAG_PATTERN, Locale.CHINA).parse(tag);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 星期几，如 "星期日"；date 为 null 时返回空串
     */
    public static String getWeekStr(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1 index.
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 农历日期的显示文字：初一显示月份（如 "正月"、"闰四月"），其余显示日（如 "初五"、"廿三"）
     */
    public static String getLunarText(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(calendar.getTimeInMillis());
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (day == 1) {
            // ChineseCalendar months are zero-based, and a leap month keeps the number of the
            // month it repeats; IS_LEAP_MONTH adds the "闰" prefix.
            String month = LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
            return lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + month : month;
        }
        return lunarDayName(day);
    }

    /**
     * Example: 23 gives TENS[2] + UNITS[2], which is "廿三"; 5 gives "初五"; 15 gives "十五". Days 10,
     * 20 and 30 are returned early, because day % 10 - 1 would be -1.
     */
    static String lunarDayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return LUNAR_DAY_TENS[day / 10] + LUNAR_DAY_UNITS[day % 10 - 1];
    }

    /**
     * 去掉时分秒后的日期
     */
    public static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * 两个日期相差的天数（to 减 from），按日历日计算
     */
    public static int daysBetween(Calendar from, Calendar to) {
        // The times of day are dropped, so 23:00 one day and 01:00 the next still count as 1.
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        // Whole days in UTC terms, so a daylight-saving shift of an hour does not lose a day.
        long offsetA = a.getTimeInMillis() + a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET);
        long offsetB = b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET);
        return (int) Math.floor((offsetB - offsetA) / 86400000d);
    }
}
