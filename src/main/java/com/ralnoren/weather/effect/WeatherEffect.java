/*
 * Subclasses keep the context and dark flag from their constructor, get width and height through
 * onSizeChanged, and return from onDraw whether they need another frame. The static helpers give a
 * random float in a range, decode a drawable into a Bitmap, and put an opacity into an ARGB
 * colour.
 */
package com.ralnoren.weather.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Random;

/**
 * One animated weather effect, drawn frame by frame by DynamicWeatherView on a canvas of the size
 * last given to onSizeChanged.
 */
public abstract class WeatherEffect {
    /**
     * One generator shared by every effect through randomRange.
     */
    private static final Random random = new Random();

    protected final Context context;
    protected boolean dark_;
    /**
     * 0 until the first onSizeChanged.
     */
    protected int width;
    protected int height;

    public WeatherEffect(Context context, boolean darkTheme) {
        this.context = context;
        this.dark_ = darkTheme;
    }

    public static Bitmap loadBitmap(Context context, int drawableRes) {
        return BitmapFactory.decodeResource(context.getResources(), drawableRes);
    }

    protected void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws one frame with the given overall opacity (0 to 1); returns true while the effect wants
     * further frames.
     */
    public abstract boolean onDraw(Canvas canvas, float alpha);

    /** The layout of the effect's text, 0 when it has none. */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Result lies in [min, max); min 2, max 6 and nextFloat 0.5 give 4.
     */
    public static float randomRange(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** The colour with its alpha replaced by alpha (0 to 1). */
    public static int withAlpha(float alpha, int color) {
        // Clamped to 0..255: alpha 0.5 gives round(127.5) = 128, and values outside 0..1 stop at
        // the ends.
        int a = Math.max(0, Math.min(255, Math.round(alpha * 255)));
        // Keeps the RGB bits and drops the colour's own alpha.
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * DynamicWeatherView reads the _N suffix for the night look, so a new night constant must end
     * in it.
     */
    public enum DrawerType {
        DEFAULT,
        CLEAR_D, CLEAR_N,
        CLOUDY_D, CLOUDY_N,
        OVERCAST_D, OVERCAST_N,
        WIND_D, WIND_N,
        RAIN_D, RAIN_N,
        RAIN_SNOW_D, RAIN_SNOW_N,
        SNOW_D, SNOW_N,
        FOG_D, FOG_N,
        HAZE_D, HAZE_N,
        SAND_D, SAND_N,
        UNKNOWN_D, UNKNOWN_N
    }
}
