/*
 * Custom view that draws today's sun arc with the sun's current position, a spinning fan with wind
 * speed and direction, the pressure, and the sunrise and sunset times. setData stores the current
 * and daily weather; onSizeChanged derives every size from the view height and prebuilds the arc,
 * blade and arrow paths; onDraw paints from those cached values and, while the view is on screen,
 * schedules another frame so the fan keeps turning. Nothing is drawn until both current and daily
 * data exist.
 */
package com.ralnoren.weather.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.ralnoren.weather.R;
import com.ralnoren.weather.model.weather.WeatherModelInfo;
import com.ralnoren.weather.model.weather.module.WeatherDailyInfo;
import com.ralnoren.weather.model.weather.module.WeatherNowInfo;
import com.ralnoren.weather.util.ScreenUtils;

import java.util.Calendar;

public class AstroView extends View {

    private int viewWidth;      // 画布宽度
    private int viewHeight;     // 画布高度
    private float density;      // 像素密度

    private WeatherNowInfo nowInfo;           // 天气实况
    private WeatherDailyInfo dailyInfo;     // 每日天气

    /**
     * Fraction of a full turn, kept between 0 and 1 and advanced once per onDraw.
     */
    private float rotation;      // 转动变量
    private float arrowLength;   // 箭头长度

    private Path arcPath = new Path();      // 半弧（日升、日落）
    private float arcRadius;               // 半弧半径
    /**
     * Vertical drop from the top of the arc to its two ends, which lie on the horizon line; set to
     * 8.5 text sizes in onSizeChanged.
     */
    private float arcHeight;               // 半弧高度
    private RectF arcRect = new RectF();    // 半弧范围矩形
    private Path bladePath = new Path();    // 风扇叶（风向）
    private Path arrowPath = new Path();    // 箭头（风向）
    private float textHeight;               //绘制文字的高度

