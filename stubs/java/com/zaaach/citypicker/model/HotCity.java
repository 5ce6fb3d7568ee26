// Stand-in for CityPicker (com.zaaach.citypicker): a city of the hot-city section; its pinyin is the section label.
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
