// Stand-in for the Pangle (ByteDance) ad SDK: no ads are served; every load answers "no ad".
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
