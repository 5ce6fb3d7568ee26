/*
 * Names the fixed set of news channel codes that the pager and fragments pass around. Each
 * constant holds its code, and fromCode turns a code back into a constant. Codes that are not
 * listed fall back to entertainment.
 */
package com.ralnoren.weather.ui.fragment.news;

public enum NewsChannel {
    // 新闻频道的预定义值
    CHANNEL_ENTERTAINMENT(1001),//娱乐新闻
    CHANNEL_SPORT(1002),// 体育新闻
    CHANNEL_PICTURE(1003),//图集
    CHANNEL_MOBILE(1005),//手机频道
    CHANNEL_FINANCE(1006),//财经频道
    CHANNEL_AUTOMOTIVE(1007),//汽车频道
    CHANNEL_HOUSE(1008),//房产频道
    CHANNEL_HOTSPOT(1021),//热点频道
    CHANNEL_LOCAL(1080),//本地频道
    CHANNEL_HOT(1090);//热门频道

    /**
     * The numeric code sent in fragment arguments and to the ad view.
     */
    private int code;

    NewsChannel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Reverse lookup by code, e.g. 1021 gives CHANNEL_HOTSPOT.
     */
    public static NewsChannel fromCode(int code){
        switch (code) {
            case 1001:
                return CHANNEL_ENTERTAINMENT;
            case 1002:
                return CHANNEL_SPORT;
            case 1003:
                return CHANNEL_PICTURE;
            case 1005:
                return CHANNEL_MOBILE;
            case 1006:
                return CHANNEL_FINANCE;
            case 1007:
                return CHANNEL_AUTOMOTIVE;
            case 1008:
                return CHANNEL_HOUSE;
            case 1021:
                return CHANNEL_HOTSPOT;
            case 1080:
                return CHANNEL_LOCAL;
            case 1090:
                return CHANNEL_HOT;
            // Any unlisted code, such as 1004, is treated as the entertainment channel instead of
            // failing.
            default:
                return CHANNEL_ENTERTAINMENT;
        }
    }
}
