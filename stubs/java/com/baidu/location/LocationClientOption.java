// Stand-in for Baidu location's LocationClientOption (com.baidu.location): which providers to use and whether to look up the address.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    boolean needAddress;

    /**
     * This stub ignores the mode, whereas in the Baidu SDK the mode chooses how positioning is
     * done.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
