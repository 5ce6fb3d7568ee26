/*
 * Three nested levels follow the JSON path, and any of them can be null when its key is missing,
 * so check each getter on the way to contentlist. Declared as ArrayList, which Gson then creates.
 */
package com.ralnoren.weather.model.showapi;

import com.ralnoren.weather.model.ShowApiNewsDetailBean;

import java.util.ArrayList;

/**
 * ShowAPI news answer: showapi_res_body.pagebean.contentlist holds the items.
 */
public class ShowApiNewsModel {
    private Body showapi_res_body;

    public Body getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class Body {
        private PageBean pagebean;

        public PageBean getPagebean() {
            return pagebean;
        }
    }

    public static class PageBean {
        private ArrayList<ShowApiNewsDetailBean> contentlist;

        public ArrayList<ShowApiNewsDetailBean> getContentlist() {
            return contentlist;
        }
    }
}