    private DashPathEffect dashEffect;      // 虚线效果
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);  // 画笔
    private int paintColor;                 // 画笔的颜色

    private Rect visibleRect = new Rect();    // 自身可见的矩形

    private int secondaryColor;             // 第二颜色

    public AstroView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;

        // Dashes and gaps of 3 dp each, used for the sun arc.
        dashEffect = new DashPathEffect(new float[]{3 * density, 3 * density}, 1);

        paintColor = context.getResources().getColor(R.color.colorPrimaryDark2);
        secondaryColor = context.getResources().getColor(R.color.colorAccent3);

        // 字体
        textPaint.setColor(paintColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);

        if (isInEditMode()) {

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Both are needed: setData can leave dailyInfo null when the weather has no daily list.
        if (dailyInfo == null || nowInfo == null) {
            return;
        }

        textPaint.setColor(paintColor);
        float textSize = textPaint.getTextSize();

        // Text, wind, horizon and times share one try block and the sun has another, so a failure
        // in one still lets the other draw and the redraw loop still run.
        try {
            // 1. 绘制日出日落的半弧
            textPaint.setStrokeWidth(density);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(0x55000000);
            textPaint.setPathEffect(dashEffect);
            canvas.drawPath(arcPath, textPaint);
            textPaint.setPathEffect(null);

            // 2. 绘制风向风速
            textPaint.setColor(paintColor);
            int layerId = canvas.save();
            // Moves the origin to the fan hub; the arrow path hangs arrowLength below it, so its
            // base lands exactly on the horizon at arcHeight + textSize, and the labels start
            // three text sizes to the right.
            canvas.translate(viewWidth / 2.0f - 1 * arrowLength, arcHeight + textSize - arrowLength);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText("风速", textSize * 2 + textSize, -textSize, textPaint);
            canvas.drawText(nowInfo.getWindSpeed() + "km/h " + nowInfo.getWindDirection(), textSize * 2 + textSize, 0, textPaint);

            // a. 绘制风向箭头
            textPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(arrowPath, textPaint);

            // b. 绘制风扇叶片
            {
                canvas.rotate(rotation * 360);

                // An unparseable speed leaves 0, which the 0.75 floor lifts so the fan always
                // turns; 10 km/h adds 0.01 per frame, one turn per 100 frames, while the floor
                // needs about 1334 frames.
                float wind = 0;
                try {
                    wind = Float.valueOf(nowInfo.getWindSpeed());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wind = Math.max(wind, 0.75f);
                rotation += wind * 0.001f;
                if (rotation > 1.0f) {
                    rotation = 0.0f;
                }

                // The same blade is drawn three times, 120 degrees apart, around the hub.
                textPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(bladePath, textPaint);
                canvas.rotate(120);
                canvas.drawPath(bladePath, textPaint);
                canvas.rotate(120);
                canvas.drawPath(bladePath, textPaint);
            }

            canvas.restoreToCount(layerId);
            textPaint.setStyle(Paint.Style.STROKE);

            // 2. 绘制地平线
            {
                // The horizon spans the arc's full diameter at the height of the arc's ends.
                float x1 = viewWidth / 2.0f - arcRadius;
                float y1 = arcHeight + textSize;
                float x2 = viewWidth - x1;
                float y2 = y1;

                canvas.drawLine(x1, y1, x2, y2, textPaint);
            }

            // 3. 绘制日出日落细节
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.RIGHT);

            // a. 绘制气压
            {
                float x = viewWidth / 2.0f + arcRadius - 2.5f * textSize;
                float y = arcHeight + textHeight;
                canvas.drawText("气压 " + nowInfo.getPressure() + "hpa", x, y, textPaint);
            }

            // b. 日出日落时间
            {
                float x = viewWidth / 2.0f - arcRadius;

                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("日出 " + dailyInfo.getSunRise(), x, textHeight + 10.5f * textSize, textPaint);

                x = viewWidth - x;
                canvas.drawText(dailyInfo.getSunSet() + " 日落", x, 10.5f * textSize + textHeight, textPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 绘制太阳位置
        try {
            int sunriseSecond;
            int sunsetSecond;

            // 1. 先计算日出日落的时刻
            {
                // Times are expected as "HH:mm", so "06:30" becomes 23400 seconds; any other
                // format throws, is caught below, and only the sun is skipped.
                String sunriseTime = dailyInfo.getSunRise();
                String[] array = sunriseTime.split(":");
                int hour = Integer.valueOf(array[0]);
                int minute = Integer.valueOf(array[1]);
                int second = 0;

                sunriseSecond = hour * 60 * 60 + minute * 60 + second;

                String sunsetTime = dailyInfo.getSunSet();
                array = sunsetTime.split(":");
                hour = Integer.valueOf(array[0]);
                minute = Integer.valueOf(array[1]);
                second = 0;

                sunsetSecond = hour * 60 * 60 + minute * 60 + second;
            }

            // 2. 计算当前应该显示的位置
            {
                Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);
                int second = now.get(Calendar.SECOND);

                int secondNow = hour * 60 * 60 + minute * 60 + second;

                // 清晨与日落之间
                if (secondNow >= sunriseSecond && secondNow <= sunsetSecond) {
                    canvas.save();
                    // Same center as arcRect in onSizeChanged.
                    canvas.translate(viewWidth / 2.0f, arcRadius + textSize);

                    // 计算角度
                    float progress = (secondNow - sunriseSecond) / (float) (sunsetSecond - sunriseSecond);
                    // Maps daylight progress onto the 150-degree arc: rotating by angle and
                    // stepping left by arcRadius puts the sun at angle - 180 degrees, so 15 gives
                    // the arc start at -165 and 165 its end at -15. Sunrise 06:00, sunset 18:00
                    // and now 12:00 give progress 0.5, angle 90, the top of the arc.
                    float angle = 15 + 150 * progress;

                    // 画太阳
                    float radius = 4 * density;
                    canvas.rotate(angle);

                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setColor(secondaryColor);
                    textPaint.setStrokeWidth(1.333f * density);
                    canvas.translate(-arcRadius, 0);
                    // Undoing the rotation keeps the rays upright around the sun.
                    canvas.rotate(-angle);
                    canvas.drawCircle(0, 0, radius, textPaint);

                    textPaint.setStyle(Paint.Style.STROKE);

                    // 画太阳四周的细线
                    for (int i = 0; i < 8; i++) {
                        double radians = Math.toRadians(45 * i);
                        float offsetX = (float) (radius * Math.cos(radians) * 1.6f);
                        float offsetY = (float) (radius * Math.sin(radians) * 1.6f);

                        canvas.drawLine(0 + offsetX, offsetY,
                                0 + offsetX * 1.4f, offsetY * 1.4f, textPaint);
                    }

                    textPaint.setColor(paintColor);

                    canvas.restore();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 自身可见时继续刷新，形成动画
        getGlobalVisibleRect(visibleRect);
        // Redraws are chained frame by frame only while the visible rect is non-empty; once it is
        // empty the loop stops until something else invalidates the view.
        if (!visibleRect.isEmpty()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        try {
            // All geometry scales with the height: a 120 px tall view gives text size 10,
            // arcHeight 85 and arcRadius about 114.7.
            float textSize = viewHeight / 12.0f;
            textPaint.setTextSize(textSize);
            textHeight = ScreenUtils.getTextHeight(textPaint);

            // 计算弧形
            arcPath.reset();
            arcHeight = textSize * 8.5f;
            double angle = Math.toRadians(15);
            // The arc's ends sit 15 degrees above its horizontal center line, so the drop from its
            // top to its ends is R(1 - sin 15°); solving that for arcHeight gives the radius.
            arcRadius = (float) (arcHeight / (1 - Math.sin(angle)));
            float centerX = viewWidth / 2.0f;
            float left = centerX - arcRadius;
            float top = textSize;
            float right = viewWidth - left;
            float bottom = 2 * arcRadius + top;

            arcRect.left = left;
            arcRect.top = top;
            arcRect.right = right;
            arcRect.bottom = bottom;

            // Starts at -165 degrees and sweeps 150 clockwise to -15, the upper part of the
            // circle.
            arcPath.addArc(arcRect, -165, 150);

            // 风扇叶
            bladePath.reset();
            float gap = textSize * 0.2f;
            float offsetY = textSize * 2.0f;
            float ratio = 1.6f;
            float offsetArc = gap * ratio;
            // A half circle round the hub, shifted up by offsetArc, then two curves meeting at a
            // point two text sizes higher, giving one blade that points straight up.
            bladePath.addArc(new RectF(-gap, -gap - offsetArc, gap, gap - offsetArc), 0, 180);
            bladePath.quadTo(-gap * 1.0f, -offsetY * 0.5f - offsetArc, 0, -offsetY - offsetArc);
            bladePath.quadTo(gap * 1.0f, -offsetY * 0.5f - offsetArc, gap, -offsetArc);
            bladePath.close();

            // 风向指针
            arrowPath.reset();
            // A thin triangle with its tip at the origin and a base half a text size wide, four
            // text sizes below it.
            arrowPath.moveTo(0, 0);

            float width = 0.5f * textSize;
            float height = 4.0f * textSize;
            arrowPath.lineTo(width / 2.0f, height);
            arrowPath.lineTo(-width / 2.0f, height);
            arrowPath.close();

            arrowLength = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(WeatherModelInfo weatherInfo) {
        // Ignored without current conditions; the first daily entry is taken as today's, and an
        // earlier dailyInfo is kept when the new data has no daily list.
        if (weatherInfo == null || weatherInfo.getNowInfo() == null) {
            return;
        }

        try {
            // 1. 设置天气
            WeatherNowInfo nowInfo = weatherInfo.getNowInfo();
            this.nowInfo = nowInfo;

            // 2. 日出日落
            WeatherDailyInfo todayDaily = null;
            if (weatherInfo.getDailyInfos() != null
                    && weatherInfo.getDailyInfos().size() > 0) {
                todayDaily = weatherInfo.getDailyInfos().get(0);
            }
            if (todayDaily != null) {
                this.dailyInfo = todayDaily;
            }

            // 3. 更新界面
            if (nowInfo != null || dailyInfo != null) {
                invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置画笔颜色
     *
     * @param color 颜色
     */
    public void setPaintColor(int color) {
        // -1 is treated as no color and keeps the current one.
        if (color == -1) {
            return;
        }

        paintColor = color;
        invalidate();
    }
}
