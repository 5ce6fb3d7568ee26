/*
 * Each method builds a fresh a_2 from the given context, passes it colors resolved from resources
 * (white, grey and the theme color from ThemeUtils), and ends with a call that passes the content:
 * an HTML string with its content type, or a URL.
 */
package com.ralnoren.weather.util;

import android.content.Context;

import com.ralnoren.weather.R;
import com.thefinestartist.finestwebview.a_2;

public class WebViewUtils {

  /**
   * 加载html
   *
   * @param html Html code
   */
  public static void showHtml(Context context, String html) {
    a_2 finestWebView = new a_2(context);
    finestWebView.a(false);
    finestWebView.i(context.getResources().getColor(R.color.color_ffffff));
    // The theme color is looked up through ThemeUtils on each of these three calls, so it follows
    // the theme of the given context.
    finestWebView.j(context.getResources().getColor(ThemeUtils.getThemeColorRes(context)));
    finestWebView.b(context.getResources().getColor(ThemeUtils.getThemeColorRes(context)));
    finestWebView.h(context.getResources().getColor(ThemeUtils.getThemeColorRes(context)));
    finestWebView.b(false);
    finestWebView.a(context.getResources().getColor(R.color.color_a3a3a3));

    // The HTML goes in with an explicit UTF-8 content type and a null third argument.
    finestWebView.a(html, "text/html; charset=UTF-8", null);
  }

  public static void openUrl(Context context, String url) {
    a_2 finestWebView = new a_2(context);
    // Unlike showHtml, this path also passes five animation resources and three more boolean flags
    // before the URL.
    finestWebView.c(R.anim.slide_left_in);
    finestWebView.f(R.anim.slide_left_out);
    finestWebView.g(R.anim.slide_right_in);
    finestWebView.d(R.anim.fade_in);
    finestWebView.e(R.anim.fade_out);
    finestWebView.i(context.getResources().getColor(R.color.color_ffffff));
    finestWebView.j(context.getResources().getColor(ThemeUtils.getThemeColorRes(context)));
    finestWebView.b(context.getResources().getColor(ThemeUtils.getThemeColorRes(context)));
    finestWebView.h(context.getResources().getColor(ThemeUtils.getThemeColorRes(context)));
    finestWebView.b(false);
    finestWebView.d(true);
    finestWebView.e(true);
    finestWebView.c(true);
    finestWebView.a(context.getResources().getColor(R.color.color_a3a3a3));

    finestWebView.a(url);
  }
}
