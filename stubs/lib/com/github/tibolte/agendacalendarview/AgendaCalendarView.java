// Stand-in for the AgendaCalendarView library (not served here): a scrolling list of the days
// between two dates, each day's header followed by its events, reporting taps and scrolling to a
// CalendarPickerController.
package com.github.tibolte.agendacalendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.tibolte.agendacalendarview.models.CalendarEvent;
import com.github.tibolte.agendacalendarview.models.DayItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists every day from the min to the max date given to {@link #init}: a header with the date,
 * then each event starting that day (by start time) in its colour, showing its title,
 * description, location and times (none for an all-day event), or a "no events" line. Events
 * starting outside those days are not shown. Tapping a header calls {@code onDaySelected}, tapping an event
 * {@code onEventSelected} (each event's row has the event as its tag). Once after init (today) and
 * each time scrolling brings another day to the top, {@code onScrollToDate} gets that day at
 * midnight, or the min date itself while the list is at its top.
 */
public class AgendaCalendarView extends ScrollView {

    private final LinearLayout list;
    private final List<TextView> dayHeaders = new ArrayList<>();
    private final List<Calendar> days = new ArrayList<>();
    private CalendarPickerController controller;
    private Calendar minDate;
    private Calendar reportedDay;

    public AgendaCalendarView(Context context) {
        this(context, null);
    }

    public AgendaCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces what is shown by the given events over the days of {@code minDate} to
     * {@code maxDate}, scrolls to today and reports that day to {@code controller}.
     */
    public void init(List<CalendarEvent> eventList, Calendar minDate, Calendar maxDate, Locale locale,
                     CalendarPickerController controller) {
        this.controller = controller;
        this.minDate = (Calendar) minDate.clone();
        list.removeAllViews();
        dayHeaders.clear();
        days.clear();
        reportedDay = null;

        List<CalendarEvent> events = new ArrayList<>(eventList == null ? new ArrayList<CalendarEvent>() : eventList);
        Collections.sort(events, new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent a, CalendarEvent b) {
                return a.getStartTime().compareTo(b.getStartTime());
            }
        });
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE d MMMM yyyy", locale);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", locale);
        Calendar today = Calendar.getInstance();
        Calendar last = midnight(maxDate);

        for (Calendar day = midnight(minDate); !day.after(last); day.add(Calendar.DAY_OF_MONTH, 1)) {
            final Calendar thisDay = (Calendar) day.clone();
            final boolean isToday = sameDay(thisDay, today);
            TextView header = text(dayFormat.format(thisDay.getTime()), 0xff212121);
            header.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            header.setBackgroundColor(isToday ? 0xffe3f2fd : 0xffeeeeee);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AgendaCalendarView.this.controller != null)
                        AgendaCalendarView.this.controller.onDaySelected(new DayItem(thisDay.getTime(), isToday));
                }
            });
            list.addView(header);
            dayHeaders.add(header);
            days.add(thisDay);

            boolean any = false;
            for (final CalendarEvent event : events) {
                if (event.getStartTime() == null || !sameDay(event.getStartTime(), thisDay)) continue;
                any = true;
                TextView row = text(describe(event, timeFormat), 0xffffffff);
                row.setBackgroundColor(event.getColor());
                row.setTag(event);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AgendaCalendarView.this.controller != null)
                            AgendaCalendarView.this.controller.onEventSelected(event);
                    }
                });
                list.addView(row);
            }
            if (!any) {
                list.addView(text("fr".equals(locale.getLanguage()) ? "Aucun événement" : "No events", 0xff757575));
            }
        }

        // Like an agenda, it opens on today (or the min date when today is outside the days shown).
        int start = 0;
        for (int i = 0; i < days.size(); i++) {
            if (sameDay(days.get(i), today)) start = i;
        }
        final int startIndex = start;
        post(new Runnable() {
            @Override
            public void run() {
                reportedDay = startIndex == 0 ? AgendaCalendarView.this.minDate : days.get(startIndex);
                scrollTo(0, dayHeaders.isEmpty() ? 0 : dayHeaders.get(startIndex).getTop());
                if (AgendaCalendarView.this.controller != null)
                    AgendaCalendarView.this.controller.onScrollToDate((Calendar) reportedDay.clone());
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportTopDay();
    }

    /** Tells the controller the day at the top, unless it was the last one told. */
    private void reportTopDay() {
        if (controller == null || days.isEmpty()) return;
        int y = getScrollY();
        int index = 0;
        for (int i = 0; i < dayHeaders.size(); i++) {
            if (dayHeaders.get(i).getTop() <= y) index = i;
        }
        Calendar top = (y == 0 || index == 0) ? minDate : days.get(index);
        if (top == reportedDay) return;
        reportedDay = top;
        controller.onScrollToDate((Calendar) top.clone());
    }

    private static String describe(CalendarEvent event, SimpleDateFormat timeFormat) {
        StringBuilder sb = new StringBuilder();
        if (event.getTitle() != null) sb.append(event.getTitle());
        if (event.getDescription() != null && !event.getDescription().isEmpty())
            sb.append('\n').append(event.getDescription());
        if (event.getLocation() != null && !event.getLocation().isEmpty())
            sb.append('\n').append(event.getLocation());
        if (event.isAllDay()) return sb.toString();
        sb.append('\n').append(timeFormat.format(event.getStartTime().getTime()));
        if (event.getEndTime() != null) sb.append(" - ").append(timeFormat.format(event.getEndTime().getTime()));
        return sb.toString();
    }

    private TextView text(String value, int color) {
        TextView view = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(2 * pad, pad, 2 * pad, pad);
        view.setText(value);
        view.setTextColor(color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = pad / 4;
        view.setLayoutParams(params);
        return view;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private static Calendar midnight(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d;
    }
}
