/*
 * Paints a rainy sky from three translucent CloudEffect.PulseDot circles. They are built on the
 * first size change, and each onDraw call advances them by one step; the layout and colours depend
 * on the dark flag.
 */
package com.ralnoren.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralnoren.weather.R;

import java.util.ArrayList;

public class RainEffect extends WeatherEffect {

    final ArrayList<CloudEffect.PulseDot> dots = new ArrayList<>();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RainEffect(Context context, boolean darkTheme) {
        super(context, darkTheme);
    }

    @Override
    public int getLayoutId() {
        if (dark_)
            return R.layout.text_rain_night;
        else
            return R.layout.text_rain_day;
    }

    @Override
    public boolean onDraw(Canvas canvas, float alpha) {
        for (CloudEffect.PulseDot p : dots) {
            p.draw(canvas, paint, alpha);
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);

        // The circles are built only once, so later resizes keep the first width's geometry.
        // Unlike the cloud circles, the baseY factors here are positive, which puts the centres
        // inside the view, and the third is centred at 1.1 × width, past the right edge.
        if (dots.size() == 0) {
            dots.add(new CloudEffect.PulseDot(width * 0.2f, width * 0.3f, width * -0.060f, width * 0.022f, width * 0.56f, .0015f, dark_ ? 0x44374D5C : 0x4495A2AB));
            dots.add(new CloudEffect.PulseDot(width * 0.59f, width * 0.45f, width * 0.120f, width * 0.032f, width * 0.5f, .00125f, dark_ ? 0x55374D5C : 0x33627D90));
            dots.add(new CloudEffect.PulseDot(width * 1.1f, width * 0.25f, width * -0.080f, width * -0.015f, width * 0.42f, .0025f, dark_ ? 0x5A374D5C : 0x556F8A8D));
        }
    }
}
