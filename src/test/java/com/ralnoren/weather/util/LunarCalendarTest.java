/*
 * Checks LunarCalendar's lunar date text, festival names, solar terms, cyclical year and year
 * animal on fixed Gregorian dates. Year, month and day are passed with months counted from 1.
 */
package com.ralnoren.weather.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** LunarCalendar's rules on dates whose lunar form is known. */
public class LunarCalendarTest {

    private final LunarCalendar calendar = new LunarCalendar();

    @Test
    public void leapMonthFollowsItsOwnMonth() {
        assertEquals("二月 三十", calendar.getLunarDate(2023, 3, 21));
        assertEquals("闰二月 初一", calendar.getLunarDate(2023, 3, 22));
        assertEquals("三月 初一", calendar.getLunarDate(2023, 4, 20));
    }

    @Test
    public void newYearChangesGanzhiButNotTheGregorianZodiac() {
        assertEquals("腊月 三十", calendar.getLunarDate(2024, 2, 9));
        assertEquals("除夕", calendar.getFestival(2024, 2, 9));
        assertEquals("癸卯", calendar.getCyclicalYear(2024, 2, 9));
        assertEquals("正月 初一", calendar.getLunarDate(2024, 2, 10));
        assertEquals("春节", calendar.getFestival(2024, 2, 10));
        assertEquals("甲辰", calendar.getCyclicalYear(2024, 2, 10));
        // getYearName takes only the Gregorian year, so it cannot tell dates before the lunar new
        // year from dates after it.
        assertEquals("龙年", calendar.getYearName(2024));
    }

    @Test
    public void solarTermsFallOnTheirDayInChinaTime() {
        assertEquals("清明", calendar.getFestival(2024, 4, 4));
        // A day with no festival or solar term gives an empty string, not null.
        assertEquals("", calendar.getFestival(2024, 4, 5));
        // 22:10 in China, 14:10 UTC: still 3 February
        assertEquals("立春", calendar.getFestival(2025, 2, 3));
    }

    @Test
    public void twoFestivalsOnOneDayAreJoined() {
        // A public holiday and a lunar festival on the same day are joined with &, with the public
        // holiday first.
        assertEquals("国庆节&中秋节", calendar.getFestival(2020, 10, 1));
        assertEquals("八月 十五", calendar.getLunarDate(2020, 10, 1));
    }
}
