/*
 * Lets a page give its own Toolbar to the host activity to set up the drawer toggle.
 */
package com.ralnoren.weather.ui.main.callback;

import androidx.appcompat.widget.Toolbar;

/**
 * Implemented by the activity hosting a page that brings its own Toolbar.
 */
public interface ToolbarCallback {
    void setupDrawerToggle(Toolbar toolbar);
}
