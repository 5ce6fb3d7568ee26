// Stand-in for NCalendar's date-changed listener (its callers name it e.j.l.a_2).
package e.j.l;

import com.necer.calendar.BaseCalendar;

import org.joda.time.LocalDate;

import e.j.j.e_2;

public interface a_2 {
    /** month is 1-based. */
    void a(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, e_2 changeBehavior);
}
