package com.ralnoren.weather.http;

/**
 * This device's public IP address as pv.sohu.com/cityjson names it: address, area code, area name.
 */
public class BaseIPResponse {

    private String cip;
    private String cid;
    private String cname;
}
