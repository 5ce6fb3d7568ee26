/*
 * setDrawerType turns a DrawerType into one WeatherEffect and records the uptime at which it was
 * made. onDraw then gives that effect the canvas and an opacity that grows with the time since
 * that moment, and keeps requesting animation frames while the effect asks for more or the fade is
 * still running. The view's size reaches the effect in two ways: on creation if the view is
 * already laid out, and on every later size change. onPause and onResume switch the frame loop off
 * and on, and onDestroy drops the effect; getBackgroundBitmat maps the same type to a drawable on
 * its own, without the effect.
 */
package com.ralnoren.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ralnoren.weather.R;

/**
 * Animated weather background: picks the effect for a DrawerType and draws it every frame, fading
 * a new effect in over FADE_MS.
 */
public class DynamicWeatherView extends View {
    /**
     * With 1000, a frame drawn 250 ms after setDrawerType gets alpha 0.25.
     */
    private static final long FADE_MS = 1000;

    /**
     * Starts at DEFAULT with no effect, so a first setDrawerType(DEFAULT) still creates one
     * because of the null check on effect.
     */
    private WeatherEffect.DrawerType drawerType = WeatherEffect.DrawerType.DEFAULT;
    private WeatherEffect effect;
    /**
     * Uptime in ms when the current effect was created; onDraw measures the fade from it.
     */
    private long effectStart;
    /**
     * While true, onDraw still draws the frame it is asked for but schedules no next one.
     */
    private boolean paused = false;

    public DynamicWeatherView(Context context) {
        super(context);
    }

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * null counts as DEFAULT; every effect created here starts its fade again from alpha 0.
     */
    public void setDrawerType(WeatherEffect.DrawerType type) {
        if (type == null) {
            type = WeatherEffect.DrawerType.DEFAULT;
        }
        // Returning here keeps a repeated call with the same type from restarting the running
        // effect's fade.
        if (type == drawerType && effect != null) {
            return;
        }
        drawerType = type;
        effect = createEffect(type);
        // A view not yet laid out reports 0 by 0; in that case the size reaches the effect later
        // through onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            effect.onSizeChanged(getWidth(), getHeight());
        }
        effectStart = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * Rain and rain-with-snow share RainEffect; cloudy, overcast, wind, snow, fog, haze and sand
     * share CloudEffect; DEFAULT, CLEAR and UNKNOWN fall to EmptyEffect, which gets no night flag.
     */
    private WeatherEffect createEffect(WeatherEffect.DrawerType type) {
        // Read from the constant's name, so FOG_N gives true and DEFAULT or CLEAR_D give false.
        boolean night = type.name().endsWith("_N");
        switch (type) {
            case RAIN_D:
            case RAIN_N:
            case RAIN_SNOW_D:
            case RAIN_SNOW_N:
                return new RainEffect(getContext(), night);
            case CLOUDY_D:
            case CLOUDY_N:
            case OVERCAST_D:
            case OVERCAST_N:
            case WIND_D:
            case WIND_N:
            case SNOW_D:
            case SNOW_N:
            case FOG_D:
            case FOG_N:
            case HAZE_D:
            case HAZE_N:
            case SAND_D:
            case SAND_N:
                return new CloudEffect(getContext(), night);
            default:
                return new EmptyEffect(getContext());
        }
    }

    /** The background drawable that goes with the current weather. */
    public int getBackgroundBitmat() {
        // Only CLEAR_N and UNKNOWN_N get the clear night drawable; DEFAULT, CLEAR_D and UNKNOWN_D
        // fall to the clear day one. Rain-snow shares the snow drawable here, though createEffect
        // gives it RainEffect.
        switch (drawerType) {
            case CLEAR_N:
            case UNKNOWN_N:
                return R.drawable.weather_bg_clear_n;
            case CLOUDY_D:
            case OVERCAST_D:
            case WIND_D:
                return R.drawable.weather_bg_cloudy_d;
            case CLOUDY_N:
            case OVERCAST_N:
            case WIND_N:
                return R.drawable.weather_bg_cloudy_n;
            case RAIN_D:
                return R.drawable.weather_bg_rain_d;
            case RAIN_N:
                return R.drawable.weather_bg_rain_n;
            case SNOW_D:
            case RAIN_SNOW_D:
                return R.drawable.weather_bg_snow_d;
            case SNOW_N:
            case RAIN_SNOW_N:
                return R.drawable.weather_bg_snow_n;
            case FOG_D:
            case HAZE_D:
            case SAND_D:
                return R.drawable.weather_bg_fog_d;
            case FOG_N:
            case HAZE_N:
            case SAND_N:
                return R.drawable.weather_bg_fog_n;
            default:
                return R.drawable.weather_bg_clear_d;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // effect is null before the first setDrawerType, which then passes the size itself.
        if (effect != null) {
            effect.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (effect == null) {
            return;
        }
        // Measured on the same uptime clock as effectStart.
        long elapsed = SystemClock.uptimeMillis() - effectStart;
        // Example: 400 ms elapsed gives 0.4; 1000 ms or more is clamped to 1.
        float alpha = Math.min(1f, elapsed / (float) FADE_MS);
        boolean more = effect.onDraw(canvas, alpha);
        // Once the fade is done and the effect returns false, no frame is requested until
        // something invalidates the view again, such as onResume or a new type.
        if ((more || alpha < 1f) && !paused) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Stops only the frame requests; the effect and its state are kept.
     */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        // Restarts the frame loop that onDraw stopped posting while paused.
        invalidate();
    }

    /**
     * After this, onDraw returns at once. A later setDrawerType builds a new effect because effect
     * is null, but paused stays true until onResume.
     */
    public void onDestroy() {
        paused = true;
        effect = null;
    }
}
