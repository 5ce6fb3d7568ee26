/*
 * Only getters; imageurls wraps each picture url in a ShowApiNewsImgBean instead of keeping plain
 * strings.
 */
package com.ralnoren.weather.model;

import java.util.List;

/**
 * One ShowAPI news item; it carries 0 to 3 pictures.
 */
public class ShowApiNewsDetailBean {
    private String title;
    private String source;
    /**
     * Kept as the raw string; nothing parses it here.
     */
    private String pubDate;
    private String link;
    /**
     * Null when the key is missing, so check it before reading its size.
     */
    private List<ShowApiNewsImgBean> imageurls;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getLink() {
        return link;
    }

    public List<ShowApiNewsImgBean> getImageurls() {
        return imageurls;
    }

    public static class ShowApiNewsImgBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
