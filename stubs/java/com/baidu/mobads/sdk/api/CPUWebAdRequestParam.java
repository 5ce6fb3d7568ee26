// Stand-in for the Baidu Mobads SDK: no ads are served; every load answers "no ad".
package com.baidu.mobads.sdk.api;

public class CPUWebAdRequestParam {

    public static class Builder {

        public Builder setLpFontSize(CpuLpFontSize size) {
            return this;
        }

        public Builder setLpDarkMode(boolean dark) {
            return this;
        }

        public Builder setCityIfLocalChannel(String city) {
            return this;
        }

        public Builder setCustomUserId(String id) {
            return this;
        }

        /**
         * Every setter is ignored, so the built parameters carry nothing.
         */
        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam();
        }
    }
}
