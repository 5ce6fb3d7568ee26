/*
 * Builds a new list of six ProjectChannelBean entries in fixed order on every call, each with its
 * own numeric code string, so callers may change the returned list freely.
 */
package com.ralnoren.weather.util;

import com.example.channelmanager.ProjectChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理
 */

public class ChannelList {

    public static List<ProjectChannelBean> getChannelList() {
        List<ProjectChannelBean> list = new ArrayList<>();
        list.add(new ProjectChannelBean("", "1022"));
        list.add(new ProjectChannelBean("", "1081"));
        list.add(new ProjectChannelBean("", "1034"));
        list.add(new ProjectChannelBean("", "1043"));
        list.add(new ProjectChannelBean("", "1025"));
        list.add(new ProjectChannelBean("", "1068"));
        return list;
    }
}
