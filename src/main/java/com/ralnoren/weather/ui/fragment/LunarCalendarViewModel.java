/*
 * An empty ViewModel with no state, obtained by LunarCalendarFragment in onActivityCreated.
 */
package com.ralnoren.weather.ui.fragment;

import androidx.lifecycle.ViewModel;

public class LunarCalendarViewModel extends ViewModel {
}
