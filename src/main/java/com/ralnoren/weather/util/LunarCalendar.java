/*
 * Converts Gregorian dates into Chinese lunar dates and names. Every public method calls toLunar,
 * which counts UTC days with epochDay and then steps through lunar years and months. Their lengths
 * come from LUNAR_INFO through yearDays, monthDays and leapDays. Fixed festivals are looked up in
 * parallel key and name arrays, while solarTerm and sunLongitude compute solar terms from the
 * sun's position. The class holds no state, and all tables and helpers are static.
 */
package com.ralnoren.weather.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for Gregorian dates from 1900-01-31 (lunar 1900-01-01) to 2100. Months are
 * 1-based. Festivals and solar terms come joined as "main&sub" when a day has more than one.
 */
public class LunarCalendar {

    // One int per lunar year from 1900: bits 0-3 the leap month (0 = none), bits 15..4 the months
    // 1..12 (set = 30 days, clear = 29), bit 16 the leap month's length (set = 30).
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * Indexed by lunar month minus one, so months 11 and 12 are named 冬 and 腊.
     */
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    // Solar terms in steps of 15 degrees of the sun's longitude, starting at 0 (春分).
    private static final String[] TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑",
            "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒",
            "大寒", "立春", "雨水", "惊蛰"};
    // Keys are month * 100 + day.
    private static final int[] SOLAR_FESTIVAL_DAYS = {101, 214, 308, 312, 401, 501, 504, 601, 701, 801, 910, 1001, 1225};
    /**
     * Parallel to SOLAR_FESTIVAL_DAYS: entry i names the key at i, e.g. key 1001 (October 1) is
     * 国庆节, so both arrays must stay the same length.
     */
    private static final String[] SOLAR_FESTIVALS = {"元旦", "情人节", "妇女节", "植树节", "愚人节", "劳动节",
            "青年节", "儿童节", "建党节", "建军节", "教师节", "国庆节", "圣诞节"};
    /**
     * Keys are lunar month * 100 + day, e.g. 815 is the 15th of the eighth month and pairs with
     * 中秋节 at the same index.
     */
    private static final int[] LUNAR_FESTIVAL_DAYS = {101, 115, 202, 505, 707, 715, 815, 909, 1208, 1223};
    private static final String[] LUNAR_FESTIVALS = {"春节", "元宵节", "龙抬头", "端午节", "七夕", "中元节",
            "中秋节", "重阳节", "腊八节", "小年"};

    /** Zodiac animal of the Gregorian year, e.g. "龙年" for 2024. */
    public String getYearName(int year) {
        // The Gregorian year, not the lunar year, picks the animal: (2024 - 4) % 12 = 4 selects
        // ANIMALS[4].
        return ANIMALS[(year - 4) % 12] + "年";
    }

    /** Lunar month and day, e.g. "正月 初一" or "闰四月 十五". */
    public String getLunarDate(int year, int month, int day) {
        int[] lunar = toLunar(year, month, day);
        return (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1] + "月 " + dayName(lunar[2]);
    }

    /** Stem and branch of the lunar year the date falls in, e.g. "甲辰". */
    public String getCyclicalYear(int year, int month, int day) {
        int lunarYear = toLunar(year, month, day)[0];
        // Counting starts from lunar year 4, which maps to 甲子. A date before the lunar new year
        // counts in the previous lunar year, e.g. lunar 2023 gives 2019 % 10 = 9 and 2019 % 12 =
        // 3, which is 癸卯.
        return GAN[(lunarYear - 4) % 10] + ZHI[(lunarYear - 4) % 12];
    }

    /** Gregorian festival, lunar festival and solar term of the date joined by "&"; "" if none. */
    public String getFestival(int year, int month, int day) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < SOLAR_FESTIVAL_DAYS.length; i++) {
            if (SOLAR_FESTIVAL_DAYS[i] == month * 100 + day) {
                names.add(SOLAR_FESTIVALS[i]);
            }
        }
        int[] lunar = toLunar(year, month, day);
        // Lunar festivals and 除夕 are checked only outside a leap month, so a leap fifth month
        // never repeats 端午节.
        if (lunar[3] == 0) {
            for (int i = 0; i < LUNAR_FESTIVAL_DAYS.length; i++) {
                if (LUNAR_FESTIVAL_DAYS[i] == lunar[1] * 100 + lunar[2]) {
                    names.add(LUNAR_FESTIVALS[i]);
                }
            }
            // 除夕 is the last day of month 12, which is day 29 or 30 depending on that month's
            // length bit.
            if (lunar[1] == 12 && lunar[2] == monthDays(lunar[0], 12)) {
                names.add("除夕");
            }
        }
        String term = solarTerm(year, month, day);
        if (term != null) {
            names.add(term);
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            // The first name gets no separator, so 元宵节 and 雨水 on one day give "元宵节&雨水".
            sb.append(sb.length() == 0 ? "" : "&").append(name);
        }
        return sb.toString();
    }

    private static String dayName(int day) {
        // Days 1 to 10 take 初 (10 becomes 初十) and 11 to 19 take 十 (15 gives 十五). Days 21 to 29
        // take 廿, while 20 and 30 have fixed names.
        if (day <= 10) {
            return "初" + NUMBERS[day - 1];
        } else if (day < 20) {
            return "十" + NUMBERS[day - 11];
        } else if (day == 20) {
            return "二十";
        } else if (day < 30) {
            return "廿" + NUMBERS[day - 21];
        }
        return "三十";
    }

    /** {lunar year, lunar month, lunar day, 1 if the month is a leap month else 0}. */
    private static int[] toLunar(int year, int month, int day) {
        // offset counts days from lunar 1900-01-01; what remains after removing whole years and
        // months becomes the zero-based day.
        int offset = (int) (epochDay(year, month, day) - epochDay(1900, 1, 31));
        int lunarYear = 1900;
        // The 2100 cap keeps lunarYear - 1900 within the 201 table entries.
        while (lunarYear < 2100 && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        int leapMonth = LUNAR_INFO[lunarYear - 1900] & 0xf;
        int lunarMonth = 1;
        boolean leap = false;
        // Each pass consumes one month. After month leapMonth comes its leap copy, with leapDays
        // as its length, and then month leapMonth + 1; with leapMonth 4 the order is 四月, 闰四月, 五月.
        while (offset >= (leap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth))) {
            offset -= leap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
            if (lunarMonth == leapMonth && !leap) {
                // If the loop ends while leap is true, the date lies in the leap month and is
                // reported as 1 in the last element.
                leap = true;
            } else {
                leap = false;
                lunarMonth++;
            }
        }
        return new int[]{lunarYear, lunarMonth, offset + 1, leap ? 1 : 0};
    }

    private static int yearDays(int lunarYear) {
        // Twelve regular months of 29 or 30 days each, plus the leap month, which adds 0 when
        // there is none.
        int days = leapDays(lunarYear);
        for (int month = 1; month <= 12; month++) {
            days += monthDays(lunarYear, month);
        }
        return days;
    }

    private static int monthDays(int lunarYear, int month) {
        // Month m tests bit 16 - m: month 1 masks 0x8000 and month 12 masks 0x10.
        return (LUNAR_INFO[lunarYear - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int leapDays(int lunarYear) {
        int info = LUNAR_INFO[lunarYear - 1900];
        if ((info & 0xf) == 0) {
            return 0;
        }
        return (info & 0x10000) != 0 ? 30 : 29;
    }

    private static long epochDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields, so the millis are an exact multiple of a day and the
        // division gives whole days since 1970-01-01 UTC.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    /** The solar term whose longitude the sun reaches during this day in China time (UTC+8), or null. */
    private static String solarTerm(int year, int month, int day) {
        // Julian day of the day's midnight in UTC+8.
        double start = epochDay(year, month, day) + 2440587.5 - 8 / 24.0;
        // Compares the sun's longitude at the start and end of the day; a term falls on the day a
        // multiple of 15 degrees is crossed.
        double from = sunLongitude(start);
        double to = sunLongitude(start + 1);
        // Handles the wrap past 360: from 359.8 and to 0.8 makes to 360.8, floor 24 differs from
        // 23, and 24 % 24 selects 春分.
        if (to < from) {
            to += 360;
        }
        int term = (int) Math.floor(to / 15);
        return term != (int) Math.floor(from / 15) ? TERMS[term % 24] : null;
    }

    /** Apparent ecliptic longitude of the sun in degrees (low-precision solar formula, about 0.01 degree). */
    private static double sunLongitude(double julianDay) {
        // t is Julian centuries from the J2000.0 epoch, JD 2451545.0.
        double t = (julianDay - 2451545.0) / 36525;
        double mean = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double anomaly = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(anomaly)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * anomaly) + 0.000289 * Math.sin(3 * anomaly);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        // Mean longitude plus the equation of centre, minus the aberration constant and the
        // nutation term driven by omega.
        double longitude = mean + center - 0.00569 - 0.00478 * Math.sin(omega);
        // Java's % keeps the sign, so a negative value is brought into 0..360 by adding 360 and
        // taking % again.
        return (longitude % 360 + 360) % 360;
    }
}
