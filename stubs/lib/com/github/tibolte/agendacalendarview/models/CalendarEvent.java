// Stand-in for the AgendaCalendarView library (not served here): an event the agenda lists.
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

/**
 * An event shown by the agenda: on the day of its start, with its title, description, location
 * and times, in its colour.
 */
public interface CalendarEvent {

    String getTitle();

    String getDescription();

    String getLocation();

    int getColor();

    Calendar getStartTime();

    Calendar getEndTime();

    boolean isAllDay();
}
