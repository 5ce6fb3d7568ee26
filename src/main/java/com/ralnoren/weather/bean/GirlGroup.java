package com.ralnoren.weather.bean;

import com.ralnoren.weather.model.Girl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a titled list of Girl objects that starts with the one passed to the constructor; getGirls
 * returns the live list, so callers add more through it.
 */
public class GirlGroup {
    private String title;
    private List<Girl> girls = new ArrayList<>();

    public GirlGroup(String title, Girl girl) {
        this.girls.add(girl);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<Girl> getGirls() {
        return girls;
    }

}
