/*
 * Formats, parses and compares dates held as strings, Date objects or milliseconds. Every string
 * input goes through parse(String), which tries the .NET "/Date(ms)/" form and then each entry of
 * PATTERNS in turn. The display methods measure the parsed date against the current clock, using
 * daysBefore for calendar-day distances. Many public methods are other names that delegate to one
 * implementation, so a change to format, parse, formatDisplayDate or getWeekNames reaches all
 * their aliases.
 */
package com.elbevik.android.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date helpers. Strings are read in any of the forms the server and the pickers write
 * (see PATTERNS); a string that fits none gives null (or 0 for millis).
 */
public class DateUtils {

    /**
     * Order matters: DateFormat.parse(String) accepts a match of the string's start and ignores
     * the rest, so a string with a time read by "yyyy-MM-dd" alone would lose its time; longer
     * forms must come first. The time-only forms give that time on the epoch day, the default for
     * fields the pattern lacks.
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd",
            "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日", "HH:mm:ss", "HH:mm"};
    /**
     * Group 1 is the signed millisecond count; anything after it up to ")" is skipped, so a zone
     * suffix such as "+0800" does not shift the result.
     */
    private static final Pattern DOTNET_DATE = Pattern.compile("/Date\\((-?\\d+)[^)]*\\)/");
    /**
     * Both arrays start with Sunday because they are indexed by Calendar.DAY_OF_WEEK minus 1,
     * which runs from 0 for Sunday to 6 for Saturday.
     */
    private static final String[] WEEK_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_EN = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    // ---------------------------------------------------------------- now

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Now in the pattern, e.g. "yyyy-MM-dd".
     */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    public static String formatNow(String pattern) {
        return format(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern);
    }

