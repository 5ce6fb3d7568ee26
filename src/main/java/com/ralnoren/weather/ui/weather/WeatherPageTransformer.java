/*
 * Fades pages in a ViewPager by position: opacity falls linearly from 1 at the centre to 0 one
 * page away, so position -0.25 gives 0.75, and pages beyond one page are hidden.
 */
package com.ralnoren.weather.ui.weather;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 天气界面淡入淡出Transformer
 *
 */
public class WeatherPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setAlpha(0);

        } else if (position <= 0) {
            view.setAlpha(1 + position);

        } else if (position <= 1) {
            view.setAlpha(1 - position);

        } else {
            view.setAlpha(0);
        }
        // Holds the page in place, so it fades instead of sliding.
        view.setTranslationX(view.getWidth() * -position);
    }
}
