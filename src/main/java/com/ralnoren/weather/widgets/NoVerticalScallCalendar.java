/*
 * A MonthCalendar with no added behavior, exposing only the constructor used when inflating from a
 * layout.
 */
package com.ralnoren.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.necer.calendar.MonthCalendar;

public class NoVerticalScallCalendar extends MonthCalendar {

  public NoVerticalScallCalendar(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
