// Stand-in for CityPicker (com.zaaach.citypicker): a city of the picker.
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String pinyin;
    private final String code;

    /**
     * The province is dropped; the library keeps it for getProvince.
     */
    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
