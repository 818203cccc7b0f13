// Stand-in for the AgendaCalendarView library (not served here): the plain event the callers build.
package com.github.tibolte.agendacalendarview.models;

import java.util.Calendar;

/**
 * An event holding exactly what it was given. The calendars are kept as passed, not copied.
 */
public class BaseCalendarEvent implements CalendarEvent {

    private final String title;
    private final String description;
    private final String location;
    private final int color;
    private final Calendar startTime;
    private final Calendar endTime;
    private final boolean allDay;

    public BaseCalendarEvent(String title, String description, String location, int color,
                             Calendar startTime, Calendar endTime, boolean allDay) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.color = color;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public Calendar getStartTime() {
        return startTime;
    }

    @Override
    public Calendar getEndTime() {
        return endTime;
    }

    @Override
    public boolean isAllDay() {
        return allDay;
    }

    @Override
    public String toString() {
        return "BaseCalendarEvent{title='" + title + "', location='" + location + "', start="
                + (startTime == null ? null : startTime.getTime()) + "}";
    }
}
