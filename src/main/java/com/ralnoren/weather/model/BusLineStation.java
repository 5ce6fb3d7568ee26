/*
 * Gson fills info and list by field name, and each is null when its key is missing. Station.bus is
 * read through hasBus, the one getter not named after its field.
 */
package com.ralnoren.weather.model;

import java.util.List;

/**
 * The stations of one line in running order, and the address of the station nearest to the user.
 */
public class BusLineStation {

    private Info info;
    private List<Station> list;

    public Info getInfo() {
        return info;
    }

    public List<Station> getList() {
        return list;
    }

    public static class Info {
        private String address;

        public String getAddress() {
            return address;
        }
    }

    public static class Station {
        private String name;
        /** A bus of the line is at this station now. */
        private boolean bus;

        public String getName() {
            return name;
        }

        /**
         * false when the answer has no bus key for the station.
         */
        public boolean hasBus() {
            return bus;
        }
    }
}
