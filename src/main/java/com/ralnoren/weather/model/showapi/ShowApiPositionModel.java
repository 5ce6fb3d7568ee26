/*
 * Gson mapping for a position reply, where showapi_res_error holds the error string and
 * showapi_res_body holds an object with longitude, latitude and city.
 */
package com.ralnoren.weather.model.showapi;

import com.google.gson.annotations.SerializedName;

public class ShowApiPositionModel {
    @SerializedName("showapi_res_error")
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @SerializedName("showapi_res_body")
    private ShowApiPosition result;

    public ShowApiPosition getResult() {
        return result;
    }

    public void setResult(ShowApiPosition result) {
        this.result = result;
    }

    /**
     * Gson fills these public fields by their exact names, lnt, lat and city, because they carry
     * no SerializedName.
     */
    public class ShowApiPosition{
        public float lnt;//东经
        public float lat;//北纬
        public String city;
    }
}
