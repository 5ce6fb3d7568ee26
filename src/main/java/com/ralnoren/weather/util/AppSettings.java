/*
 * Typed getters and setters over PrefsUtil for app-wide settings, each tied to one fixed key and
 * default in the shared preferences file.
 */
package com.ralnoren.weather.util;

import com.ralnoren.weather.App;

public class AppSettings {

    public static void setNavigationEnabled(boolean enable) {
        PrefsUtil.putPref(App.getAppContext(), "weather_navigation_key", enable);
    }

    public static int getThemeColor() {
        // The cast relies on getPref returning an Integer because the default is an Integer; a
        // value stored under this key with another type makes SharedPreferences throw
        // ClassCastException.
        return (int) PrefsUtil.getPref(App.getAppContext(), "theme_color", 0);
    }

    public static int getWeatherDateType() {
        return (int) PrefsUtil.getPref(App.getAppContext(), "weather_date_type", 0);
    }

    public static boolean isNavigationEnabled() {
        return (boolean) PrefsUtil.getPref(App.getAppContext(), "weather_navigation_key", true);
    }

    public static int getWeatherSrc() {
        return (int) PrefsUtil.getPref(App.getAppContext(), "weather_src", 0);
    }

    public static void setThemeColor(int value) {
        PrefsUtil.putPref(App.getAppContext(), "theme_color", value);
    }

    public static int getBusRefreshFreq() {
        return (int) PrefsUtil.getPref(App.getAppContext(), "bus_refresh_freq", 10);
    }
}
