/*
 * Exposes the host package's drawable resource ids as static int fields, each copied from the
 * matching R.drawable entry when this class is first initialized. Callers read these fields
 * instead of R directly, so their code depends on this class rather than on the generated R class.
 * The fields are not final, so any code may overwrite an id after initialization, and every later
 * reader sees the new value.
 */
package ad.download.resources;

import com.bytedance.sdk.openadsdk.adhost.R;

/**
 * Marked final so it cannot be subclassed, but it declares no constructor, so Java still supplies
 * a public default one even though every member is static.
 */
public final class DownloadDrawableIds {
  /**
   * Each id is a plain int, so the compiler will not stop a drawable id from being passed where a
   * layout, style or view id is expected.
   */
  public static int appdownloader_action_bg = R.drawable.appdownloader_action_bg;

  public static int appdownloader_action_new_bg = R.drawable.appdownloader_action_new_bg;

  public static int appdownloader_ad_detail_download_progress = R.drawable.appdownloader_ad_detail_download_progress;

  public static int appdownloader_detail_download_success_bg = R.drawable.appdownloader_detail_download_success_bg;

  public static int appdownloader_download_progress_bar_horizontal = R.drawable.appdownloader_download_progress_bar_horizontal;

  public static int appdownloader_download_progress_bar_horizontal_new = R.drawable.appdownloader_download_progress_bar_horizontal_new;

  public static int appdownloader_download_progress_bar_horizontal_night = R.drawable.appdownloader_download_progress_bar_horizontal_night;

  public static int ttdownloader_bg_ad_corner_red_button = R.drawable.ttdownloader_bg_ad_corner_red_button;

  public static int ttdownloader_bg_ad_install_vivo = R.drawable.ttdownloader_bg_ad_install_vivo;

  public static int ttdownloader_bg_ad_left_corner_gray = R.drawable.ttdownloader_bg_ad_left_corner_gray;

  public static int ttdownloader_bg_ad_right_corner_gray = R.drawable.ttdownloader_bg_ad_right_corner_gray;

  public static int ttdownloader_bg_ad_white_top_corner = R.drawable.ttdownloader_bg_ad_white_top_corner;

  public static int ttdownloader_bg_button_blue_corner = R.drawable.ttdownloader_bg_button_blue_corner;

  public static int ttdownloader_bg_huawei_btn1 = R.drawable.ttdownloader_bg_huawei_btn1;

  public static int ttdownloader_bg_huawei_btn2 = R.drawable.ttdownloader_bg_huawei_btn2;

  public static int ttdownloader_bg_kllk_btn1 = R.drawable.ttdownloader_bg_kllk_btn1;

  public static int ttdownloader_bg_kllk_btn2 = R.drawable.ttdownloader_bg_kllk_btn2;

  public static int ttdownloader_bg_phone_border = R.drawable.ttdownloader_bg_phone_border;

  public static int ttdownloader_bg_phone_cover = R.drawable.ttdownloader_bg_phone_cover;

  public static int ttdownloader_bg_transparent = R.drawable.ttdownloader_bg_transparent;

  public static int ttdownloader_bg_vivo_btn1 = R.drawable.ttdownloader_bg_vivo_btn1;

  public static int ttdownloader_bg_vivo_btn2 = R.drawable.ttdownloader_bg_vivo_btn2;

  public static int ttdownloader_bg_white_corner = R.drawable.ttdownloader_bg_white_corner;

  public static int ttdownloader_icon_finger = R.drawable.ttdownloader_icon_finger;
}
