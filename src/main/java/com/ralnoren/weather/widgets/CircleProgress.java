/*
 * Draws a ring gauge sized to the view: a full grey track circle with an arc over it that grows
 * with progress. Both paints share an 8dp stroke. Each setter invalidates the view, so the next
 * onDraw picks up the change.
 */
package com.ralnoren.weather.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralnoren.weather.R;

/**
 * AQI ring: a gray track with an arc whose length is progress out of MAX (the top of the AQI
 * scale). The arc is painted with the sweep gradient when one is set, else with the ring colour.
 */
public class CircleProgress extends View {
    /**
     * Progress is clamped to 0..MAX, so a full circle means a value of 500 or more.
     */
    private static final float MAX = 500f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final int ringProgressColor;
    private float progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ringWidth = 8 * context.getResources().getDisplayMetrics().density;
        ringProgressColor = ContextCompat.getColor(context, R.color.aqi_ring);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.gray));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(ringProgressColor);
    }

    public int getRingProgressColor() {
        return ringProgressColor;
    }

    public void setSweepGradient(SweepGradient sweepGradient) {
        // While a shader is set, it takes precedence over the paint colour.
        ringPaint.setShader(sweepGradient);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the stroke inside the view bounds.
        float inset = trackPaint.getStrokeWidth() / 2;
        ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringRect, 0, 360, false, trackPaint);
        // The arc starts at 90 degrees, which on a Canvas points straight down, and runs
        // clockwise; progress 125 sweeps 360 * 125 / 500 = 90 degrees.
        canvas.drawArc(ringRect, 90, 360 * progress / MAX, false, ringPaint);
    }
}
