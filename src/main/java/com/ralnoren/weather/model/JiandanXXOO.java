/*
 * Gson sets pics by name; it stays null when the key is missing.
 */
package com.ralnoren.weather.model;

import java.util.List;

/**
 * One Jiandan comment with its picture urls.
 */
public class JiandanXXOO {
    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }
}
