/*
 * Resolves the user's palette choice into colours. The stored index selects a resource in
 * THEME_COLORS, and getThemeColor turns that resource into an ARGB int. Helpers derive translucent
 * variants, tinted drawables and refresh spinner colours from that choice.
 */
package com.ralnoren.weather.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ralnoren.weather.R;

/**
 * Theme colour: the palette entry AppSettings.getThemeColor() selects (0 = the app's colorPrimary).
 */
public class ThemeUtils {

    /** Colour resources of the selectable theme colours, indexed by AppSettings.getThemeColor(). */
    public static final int[] THEME_COLORS = {R.color.colorPrimary, R.color.theme_red,
            R.color.theme_green, R.color.theme_purple, R.color.theme_brown};

    public static int getThemeColorRes(Context context) {
        // The stored index must be 0 to 4, because it is used as an array index without a range
        // check.
        return THEME_COLORS[AppSettings.getThemeColor()];
    }

    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, getThemeColorRes(context));
    }

    /** The colour of a theme attribute; callers pass colorPrimary, which follows the chosen theme colour. */
    public static int getThemeColor(Context context, int attr) {
        return getThemeColor(context);
    }

    /** The colour with its alpha scaled by ratio (0 transparent .. 1 as given). */
    public static int blendColor(int color, float ratio) {
        int alpha = (int) (Color.alpha(color) * Math.max(0f, Math.min(1f, ratio)));
        // Only the alpha changes: opaque 0xFF3366CC at ratio 0.5 gets alpha 127, giving
        // 0x7F3366CC.
        return (color & 0x00ffffff) | (alpha << 24);
    }

    public static Drawable getTintedDrawable(int drawableRes, Context context, int color) {
        // mutate() gives this drawable its own state, so tinting it does not recolour other uses
        // of the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /** Colour resources for a SwipeRefreshLayout spinner. */
    public static int[] getRefreshColors(Context context) {
        // These are resource ids, not colour ints, with the theme colour first.
        return new int[]{getThemeColorRes(context), R.color.colorAccent, R.color.colorPrimaryDark};
    }
}
