// Stand-in for NCalendar's BaseCalendar: hands on to the platform's CalendarView.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import org.joda.time.LocalDate;

import e.j.j.e_2;
import e.j.l.a_2;

public class BaseCalendar extends FrameLayout {

    private final CalendarView calendarView;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCalendarChangedListener(final a_2 listener) {
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Only a tapped day fires this, always as e_2.CLICK; CalendarView months start at
                // 0, so May arrives as 4 and becomes 5.
                listener.a(BaseCalendar.this, year, month + 1, new LocalDate(year, month + 1, dayOfMonth), e_2.CLICK);
            }
        });
    }
}
