/*
 * Gson fills the private lines list from the bus service's vicinity payload. The list has no
 * setter.
 */
package com.ralnoren.weather.model;

import com.ralnoren.weather.util.SortUtil;

import java.util.List;

/**
 * The bus lines that stop near a position.
 */
public class BusLineNearby {

    /**
     * Null, not empty, when the answer has no line key.
     */
    private List<Line> line;

    public List<Line> getLine() {
        return line;
    }

    /**
     * Fields are filled by name with no setters. sortName gives SortUtil.Sortable the line's name.
     */
    public static class Line implements SortUtil.Sortable {
        /** Line name, e.g. "2路". */
        private String name;
        /** Line code, sent back as NoteGuid for its stations. */
        private String code;
        /** Nearest station of the line and the distance to it in metres. */
        private String station;
        private int distance;
        /** Terminal the line runs towards. */
        private String direction;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getStation() {
            return station;
        }

        public int getDistance() {
            return distance;
        }

        public String getDirection() {
            return direction;
        }

        /**
         * Only the name is returned, so code, direction and distance play no part in the sort key.
         */
        @Override
        public String sortName() {
            return name;
        }
    }
}
