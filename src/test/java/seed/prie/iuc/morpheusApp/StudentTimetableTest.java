/*
 * Exercises the timetable fragment the student drawer shows after sign-in. setUp keeps the drawer
 * and that fragment's view. eventRows walks the first child of the agenda view and keeps only the
 * children tagged with a CalendarEvent. The tests cover the fetched courses and their cache count,
 * when pull-to-refresh is enabled and its offline answer, a reopened timetable, and a class lookup
 * that completes after the user has left.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static seed.prie.iuc.morpheusApp.StudentSteps.studentHome;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seed.prie.iuc.morpheusApp.activity.EtudiantDrawerActivity;
import seed.prie.iuc.morpheusApp.entities.EtdClasse;
import seed.prie.iuc.morpheusApp.entities.EtdVueCours;
import seed.prie.iuc.morpheusApp.fragments.EtudiantEncadrementFragment;

/** The student timetable fetches the class's courses of the window, caches and shows them. */
@RunWith(RobolectricTestRunner.class)
public class StudentTimetableTest extends AppTest {

    private EtudiantDrawerActivity home;
    private View timetable;

    @Before
    public void setUp() throws Exception {
        StandIns.up();
        home = studentHome("alice.kamga@student.school.example", "IUC26A001", "+237670000001");
        // studentHome returns only once courses are stored, so this view already holds the agenda.
        timetable = home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /** The event rows (each tagged with its event) the agenda under this view shows, in their order. */
    private static List<TextView> eventRows(View timetable) {
        List<TextView> rows = new ArrayList<>();
        // The first child of the agenda view is taken as the container of its day rows; children
        // without a CalendarEvent tag are skipped by the loop.
        ViewGroup days = (ViewGroup) ((ViewGroup) timetable.findViewById(R.id.agenda_calendar_view)).getChildAt(0);
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i).getTag() instanceof CalendarEvent) rows.add((TextView) days.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void classCoursesOfTheWindowReachTheAgendaAndTheCache() {
        List<String> rows = new ArrayList<>();
        for (TextView row : eventRows(timetable)) rows.add(row.getText().toString());
        assertEquals(7, rows.size());
        // Seven rows and seven cached courses: each fetched course yields exactly one agenda row.
        assertEquals(7, EtdVueCours.count(EtdVueCours.class));
        for (String row : rows) assertTrue(row, row.contains(" - GL2A - "));
        // Row text carries the class code and the course type, title and teacher.
        assertTrue(rows.get(0).contains("CM -- Algorithmique avancee  ( MBARGA Paul )"));
    }

    @Test
    public void scrollingBackToTheWindowStartTurnsPullToRefreshOn() throws Exception {
        AgendaCalendarView agenda = timetable.findViewById(R.id.agenda_calendar_view);
        SwipeRefreshLayout swipe = timetable.findViewById(R.id.swipeContainer);
        assertFalse(swipe.isEnabled());
        // Scrolling down by the height of the first child keeps pull-to-refresh off; it turns on
        // only once the view is back at the top.
        agenda.scrollTo(0, agenda.getChildAt(0).getHeight());
        assertFalse(swipe.isEnabled());
        agenda.scrollTo(0, 0);
        assertTrue(swipe.isEnabled());
        assertFalse(swipe.isRefreshing());
        StandIns.pullOffline(swipe);
        // Offline, the pull toasts not_connected and the spinner is not left running.
        assertEquals(home.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void reopenedTimetableShowsTheFetchedCoursesOnceAtTheirHours() throws Exception {
        // Selecting the timetable again builds a new fragment; drain runs its pending fetch before
        // the rows are read.
        View again = StandIns.select(home, 2).getView();
        StandIns.drain();
        List<CalendarEvent> events = new ArrayList<>();
        for (TextView row : eventRows(again)) events.add((CalendarEvent) row.getTag());
        // Still seven events, so the cached and the fetched courses are not both shown.
        assertEquals(7, events.size());
        // the 13:00 TP keeps its afternoon hour, so it sorts after the morning courses of its day
        assertTrue(events.stream().anyMatch(e -> e.getStartTime().get(Calendar.HOUR_OF_DAY) == 13));
    }

    @Test
    public void leavingBeforeTheClassLookupRepliesStillStoresTheClass() throws Exception {
        // The stored class is removed so that the lookup has to store it again.
        EtdClasse.deleteAll(EtdClasse.class);
        // a slow network: the lookup's task waits its turn until the user has left the timetable
        CountDownLatch slow = new CountDownLatch(1);
        // AsyncTask.execute(Runnable) runs on the serial executor, so tasks queued after this one
        // start only once the latch is released.
        AsyncTask.execute(() -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        });
        // A new drawer starts its timetable and class lookup, and is left for another section
        // before the latch is released.
        EtudiantDrawerActivity again = Robolectric.buildActivity(EtudiantDrawerActivity.class).setup().get();
        StudentSteps.show(again, new EtudiantEncadrementFragment());
        slow.countDown();
        StandIns.drain();
        // Exactly one class row is stored once the delayed lookup has run.
        assertEquals(1, EtdClasse.count(EtdClasse.class));
    }
}
