/*
 * A mutable int in a public field, so code sharing one box sees each other's updates.
 */
package com.ralnoren.weather.bean;

/**
 * 整数盒子类
 */
public class IntBox {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
