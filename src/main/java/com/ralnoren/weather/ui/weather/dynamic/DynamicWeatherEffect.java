/*
 * Base for weather animations that draw onto a Canvas and, given a DynamicWeatherView, take an
 * intensity level and start animating; setup supplies the drawing size.
 */
package com.ralnoren.weather.ui.weather.dynamic;

import android.animation.Animator;
import android.content.Context;
import com.ralnoren.weather.effect.DynamicWeatherView;

public abstract  class DynamicWeatherEffect implements DynamicDrawer{
    public abstract void setup(Context context, int width, int height);
    public abstract int getWeatherCode();
    public abstract void setLevel(DynamicWeatherView worldView,int weatherLevel);
    public abstract void startAnimation(DynamicWeatherView worldView, Animator.AnimatorListener animatorListener);
}
