package com.ralnoren.weather.model;

/**
 * A bus line the user keeps as a favourite (wrapped by bean.FavoriteItem).
 */
public class FavoritesBusBean {
}
