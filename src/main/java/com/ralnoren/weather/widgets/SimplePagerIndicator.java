/*
 * Title strip and dot indicator for a ViewPager: it shows the current page's title centered above
 * a row of dots and, while swiping, cross-fades and slides between neighboring titles and moves
 * the highlighted dot in step. setViewPager registers the view as a page-change listener and loads
 * the titles; onPageScrolled turns the pager's position and offset into a signed pageOffset
 * relative to currentPage, which onDraw uses for both dot and text.
 */
package com.ralnoren.weather.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralnoren.weather.App;
import com.ralnoren.weather.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SimplePagerIndicator extends View implements ViewPager.OnPageChangeListener {

  private ViewPager viewPager;

  private int currentPage = 0;
  private float dotRadius;
  private Paint dotPaint;
  private Paint selectedPaint;
  private float dotSpacing = 10;
  private Paint textPaint;
  float textWidth;
  private float textSize;
  /**
   * Between -1 and 1: positive while moving toward the next page, negative toward the previous
   * one.
   */
  private float pageOffset = 0;

  private List<String> titles = new ArrayList<>(0);
  float textY;
  float indicatorY;

  public SimplePagerIndicator(Context context) {
    this(context, null);
  }

  public SimplePagerIndicator(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SimplePagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    textSize = ScreenUtils.sp2px(context, 18);
    dotRadius = 5;

    dotPaint = new Paint();
    dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    dotPaint.setStrokeWidth(2);
    dotPaint.setColor(Color.WHITE);
    dotPaint.setAntiAlias(true);
    dotPaint.setAlpha(100);

    selectedPaint = new Paint();
    selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    selectedPaint.setStrokeWidth(2);
    selectedPaint.setColor(Color.WHITE);
    selectedPaint.setAntiAlias(true);

    textPaint = new Paint();
    textPaint.setStrokeWidth(0);
    textPaint.setAntiAlias(true);
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(textSize);
    textPaint.setTypeface(App.getTypeface(context));
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * Needs setViewPager to have run and every page title to be non-null; call it again after the
   * adapter's pages change.
   */
  public void updateTitles() {
    currentPage = viewPager.getCurrentItem();
    titles.clear();

    PagerAdapter pagerAdapter = viewPager.getAdapter();
    int count = pagerAdapter.getCount();

    for (int i = 0; i < count; i++) {
      titles.add(pagerAdapter.getPageTitle(i).toString());
    }

    invalidate();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int itemCount = titles.size();
    if (itemCount == 0) {
      return;
    }

    float x;

    // Baseline that centers the font's top-to-bottom box on the view's middle; the dots sit a
    // radius plus 20 px below it.
    textY = (getHeight() / 2) - textPaint.getFontMetrics().top / 2 - textPaint.getFontMetrics().bottom / 2;
    indicatorY = textY + dotRadius + 20;
    // With 3 pages, radius 5 and spacing 10 the row is 50 px wide and starts 25 px left of center,
    // with dot centers 5, 25 and 45 px into it.
    float indicatorWidth = (dotRadius * 2) * itemCount + (itemCount - 1) * dotSpacing;
    x = (getWidth() / 2) - (indicatorWidth / 2f);
    // draw unselected indicator
    for (int i = 0; i < itemCount; i++) {
      canvas.drawCircle(x + (dotRadius * 2) * i + dotSpacing * i + dotRadius,
          indicatorY, dotRadius, dotPaint);
    }

    // draw selected indicator
    float drawSelectedX = (dotRadius * 2 + dotSpacing) * (pageOffset);
    canvas.drawCircle(x + (dotRadius * 2) * currentPage + dotSpacing * currentPage +
            dotRadius + drawSelectedX,
        indicatorY, dotRadius, selectedPaint);

    if (pageOffset >= 0) {
      // Moving forward at offset 0.5: textWidth is both titles' widths combined, the current title
      // shifts left by a quarter of it at half opacity, and the next title sits half of it right
      // of center, also shifted a quarter left, at half opacity.
      if (currentPage < titles.size() - 1) {
        textWidth = textPaint.measureText(titles.get(currentPage)) + textPaint.measureText(titles.get(currentPage + 1));
        textPaint.setAlpha((int) ((1 - Math.abs(pageOffset)) * 255));
        canvas.drawText(titles.get(currentPage), getWidth() / 2 - textWidth / 2 * pageOffset, textY, textPaint);
        textPaint.setAlpha((int) ((Math.abs(pageOffset)) * 255));
        canvas.drawText(titles.get(currentPage + 1), getWidth() / 2 + textWidth / 2 - textWidth / 2 * pageOffset, textY, textPaint);
      } else {
        textPaint.setAlpha((int) ((1 - Math.abs(pageOffset)) * 255));
        canvas.drawText(titles.get(currentPage), getWidth() / 2 - textWidth / 2 * pageOffset, textY, textPaint);
      }
    } else {
      // Moving backward mirrors this, with the previous title coming in from the left.
      if (currentPage > 0) {
        textWidth = textPaint.measureText(titles.get(currentPage)) + textPaint.measureText(titles.get(currentPage - 1));
        textPaint.setAlpha((int) ((1 - Math.abs(pageOffset)) * 255));
        canvas.drawText(titles.get(currentPage), getWidth() / 2 - textWidth / 2 * pageOffset, textY, textPaint);
        textPaint.setAlpha((int) ((Math.abs(pageOffset)) * 255));
        canvas.drawText(titles.get(currentPage - 1), getWidth() / 2 - textWidth / 2 - textWidth / 2 * pageOffset, textY, textPaint);
      }
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // 计算宽高
    final int desiredWidth = ScreenUtils.dpToPx(getContext(), 100);
    final int desiredHeight = ScreenUtils.dpToPx(getContext(), 48);

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    int width;
    int height;

    // 1. 宽度
    if (widthMode == MeasureSpec.EXACTLY) {
      // 精确大小的模式，使用外部给定的大小
      width = widthSize;
    } else if (widthMode == MeasureSpec.AT_MOST) {
      // 至多大小的模式，使用计算出来的大小，但是不能超出外部给定的大小
      width = Math.min(desiredWidth, widthSize);
    } else {
      // 不限制大小的模式，使用计算的大小
      width = desiredWidth;
    }

    // 2. 高度
    if (heightMode == MeasureSpec.EXACTLY) {
      height = heightSize;
    } else if (heightMode == MeasureSpec.AT_MOST) {
      height = Math.min(desiredHeight, heightSize);
    } else {
      height = desiredHeight;
    }

    setMeasuredDimension(width, height);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The pager reports the leftmost visible page. Going forward from page 2, position is 2 and
    // the offset is used as is; going back, position is 1 and offset 0.7 gives -0.3. Once
    // onPageSelected changes currentPage mid-swipe, the same formula switches sign, keeping dot
    // and titles continuous.
    if (position >= currentPage) {
      pageOffset = positionOffset;
    }
    else if (position < currentPage) {
      pageOffset = -(1 - positionOffset);
    }
    invalidate();
  }

  @Override public void onPageSelected(int position) {
    currentPage = position;
    invalidate();
  }

  @Override public void onPageScrollStateChanged(int state) {
  }

  public void setViewPager(ViewPager viewPager) {
    // Attaching the same pager again does nothing; switching pagers first drops this listener from
    // the old one, and a pager without an adapter causes an IllegalStateException.
    if (this.viewPager == viewPager) {
      return;
    }
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(this);
    }
    if (viewPager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    this.viewPager = viewPager;
    this.viewPager.addOnPageChangeListener(this);

    updateTitles();
  }
}
