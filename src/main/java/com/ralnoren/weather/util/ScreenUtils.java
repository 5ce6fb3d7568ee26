/*
 * Screen and text measuring helpers for layout and drawing code.
 */
package com.ralnoren.weather.util;

import android.content.Context;
import android.graphics.Paint;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, and the height is
        // then reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        // Uses scaledDensity, so the result follows the user's font size setting, and it is not
        // rounded.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this difference is the full glyph height with leading excluded.
        return fm.descent - fm.ascent;
    }
}
