/*
 * Draws a vertical station marker: a stroked ring centred in the view, a line from the top edge
 * down to the ring, another from the ring to the bottom edge, and a filled dot inside the ring
 * while checked. Colour, stroke width, dot radius and the checked state come from the
 * IndicatorItem styled attributes, falling back to the theme's primary colour and dp-based sizes.
 * setChecked changes the state later and requests a redraw.
 */
package com.ralnoren.weather.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralnoren.weather.util.ScreenUtils;
import com.ralnoren.weather.util.ThemeUtils;

import com.ralnoren.weather.R;

public class StationIndicator extends View{
    private int color;
    private boolean checked;
    private float strokeWidth;
    private Paint paint = new Paint();
    private float radius;
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        int canvasX = getWidth()/2;
        int canvasY = getHeight();
        //用dptoPx换算在不同手机上的大小
        int ringSpacing = ScreenUtils.dpToPx(getContext(),4);
        if (checked){
            paint.setStyle(Paint.Style.FILL);
            //(x,y,radius,paint)x:圆心在屏幕上的横坐标，单位像素，y:圆心在屏幕上的纵坐标，单位像素，
            //radius：圆半径，单位像素，paint：绘制的时候所用到的画笔
            canvas.drawCircle(canvasX,canvasY/2,radius,paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The ring sits 4dp outside the dot, so with the default 4dp radius the ring has an 8dp
        // radius and leaves a 4dp gap around the filled dot.
        canvas.drawCircle(canvasX,canvasY/2,radius+ringSpacing,paint);
        paint.setStrokeWidth(strokeWidth);
        // Both lines stop at the ring's edge so they do not cross it; e.g. on a 100px-high view
        // with radius plus spacing of 8px, they run from 0 to 42 and from 58 to 100.
        canvas.drawLine(canvasX,0,canvasX,canvasY/2-radius-ringSpacing,paint);
        canvas.drawLine(canvasX,canvasY/2+radius+ringSpacing,canvasX,canvasY,paint);
        super.onDraw(canvas);
    }

    public StationIndicator(Context context) {
        this(context, null);
    }

    public StationIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by their position in the R.styleable.IndicatorItem array: 0 is checked,
        // 1 is colour, 2 is radius and 3 is stroke width.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorItem);
        color = a.getColor(1, ThemeUtils.getThemeColor(context, R.attr.colorPrimary));
        strokeWidth = a.getDimension(3, ScreenUtils.dpToPx(context, 3));
        checked = a.getBoolean(0, false);
        radius = a.getDimension(2, ScreenUtils.dpToPx(context, 4));
        a.recycle();
    }

    public void setChecked(boolean checked) {
        // Skips the redraw when the state is unchanged; postInvalidate also allows this to be
        // called from a non-UI thread.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        postInvalidate();
    }
}
