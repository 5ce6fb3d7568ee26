/*
 * Returns true when called within 2000 ms of the previous call; every call, fast or not, resets
 * the shared timestamp.
 */
package com.ralnoren.weather.util;

/**
 * 类功能描述：快速点击
 */

public class ClickUtils {
  public static long lastClickTime = 0L;

  public static boolean isFastClick() {
    long currentTime = System.currentTimeMillis();
    boolean isFast;
    if (currentTime - lastClickTime < 2000) {
      isFast = true;
    } else {
      isFast = false;
    }
    lastClickTime = currentTime;
    return isFast;
  }
}
