/*
 * GirlsController.getXXOO returns this whole, one page's comments at a time.
 */
package com.ralnoren.weather.http;

import com.ralnoren.weather.model.JiandanXXOO;

import java.util.List;

/**
 * One page of Jiandan picture comments.
 */
public class BaseJiandanResponse {
    public List<JiandanXXOO> comments;
}
