/*
 * Paints a cloudy scene: three large translucent circles slide back and forth along short lines
 * near the top edge, then six small bitmaps cross from left to right in the upper part of the
 * view. Both sets are built in onSizeChanged from the first size it receives. Each onDraw call
 * advances every circle and sprite by one step, so the motion follows the frame rate.
 */
package com.ralnoren.weather.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ralnoren.weather.R;

import java.util.ArrayList;

public class CloudEffect extends WeatherEffect {

    final ArrayList<PulseDot> puffs = new ArrayList<>();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap flakeBitmapA;
    private Bitmap flakeBitmapB;
    private ArrayList<Flake> flakes = new ArrayList<>();

    public CloudEffect(Context context, boolean darkTheme) {
        super(context, darkTheme);

        flakeBitmapA = WeatherEffect.loadBitmap(context, R.drawable.snow_a);
        flakeBitmapB = WeatherEffect.loadBitmap(context, R.drawable.snow_b);
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);

        // The empty check keeps the first layout on later size changes instead of adding more
        // circles.
        if (puffs.size() == 0) {
            // Sizes and offsets are fractions of the width, baseY included, and the negative
            // factors put the centres above the top edge; at width 1000 the first circle sits at
            // (200, -300) with radius 560.
            puffs.add(new PulseDot(width * 0.2f, width * -0.3f, width * 0.060f, width * 0.022f, width * 0.56f, .0015f, dark_ ? 0x183C6B8C : 0x28FFFFFF));
            puffs.add(new PulseDot(width * 0.58f, width * -0.35f, width * -0.150f, width * 0.032f, width * 0.6f, .00125f, dark_ ? 0x223C6B8C : 0x33FFFFFF));
            puffs.add(new PulseDot(width * 0.9f, width * -0.19f, width * 0.080f, width * -0.015f, width * 0.44f, .0025f, dark_ ? 0x153C6B8C : 0x15FFFFFF));
        }

        if (flakes.size() == 0) {
            flakes = new ArrayList<>();
            flakes.add(new Flake(width, height, 30, flakeBitmapA));
            flakes.add(new Flake(width, height, 30, flakeBitmapB));
            flakes.add(new Flake(width, height, 50, flakeBitmapA));
            flakes.add(new Flake(width, height, 50, flakeBitmapB));
            flakes.add(new Flake(width, height, 40, flakeBitmapA));
            flakes.add(new Flake(width, height, 40, flakeBitmapB));
        }
    }

    @Override
    public boolean onDraw(Canvas canvas, float alpha) {
        for (PulseDot p : puffs) {
            p.draw(canvas, paint, alpha);
        }

        // The circles leave the paint set to their own colour, so it is reset to opaque white
        // before the bitmaps are drawn.
        paint.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        for (Flake flake : flakes) {
            flake.draw(canvas, paint);
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        if (dark_)
            return R.layout.text_cloud_night;
        else
            return R.layout.text_cloud_day;
    }

    /**
     * A circle that drifts back and forth along a line while its phase oscillates between 0 and 1.
     */
    public static class PulseDot {
        private final float centerX;
        private final float baseY;
        private final float driftX;
        private final float driftY;
        private final float radius;

        private final float pulseSpeed;
        private final int color;

        private boolean rising = true;
        private float phase = 0;

        public PulseDot(float centerX, float baseY, float driftX, float driftY, float radius, float pulseSpeed, int color) {
            this.centerX = centerX;
            this.baseY = baseY;
            this.driftX = driftX;
            this.driftY = driftY;
            this.radius = radius;
            this.pulseSpeed = pulseSpeed;
            this.color = color;
        }

        public void draw(Canvas canvas, Paint paint, float alpha) {
            // The step is drawn again each frame between 70% and 130% of pulseSpeed; for .0015
            // that is .00105 to .00195, so one sweep of phase takes roughly 510 to 950 frames.
            float ps = randomRange(pulseSpeed * 0.7f, pulseSpeed * 1.3f);

            if (rising) {
                phase += ps;

                if (phase > 1.0) {
                    phase = 1.0f;
                    rising = false;
                }
            } else {
                phase -= ps;

                if (phase < 0.0f) {
                    phase = 0.0f;
                    rising = true;
                }
            }

            // Phase 0 puts the centre at (centerX, baseY) and phase 1 shifts it by (driftX,
            // driftY); the clamping above keeps it on that segment.
            final float cx = centerX + driftX * phase;
            final float cy = baseY + driftY * phase;

            // The colour's alpha byte is scaled by the caller's alpha: 0x28 is 40, so a is about
            // 0.157 when alpha is 1.
            final float a = alpha * (Color.alpha(color) / 255.0f);
            paint.setColor(withAlpha(a, color));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    /**
     * A bitmap that moves from the left edge to maxX and then restarts at a new random height and speed.
     */
    public static class Flake {
        public float y;
        public float speed;
        public Bitmap bitmap;
        public float progress;
        public float maxX;
        public float screenHeight;
        private float startX;
        private float baseSpeed;

        public Flake(float maxX, float screenHeight, float baseSpeed, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.y = screenHeight * randomRange(0.05f, 0.3f);
            this.maxX = maxX;
            this.screenHeight = screenHeight;
            this.baseSpeed = baseSpeed;
            this.speed = baseSpeed * randomRange(0.7f, 1.1f);
            // A random starting progress spreads the sprites along the path; since it is at most
            // maxX / speed, the first x falls between minus the bitmap width and maxX minus that
            // width.
            this.progress = randomRange(0, maxX / this.speed);
            this.startX = -this.bitmap.getWidth();
        }

        public void draw(Canvas canvas, Paint paint) {
            // x moves speed × .025 pixels per frame, so with speed 30 it advances 0.75 px and one
            // pass takes about (maxX + bitmap width) / 0.75 frames.
            progress += .025f;
            float x = progress * speed + startX;

            // Past maxX the sprite gets a new height and speed and progress restarts, but this
            // frame still draws at the old x.
            if (x > maxX) {
                y = screenHeight * randomRange(0.05f, 0.3f);
                speed = baseSpeed * randomRange(0.7f, 1.1f);
                progress = 0;
            }

            canvas.drawBitmap(bitmap, x, y, paint);
        }

    }
}
