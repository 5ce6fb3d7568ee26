// Stand-in for CityPicker (com.zaaach.citypicker): the located city; its pinyin is the section label.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
