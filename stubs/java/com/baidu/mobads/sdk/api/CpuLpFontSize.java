// Stand-in for the Baidu Mobads SDK: no ads are served; every load answers "no ad".
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
