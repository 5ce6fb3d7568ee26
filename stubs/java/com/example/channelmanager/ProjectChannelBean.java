// Stand-in for the channel manager module's channel bean: a channel's name and id.
package com.example.channelmanager;

import java.io.Serializable;

public class ProjectChannelBean implements Serializable {

    private String tname;
    private String tid;

    public ProjectChannelBean(String tname, String tid) {
        this.tname = tname;
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public String getTid() {
        return tid;
    }
}
