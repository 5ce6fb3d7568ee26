/*
 * An effect that paints nothing: onDraw returns false, and it is always built with the dark flag
 * set.
 */
package com.ralnoren.weather.effect;

import android.content.Context;
import android.graphics.Canvas;

public class EmptyEffect extends WeatherEffect {

    public EmptyEffect(Context context) {
        super(context, true);
    }

    @Override
    public boolean onDraw(Canvas canvas, float alpha) {
        return false;
    }
}
