// Stand-in for the Baidu Mobads SDK: no ads are served; every load answers "no ad".
package com.baidu.mobads.sdk.api;

/**
 * All three setters store nothing here.
 */
public class MobadsPermissionSettings {

    public static void setPermissionReadDeviceID(boolean granted) {
    }

    public static void setPermissionLocation(boolean granted) {
    }

    public static void setPermissionStorage(boolean granted) {
    }
}