    public static String formatCurrentDate(String pattern) {
        return format(pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts January as 0, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    // ---------------------------------------------------------------- format

    /**
     * "" for a null date.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is built on each call because that class keeps mutable state and
        // is not safe to share between threads; the default locale decides month and weekday
        // names.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Milliseconds since 1970 in the pattern.
     */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * The date of the string as "yyyy-MM-dd"; the string itself when it cannot be read.
     */
    public static String formatDate(String date) {
        Date d = parse(date);
        // An unreadable string comes back unchanged rather than empty, so server text is still
        // shown as it is.
        return d == null ? date : format(d, "yyyy-MM-dd");
    }

    /**
     * "yyyy年MM月dd日", with " HH点" after it when withHour is set.
     */
    public static String formatDate(String date, boolean withHour) {
        Date d = parse(date);
        if (d == null) {
            return date;
        }
        // For a date read as 09:05 on some day, withHour gives that day's text followed by " 09点";
        // minutes and seconds are dropped.
        return format(d, withHour ? "yyyy年MM月dd日 HH点" : "yyyy年MM月dd日");
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 75000 gives "01:15".
     */
    public static String formatDuration(long duration) {
        // Negative input counts as zero. Tracing 3725000 ms: 3725 s, h = 1, m = 3725 % 3600 / 60 =
        // 2, s = 5, giving "1:02:05". Locale.US keeps the digits ASCII.
        long seconds = Math.max(0, duration) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDuration(int duration) {
        return formatDuration((long) duration);
    }

    /**
     * "今天", "昨天", "前天", else "MM月dd日" ("yyyy年MM月dd日" in another year).
     */
    public static String formatDisplayDate(String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        // This is a calendar-day distance, not elapsed time: a date late yesterday evening gives 1
        // even when only minutes have passed.
        int days = daysBefore(d);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        }
        // The current year is read before setTime replaces the calendar's time with the date's;
        // the order matters because the same Calendar is reused.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTime(d);
        return format(d, c.get(Calendar.YEAR) == year ? "MM月dd日" : "yyyy年MM月dd日");
    }

    public static String formatDayLabel(String date) {
        return formatDisplayDate(date);
    }

    public static String formatDisplayDay(String date) {
        return formatDisplayDate(date);
    }

    public static String getDayLabel(String date) {
        return formatDisplayDate(date);
    }

    /**
     * "刚刚", "N分钟前", "N小时前", "昨天 HH:mm", else "MM-dd HH:mm" ("yyyy-MM-dd" in another year).
     */
    public static String getFriendlyTime(String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        // The difference is negative for a future date, which skips the first three branches; a
        // future date also never has daysBefore equal to 1, so it falls through to the plain date
        // formats.
        long diff = System.currentTimeMillis() - d.getTime();
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        } else if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff >= 0 && daysBefore(d) == 0) {
            return diff / HOUR + "小时前";
        } else if (daysBefore(d) == 1) {
            return "昨天 " + format(d, "HH:mm");
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTime(d);
        return format(d, c.get(Calendar.YEAR) == year ? "MM-dd HH:mm" : "yyyy-MM-dd");
    }

    public static String formatTime(Context context, String date) {
        return getFriendlyTime(date);
    }

    /**
     * "星期一".
     */
    public static String getWeekDay(String date) {
        Date d = parse(date);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return WEEK_CN[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The weekday in Chinese and in English, e.g. {"星期一", "Monday"}; null when unreadable.
     */
    public static String[] getWeekNames(String date) {
        Date d = parse(date);
        if (d == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        int i = c.get(Calendar.DAY_OF_WEEK) - 1;
        return new String[]{WEEK_CN[i], WEEK_EN[i]};
    }

    public static String[] getWeekParts(String date) {
        return getWeekNames(date);
    }

    /**
     * "上午" before 12 o'clock, "下午" after.
     */
    public static String getPeriodName(int hour) {
        return hour < 12 ? "上午" : "下午";
    }

    public static String getTimePeriod(int hour) {
        return getPeriodName(hour);
    }

    // ---------------------------------------------------------------- parse

    public static Date parse(String date) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        String s = date.trim();
        Matcher m = DOTNET_DATE.matcher(s);
        // find() rather than matches(), so the .NET form is still taken when it is wrapped in
        // other text such as leftover JSON quotes.
        if (m.find()) {
            return new Date(Long.parseLong(m.group(1)));
        }
        // The first pattern that parses wins; the order of PATTERNS decides which one that is.
        for (String pattern : PATTERNS) {
            Date d = parse(s, pattern);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * null when the string does not fit the pattern.
     */
    public static Date parse(String date, String pattern) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Strict mode rejects out-of-range fields such as month 13 or minute 61 instead of rolling
        // them into the next unit.
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String date) {
        return parse(date);
    }

    public static Date parseDate(String date, String pattern) {
        return parse(date, pattern);
    }

    public static Date parseDateTime(String date) {
        return parse(date);
    }

    /**
     * Milliseconds since 1970, 0 when unreadable.
     */
    public static long parseMillis(String date) {
        Date d = parse(date);
        return d == null ? 0 : d.getTime();
    }

    public static long toMillis(String date) {
        return parseMillis(date);
    }

    // ---------------------------------------------------------------- compare

    /**
     * Negative, 0 or positive as left is before, equal to or after right.
     */
    public static int compareDate(Date left, Date right) {
        return left.compareTo(right);
    }

    /**
     * As compareDate(Date, Date); an unreadable side counts as earliest.
     */
    public static int compareDate(String left, String right) {
        // The longs are compared directly instead of subtracted, so the int result cannot
        // overflow. An unreadable left side counts as 0, so against any readable date after the
        // epoch it gives -1.
        long l = parseMillis(left);
        long r = parseMillis(right);
        return l < r ? -1 : (l == r ? 0 : 1);
    }

    /**
     * Minutes from right to left: positive when left is later.
     */
    public static int compareDateTime(String left, String right) {
        // Division truncates toward zero: 90 s later gives 1, 90 s earlier gives -1, and under a
        // minute gives 0.
        return (int) ((parseMillis(left) - parseMillis(right)) / MINUTE);
    }

    /**
     * Seconds from right to left: positive when left is later.
     */
    public static long compareTime(String left, String right) {
        return (parseMillis(left) - parseMillis(right)) / 1000;
    }

    /**
     * Whole hours from start to end, negative when end is earlier or either date is missing.
     */
    public static int hoursBetween(Date start, Date end) {
        if (start == null || end == null) {
            return -1;
        }
        // The result is truncated: 5 h 59 min gives 5.
        return (int) ((end.getTime() - start.getTime()) / HOUR);
    }

    public static long getHoursBetween(Date start, Date end) {
        return (end.getTime() - start.getTime()) / HOUR;
    }

    /**
     * Calendar days from the date to today: 0 today, 1 yesterday, negative in the future.
     */
    private static int daysBefore(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Both calendars are moved to noon of their own day, so the gap between them is a whole
        // number of days apart from daylight-saving shifts.
        for (Calendar x : new Calendar[]{today, c}) {
            x.set(Calendar.HOUR_OF_DAY, 12);
            x.set(Calendar.MINUTE, 0);
            x.set(Calendar.SECOND, 0);
            x.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs a 23-hour or 25-hour gap between two noons, which still counts as 1
        // day.
        return (int) Math.round((today.getTimeInMillis() - c.getTimeInMillis()) / (double) DAY);
    }

    public static boolean isToday(String date) {
        Date d = parse(date);
        return d != null && daysBefore(d) == 0;
    }
}
