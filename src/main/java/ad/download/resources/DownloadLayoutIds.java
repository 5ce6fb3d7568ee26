/*
 * Exposes the host package's layout resource ids as static int fields, each copied from R.layout
 * at class initialization, so callers can inflate these layouts without referencing R.
 */
package ad.download.resources;

import com.bytedance.sdk.openadsdk.adhost.R;

/**
 * As in the other id holders here, the fields stay mutable, so a reassignment applies to all later
 * readers.
 */
public final class DownloadLayoutIds {
  public static int appdownloader_notification_layout = R.layout.appdownloader_notification_layout;

  public static int ttdownloader_dialog_apk_install_guide = R.layout.ttdownloader_dialog_apk_install_guide;

  public static int ttdownloader_dialog_reserve_wifi = R.layout.ttdownloader_dialog_reserve_wifi;

  public static int ttdownloader_layout_install_hijack_huawei = R.layout.ttdownloader_layout_install_hijack_huawei;

  public static int ttdownloader_layout_install_hijack_kllk = R.layout.ttdownloader_layout_install_hijack_kllk;

  public static int ttdownloader_layout_install_hijack_vivo = R.layout.ttdownloader_layout_install_hijack_vivo;

  public static int ttdownloader_layout_install_hijack_xiaomi = R.layout.ttdownloader_layout_install_hijack_xiaomi;
}
