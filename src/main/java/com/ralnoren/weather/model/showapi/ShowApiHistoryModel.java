/*
 * One field for each JSON level lets Gson reach each title through showapi_res_body and list.
 * Field and class names such as HistoryDetial must stay as they are to match.
 */
package com.ralnoren.weather.model.showapi;

import java.util.List;

/**
 * ShowAPI "events on this day" answer (route 119-42): showapi_res_body.list[].title.
 */
public class ShowApiHistoryModel {

    private HistoryBody showapi_res_body;

    public HistoryBody getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class HistoryBody {

        private List<HistoryDetial> list;

        public List<HistoryDetial> getList() {
            return list;
        }
    }

    public static class HistoryDetial {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
