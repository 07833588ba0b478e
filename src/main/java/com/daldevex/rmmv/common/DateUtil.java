/*
 * Reads parts of the current date from Calendar and extracts parts of "yyyy-MM-dd" strings by
 * delegating parsing to DateUtils.parse. getTime returns 0 for unparsable text, while the
 * get...OfTime methods fall back to today through parseOrNow, so they never fail but may silently
 * report the current date.
 */
package com.daldevex.rmmv.common;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具：当前日期各部分、月份列表、"yyyy-MM-dd" 文本的解析
 */
public class DateUtil {

    /**
     * 按格式返回今天，如 "yyyy-MM" → "2019-03"
     */
    public static String getDate(String pattern) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，从1开始
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 今天是本月第几天
     */
    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从 year 年 month 月（月份从1开始）到本月的 "yyyy-MM" 列表，按时间先后
     */
    public static List<String> getMonthFrom(int year, int month) {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, and starting on day 1 keeps month steps from clamping at
        // month ends.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        Calendar now = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        // Loops while the cursor's year-month is not after now's. If now is month 3 of year Y,
        // getMonthFrom(Y - 1, 11) gives months 11 and 12 of Y - 1, then 1, 2 and 3 of Y. A start
        // after the current month gives an empty list.
        while (calendar.get(Calendar.YEAR) < now.get(Calendar.YEAR)
                || (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) <= now.get(Calendar.MONTH))) {
            list.add(format.format(calendar.getTime()));
            calendar.add(Calendar.MONTH, 1);
        }
        return list;
    }

    /**
     * "yyyy-MM-dd" 的毫秒时间，无法解析时为0
     */
    public static long getTime(String date) {
        Calendar calendar = DateUtils.parse(date);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static int getYearOfTime(String date) {
        return parseOrNow(date).get(Calendar.YEAR);
    }

    /**
     * 月份从0开始，与 DatePicker 一致
     */
    public static int getMonthOfTime(String date) {
        return parseOrNow(date).get(Calendar.MONTH);
    }

    public static int getDayOfTime(String date) {
        return parseOrNow(date).get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar parseOrNow(String date) {
        Calendar calendar = DateUtils.parse(date);
        return calendar == null ? Calendar.getInstance() : calendar;
    }
}
