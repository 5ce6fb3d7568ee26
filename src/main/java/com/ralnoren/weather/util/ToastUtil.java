/*
 * Shows long or short toasts using the application context from App, so no Activity is needed, but
 * App.onCreate must already have run.
 */
package com.ralnoren.weather.util;

import android.widget.Toast;

import com.ralnoren.weather.App;

/**
 * Toast显示的帮助类
 *
 */

public class ToastUtil {
    public static void showLongToast(String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String msg) {
        Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
