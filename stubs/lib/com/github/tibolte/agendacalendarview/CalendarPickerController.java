// Stand-in for the AgendaCalendarView library (not served here): the listener the agenda reports
// taps and scrolling to.
package com.github.tibolte.agendacalendarview;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;

import java.util.Calendar;

/**
 * Told by {@link AgendaCalendarView} when a day header or an event is tapped, and which day is
 * at the top of the list after it scrolls.
 */
public interface CalendarPickerController {

    void onDaySelected(DayItem dayItem);

    void onEventSelected(CalendarEvent event);

    void onScrollToDate(Calendar calendar);
}
