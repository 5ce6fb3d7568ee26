// Stand-in for NCalendar's date change behaviour (its callers name it e.j.j.e_2): how the selected date changed.
package e.j.j;

public enum e_2 {
    CLICK
}
