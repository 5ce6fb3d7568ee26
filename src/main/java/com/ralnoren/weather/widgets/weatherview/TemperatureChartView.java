/*
 * Base for the temperature charts: subclasses hand in a list, each item gets one column of the
 * screen width divided by columnNumber, and the view is as wide as all columns together.
 * Subclasses draw text rows with drawText and lines with drawTemperatureLine from onDraw, both
 * placed at column centres. Setters that change only looks call invalidate, while those that
 * change the width also call requestLayout.
 */
package com.ralnoren.weather.widgets.weatherview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the daily and hourly charts: one column per item, columnNumber columns to a
 * screen width, and temperature lines drawn through the column centres (line type 1: curved,
 * otherwise straight).
 */
public abstract class TemperatureChartView<T> extends View {
    protected List<T> list = new ArrayList<>();
    protected final float density;
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int lineType = 0;
    /**
     * In pixels: passed to setStrokeWidth without scaling by density.
     */
    protected int lineWidth = 2;
    /**
     * Columns per screen width: 6 on a 1080 px wide screen gives 180 px columns, so 24 hourly
     * items make the view 4320 px wide.
     */
    protected int columnNumber = 6;
    protected int dayLineColor = 0xFFFFFFFF;
    protected int nightLineColor = 0xFFFFFFFF;
    protected int dayCircleColor = 0xFFFFFFFF;
    protected int dayTextColor = 0xFFFFFFFF;

    public TemperatureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * Zero or less would give infinite or negative column widths, so such counts are refused with
     * a checked Exception that callers must handle.
     */
    public void setColumnNumber(int columnNumber) throws Exception {
        if (columnNumber <= 0) {
            throw new Exception("column number must be positive: " + columnNumber);
        }
        this.columnNumber = columnNumber;
        requestLayout();
    }

    public void setColors(int dayLineColor, int nightLineColor) {
        this.dayLineColor = dayLineColor;
        this.nightLineColor = nightLineColor;
        invalidate();
    }

    public void setDayCircleColor(int color) {
        dayCircleColor = color;
        invalidate();
    }

    public void setDayTextColor(int color) {
        dayTextColor = color;
        invalidate();
    }

    /**
     * The list is kept as given and must not be null, since getItemCount and onDraw use it
     * directly; its size sets the width, hence requestLayout too.
     */
    public void setList(List<T> list) {
        this.list = list;
        requestLayout();
        invalidate();
    }

    protected int getItemCount() {
        return list.size();
    }

    /**
     * Uses the display width, not the view's own, so a column is the same size however wide the
     * view is measured.
     */
    protected float getColumnWidth() {
        return getResources().getDisplayMetrics().widthPixels / (float) columnNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is ignored: the width is columnWidth times item count, 0 for an
        // empty list; the height follows the parent's spec.
        setMeasuredDimension((int) (getColumnWidth() * getItemCount()),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    protected void drawText(Canvas canvas, String text, int column, float y, int color) {
        if (text == null) {
            return;
        }
        textPaint.setColor(color);
        canvas.drawText(text, getColumnWidth() * (column + 0.5f), y, textPaint);
    }

    /**
     * Draws values as a line between top and bottom (min at bottom, max at top), a circle on each
     * point and the value in degrees above (or below) it.
     */
    protected void drawTemperatureLine(Canvas canvas, int[] values, int min, int max, float top, float bottom,
                                       int lineColor, int circleColor, int textColor, boolean textAbove) {
        if (values.length == 0) {
            return;
        }
        float columnWidth = getColumnWidth();
        // Clamped to 1 so a flat series doesn't divide by zero; all its points then lie on the
        // bottom edge.
        float range = Math.max(1, max - min);
        float[] xs = new float[values.length];
        float[] ys = new float[values.length];
        Path path = new Path();
        for (int i = 0; i < values.length; i++) {
            xs[i] = columnWidth * (i + 0.5f);
            // Maps min to bottom and max to top: with min 15, max 25, top 100 and bottom 300, a
            // value of 20 gives 300 - 5/10 × 200 = 200.
            ys[i] = bottom - (values[i] - min) / range * (bottom - top);
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else if (lineType == 1) {
                float midX = (xs[i - 1] + xs[i]) / 2;
                // Both control points sit at the midpoint x, at the previous and the current
                // height, so the curve meets each point level and never overshoots between them.
                path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(circleColor);
        textPaint.setColor(textColor);
        for (int i = 0; i < values.length; i++) {
            canvas.drawCircle(xs[i], ys[i], 3 * density, linePaint);
            // drawText places text by its baseline, so a label below the point needs room for the
            // 12 dp text: 18 dp under against 8 dp above.
            canvas.drawText(values[i] + "°", xs[i], textAbove ? ys[i] - 8 * density : ys[i] + 18 * density, textPaint);
        }
    }
}
