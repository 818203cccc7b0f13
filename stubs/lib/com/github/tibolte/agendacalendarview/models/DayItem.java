// Stand-in for the AgendaCalendarView library (not served here): a day of the agenda, handed to
// CalendarPickerController.onDaySelected when its header is tapped.
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;
import java.util.Date;

/**
 * One day, at midnight.
 */
public class DayItem {

    private final Date date;
    private final boolean today;

    public DayItem(Date date, boolean today) {
        this.date = date;
        this.today = today;
    }

    /** Midnight of this day. */
    public Date getDate() {
        return date;
    }

    /** The day of the month, 1..31. */
    public int getValue() {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public boolean isToday() {
        return today;
    }
}
