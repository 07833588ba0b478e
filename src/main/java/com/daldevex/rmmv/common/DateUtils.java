/*
 * Works on dates as "yyyy-MM-dd" strings: each method parses through parse, computes with Calendar
 * and formats back through format, both using a fresh SimpleDateFormat per call. Unparsable input
 * degrades instead of failing: addDays returns the input unchanged, getWeek returns "", the
 * comparison returns false and the dialogs open on today. All four picker entry points funnel into
 * show, and they differ only in the initial date, the optional minimum and whether today is the
 * maximum.
 */
package com.daldevex.rmmv.common;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * "yyyy-MM-dd" 日期的计算和日期选择对话框
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd";
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getCurrentDate() {
        return format(Calendar.getInstance());
    }

    /**
     * "2019-03-04" → "星期一"
     */
    public static String getWeek(String date) {
        Calendar calendar = parse(date);
        // DAY_OF_WEEK runs from SUNDAY = 1, so subtracting 1 indexes WEEKS, which starts on
        // Sunday.
        return calendar == null ? "" : WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getSpecifiedDayBefore(String date) {
        return addDays(date, -1);
    }

    public static String getSpecifiedDayAfter(String date) {
        return addDays(date, 1);
    }

    /**
     * 今天往前 days 天的日期
     */
    public static String getDayBefore(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(calendar);
    }

    /**
     * 今天往前 months 个月的日期
     */
    public static String getMonthBefore(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day to the target month's length, so going back one month from
        // day 31 into a 30-day month lands on day 30.
        calendar.add(Calendar.MONTH, -months);
        return format(calendar);
    }

    /**
     * 开始日期不晚于结束日期时为 true（同一天也算）
     */
    public static boolean isBeginTimeSmallEndTime(String begin, String end) {
        Calendar b = parse(begin);
        Calendar e = parse(end);
        // Both dates must parse; equal dates count as in order because only "after" is rejected.
        return b != null && e != null && !b.after(e);
    }

    /**
     * 选择今天及以前的日期，打开时显示今天
     */
    public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener listener, String title) {
        showDatePickDialog(context, listener, title, null);
    }

    /**
     * 选择今天及以前的日期，打开时显示 date（为空或无法解析时显示今天）
     */
    public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener listener, String title, String date) {
        show(context, listener, title, date, null, true);
    }

    /**
     * 选择 minDate 到今天之间的日期
     */
    public static void showDatePickDialogMinDate(Context context, DatePickerDialog.OnDateSetListener listener, String title, String minDate) {
        show(context, listener, title, null, minDate, true);
    }

    /**
     * 不限日期范围，打开时显示 date（为空或无法解析时显示今天）
     */
    public static void showDatePickDialogNoLimit(Context context, DatePickerDialog.OnDateSetListener listener, String title, String date) {
        show(context, listener, title, date, null, false);
    }

    private static void show(Context context, DatePickerDialog.OnDateSetListener listener, String title,
                             String date, String minDate, boolean maxToday) {
        // An empty or unparsable date opens the picker on today.
        Calendar current = parse(date);
        if (current == null) {
            current = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(context, listener, current.get(Calendar.YEAR),
                current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        if (maxToday) {
            // The maximum is the current instant, so today stays selectable.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        // For a null or unparsable minDate, parse returns null and no minimum is set.
        Calendar min = parse(minDate);
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    private static String addDays(String date, int days) {
        Calendar calendar = parse(date);
        if (calendar == null) {
            // Unparsable input comes back unchanged, so callers stepping day by day keep getting
            // the same text.
            return date;
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar);
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * "yyyy-MM-dd" 解析为日历，为空或无法解析时为 null
     */
    static Calendar parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            // Parsing is lenient by default, so an out-of-range day rolls over into the next month
            // rather than giving null, and text after a valid date prefix is ignored.
            Date d = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
