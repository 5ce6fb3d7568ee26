// Stand-in for Baidu location's BDLocation (com.baidu.location): a fix, its kind, and the city and address found for it.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    /** No fix could be had (no permission, no provider, no last fix). */
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    String city;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
