/*
 * Exposes the host package's style resource ids as static int fields copied from R.style at class
 * initialization; these are style ids, not view or drawable ids, and belong only where a style is
 * expected.
 */
package ad.download.resources;

import com.bytedance.sdk.openadsdk.adhost.R;

public final class DownloadStyleIds {
  public static int appdownloader_style_detail_download_progress_bar = R.style.appdownloader_style_detail_download_progress_bar;

  public static int appdownloader_style_notification_text = R.style.appdownloader_style_notification_text;

  public static int appdownloader_style_notification_title = R.style.appdownloader_style_notification_title;

  public static int appdownloader_style_progress_bar = R.style.appdownloader_style_progress_bar;

  public static int appdownloader_style_progress_bar_new = R.style.appdownloader_style_progress_bar_new;

  public static int ttdownloader_translucent_dialog = R.style.ttdownloader_translucent_dialog;
}
