/*
 * Shared SimpleDateFormat instances plus helpers that format, parse and convert between patterns.
 * Parsing never throws, but it yields -1 milliseconds when the text does not match.
 */
package com.ralnoren.weather.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * These formatters are static and shared by every caller; their patterns use the default
     * locale captured when the class loads.
     */
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    static {
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    }

    /**
     * Serializes/deserializes date time like "2015-05-11T15:07+0800".
     */
    public final static SimpleDateFormat isoOffsetFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.getDefault());

    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public final static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public final static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public static String formatDate(Date date) {
        return formatWith(date, dateTimeFormat);
    }

    public static Date parseDate(String string, SimpleDateFormat dateFormat) {
        return new Date(parseTime(string, dateFormat));
    }

    /**
     * Returns the parsed epoch milliseconds, or -1 if parse throws ParseException, so callers
     * cannot tell a failure from the real instant one millisecond before the epoch.
     */
    public static long parseTime(String string, SimpleDateFormat dateFormat) {
        long result = -1;
        try {
            Date d = dateFormat.parse(string);
            result = d.getTime();
        } catch (ParseException e) {
           e.printStackTrace();
        }
        return result;
    }

    public static String formatWith(Date date, SimpleDateFormat formatter) {
        return formatter.format(date);
    }

    /**
     * A new formatter on each call gives the full weekday name in the default locale.
     */
    public static String weekdayName(Date date) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    public static Date toDate(long timestamp) {
        return new Date(timestamp);
    }

    /**
     * 获取当前日期格式字符串
     */
    public static String now() {
        return formatDate(new Date());
    }

    public static String formatNow(SimpleDateFormat formatter) {
        return formatWith(new Date(), formatter);
    }

    public static String weekdayOf(String dateString, SimpleDateFormat from) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(parseDate(dateString,
                from));
    }

    public static String reformat(String source, SimpleDateFormat sourceFormat,
                                  SimpleDateFormat destFormat) {
        // Parses with sourceFormat, then prints with destFormat; a yyyy-MM-dd string passed
        // through monthDayFormat keeps only its month and day, and a parse failure prints the -1
        // instant instead.
        return formatWith(parseDate(source, sourceFormat), destFormat);
    }
}
