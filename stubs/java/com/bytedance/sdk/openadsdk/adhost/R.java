// Stand-in for the Pangle ad SDK's own resource ids (com.bytedance.sdk.openadsdk.adhost.R); the SDK's resources are not part of this app.
package com.bytedance.sdk.openadsdk.adhost;

public final class R {
    public static final class drawable {
        public static final int appdownloader_action_bg = 0x7e010000;
        public static final int appdownloader_action_new_bg = 0x7e010001;
        public static final int appdownloader_ad_detail_download_progress = 0x7e010002;
        public static final int appdownloader_detail_download_success_bg = 0x7e010003;
        public static final int appdownloader_download_progress_bar_horizontal = 0x7e010004;
        public static final int appdownloader_download_progress_bar_horizontal_new = 0x7e010005;
        public static final int appdownloader_download_progress_bar_horizontal_night = 0x7e010006;
        public static final int ttdownloader_bg_ad_corner_red_button = 0x7e010007;
        public static final int ttdownloader_bg_ad_install_vivo = 0x7e010008;
        public static final int ttdownloader_bg_ad_left_corner_gray = 0x7e010009;
        public static final int ttdownloader_bg_ad_right_corner_gray = 0x7e01000a;
        public static final int ttdownloader_bg_ad_white_top_corner = 0x7e01000b;
        public static final int ttdownloader_bg_button_blue_corner = 0x7e01000c;
        public static final int ttdownloader_bg_huawei_btn1 = 0x7e01000d;
        public static final int ttdownloader_bg_huawei_btn2 = 0x7e01000e;
        public static final int ttdownloader_bg_kllk_btn1 = 0x7e01000f;
        public static final int ttdownloader_bg_kllk_btn2 = 0x7e010010;
        public static final int ttdownloader_bg_phone_border = 0x7e010011;
        public static final int ttdownloader_bg_phone_cover = 0x7e010012;
        public static final int ttdownloader_bg_transparent = 0x7e010013;
        public static final int ttdownloader_bg_vivo_btn1 = 0x7e010014;
        public static final int ttdownloader_bg_vivo_btn2 = 0x7e010015;
        public static final int ttdownloader_bg_white_corner = 0x7e010016;
        public static final int ttdownloader_icon_finger = 0x7e010017;
    }
    public static final class id {
        public static final int app_icon_iv = 0x7e020000;
        public static final int app_name_tv = 0x7e020001;
        public static final int app_store_tv = 0x7e020002;
        public static final int appdownloader_action = 0x7e020003;
        public static final int appdownloader_desc = 0x7e020004;
        public static final int appdownloader_download_progress = 0x7e020005;
        public static final int appdownloader_download_progress_new = 0x7e020006;
        public static final int appdownloader_download_size = 0x7e020007;
        public static final int appdownloader_download_status = 0x7e020008;
        public static final int appdownloader_download_success = 0x7e020009;
        public static final int appdownloader_download_success_size = 0x7e02000a;
        public static final int appdownloader_download_success_status = 0x7e02000b;
        public static final int appdownloader_download_text = 0x7e02000c;
        public static final int appdownloader_icon = 0x7e02000d;
        public static final int appdownloader_root = 0x7e02000e;
        public static final int cancel_tv = 0x7e02000f;
        public static final int confirm_tv = 0x7e020010;
        public static final int content_ll = 0x7e020011;
        public static final int install_app_tv = 0x7e020012;
        public static final int install_dialog_click_layout = 0x7e020013;
        public static final int install_dialog_description = 0x7e020014;
        public static final int install_hijack_view = 0x7e020015;
        public static final int install_huawei_btn2 = 0x7e020016;
        public static final int install_kllk_btn1 = 0x7e020017;
        public static final int install_kllk_btn2 = 0x7e020018;
        public static final int kllk_install_tv = 0x7e020019;
        public static final int local_install_hijack_layout = 0x7e02001a;
    }
    public static final class layout {
        public static final int appdownloader_notification_layout = 0x7e030000;
        public static final int ttdownloader_dialog_apk_install_guide = 0x7e030001;
        public static final int ttdownloader_dialog_reserve_wifi = 0x7e030002;
        public static final int ttdownloader_layout_install_hijack_huawei = 0x7e030003;
        public static final int ttdownloader_layout_install_hijack_kllk = 0x7e030004;
        public static final int ttdownloader_layout_install_hijack_vivo = 0x7e030005;
        public static final int ttdownloader_layout_install_hijack_xiaomi = 0x7e030006;
    }
    public static final class style {
        public static final int appdownloader_style_detail_download_progress_bar = 0x7e040000;
        public static final int appdownloader_style_notification_text = 0x7e040001;
        public static final int appdownloader_style_notification_title = 0x7e040002;
        public static final int appdownloader_style_progress_bar = 0x7e040003;
        public static final int appdownloader_style_progress_bar_new = 0x7e040004;
        public static final int ttdownloader_translucent_dialog = 0x7e040005;
    }
}
