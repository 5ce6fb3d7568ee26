/*
 * Bar chart of daily temperature ranges: each day is a vertical line from its high to its low,
 * labeled with both values. setData records the two series plus the overall highest high and
 * lowest low, which onDraw uses to map values onto the full view height, with the maximum at the
 * top; onMeasure defaults the height to 140 dp.
 */
package com.ralnoren.weather.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ralnoren.weather.R;
import com.ralnoren.weather.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartView extends View {

  private List<Integer> highValues = new ArrayList<>();
  private List<Integer> lowValues = new ArrayList<>();

  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private int minValue;
  private int maxValue;
  private int textOffset;
  private float scaleFactor = 1.0f;

  public ChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** One bar per day, from its high to its low; the chart spans the lowest low to the highest high. */
  public void setData(List<Integer> highValues, List<Integer> lowValues) {
    // highValues decides the number of bars, so lowValues needs at least as many entries;
    // Collections.max and min throw on an empty list.
    this.highValues = highValues;
    this.lowValues = lowValues;
    maxValue = Collections.max(highValues);
    minValue = Collections.min(lowValues);
    invalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    //柱状图的宽度，柱状图间距等于柱状图宽度
    int width = (int) ((float) getWidth() / (highValues.size() * 2));
    paint.setStrokeWidth(width / 3);

    Rect rect = new Rect();

    for (int i = 0; i < highValues.size(); i++) {

      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(0xFFE1E5E8);
      //柱状图的起始位置
      int from = (1 + i * 2) * width;
      //左右两个条形图的纵坐标，将数值移位0-1区间的，再乘以柱状图最大高度
      int high = (int) ((float) getHeight() / (maxValue - minValue)) * (maxValue - highValues.get(i));
      int low = (int) ((float) getHeight() / (maxValue - minValue)) * (maxValue - lowValues.get(i));

      canvas.drawLine(from, high * scaleFactor, from, low * scaleFactor, paint);

      paint.setStyle(Paint.Style.FILL);
      paint.setColor(getContext().getResources().getColor(R.color.base_white));

      // The high label's baseline sits one text height below the bar's top end, and the low
      // label's baseline at its bottom end, both centered on the bar.
      String hightempStr = String.valueOf(highValues.get(i));

      //获取温度字符串所占的范围
      paint.getTextBounds(hightempStr, 0, hightempStr.length(), rect);
      //在柱状图顶部的合适位置绘制温度字符串
      canvas.drawText(hightempStr
          + "°", from - rect.width() / 2, high * scaleFactor + rect.height() + textOffset, paint);

      String lowtempStr = String.valueOf(lowValues.get(i));

      //获取温度字符串所占的范围
      paint.getTextBounds(lowtempStr, 0, lowtempStr.length(), rect);
      //在柱状图底部的合适位置绘制温度字符串
      canvas.drawText(lowtempStr + "°", from - rect.width() / 2, low * scaleFactor
          - textOffset, paint);
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    final int desiredHeight = ScreenUtils.dpToPx(getContext(), 140);

    // Width always takes the given spec size, whatever the mode; only the height falls back to 140
    // dp, capped by an AT_MOST limit.
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int width;
    int height;

    //Measure Width
    if (widthMode == MeasureSpec.EXACTLY) {
      //Must be this size
      width = widthSize;
    } else {
      width = widthSize;
    }

    //Measure Height
    if (heightMode == MeasureSpec.EXACTLY) {
      //Must be this size
      height = heightSize;
    } else if (heightMode == MeasureSpec.AT_MOST) {
      //Can't be bigger than...
      height = Math.min(desiredHeight, heightSize);
    } else {
      //Be whatever you want
      height = desiredHeight;
    }

    //MUST CALL THIS
    setMeasuredDimension(width, height);
  }
}
