/*
 * Tests check that a teacher's timetable, fetched when the home opens, reaches the agenda view and
 * the EtdCours cache. events() reads the titles of the agenda rows that are tagged with a
 * CalendarEvent. Paul's case expects eight courses in both the agenda and the cache. Marc's and
 * Jean's single courses check how a title is built. A pull to refresh while offline must warn and
 * stop the spinner.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.github.tibolte.agendacalendarview.AgendaCalendarView;
import com.github.tibolte.agendacalendarview.models.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.entities.EtdCours;

/** The teacher's timetable fetched, cached as EtdCours and shown in the agenda. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTimetableTest extends AppTest {

    /** The titles of the events the agenda shows. */
    private static List<String> events(EnsDrawerActivity home) {
        List<String> titles = new ArrayList<>();
        // Assumes the agenda's first child is the row container; only rows that exist as views are
        // read.
        ViewGroup list = (ViewGroup) ((ViewGroup) home.findViewById(R.id.agenda_calendar_view)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a CalendarEvent tag are skipped.
            if (row.getTag() instanceof CalendarEvent) titles.add(((CalendarEvent) row.getTag()).getTitle());
        }
        return titles;
    }

    @Test
    public void coursesReachTheAgendaAndTheCache() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        StandIns.waitFor(() -> events(home).size() == 8);
        assertEquals(8, EtdCours.count(EtdCours.class));
        // Titles read as time range, class, room, then site in brackets.
        assertTrue(events(home).contains("10:15-12:15 - RT1B - B204 (Logbessou)"));
        assertTrue(EtdCours.listAll(EtdCours.class).stream().anyMatch(c -> "Labo 1".equals(c.getCodeSalle())));
        // the cache keeps the time of day the server sends, not midnight
        assertTrue(EtdCours.listAll(EtdCours.class).stream().anyMatch(c -> "10:15-12:15".equals(c.getHeureCours())
                && "10:15".equals(new SimpleDateFormat("HH:mm").format(c.getHeureDebut()))));
    }

    @Test
    public void offlinePullWarnsAndStopsTheSpinner() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        StandIns.waitFor(() -> events(home).size() == 8);
        ((AgendaCalendarView) home.findViewById(R.id.agenda_calendar_view)).scrollTo(0, 0);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeContainer);
        // A pull to refresh while offline should warn and not start a fetch.
        StandIns.pullOffline(swipe);
        assertEquals(home.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
        // The spinner must be stopped, or it would keep turning with no request behind it.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void singleCourseTakesTheFallback() throws Exception {
        EnsDrawerActivity home = Teachers.home(Teachers.MARC, "ENS-0013", "+237690000013");
        // The cached count alone does not mean the agenda has drawn, so both are awaited.
        StandIns.waitFor(() -> EtdCours.count(EtdCours.class) == 1);
        StandIns.waitFor(() -> events(home).size() == 1);
        assertEquals("13:00-15:00 - GL3A - A201 (Logbessou)", events(home).get(0));
    }

    @Test
    public void singleCourseWithNeitherClassNorGroupIsShown() throws Exception {
        EnsDrawerActivity home = Teachers.home(Teachers.JEAN, "ENS-0014", "+237690000014");
        StandIns.waitFor(() -> events(home).size() == 1);
        // With no class or group, the expected title carries Licence 3 where Paul's titles carry a
        // class code.
        assertEquals("10:15-12:15 - Licence 3 - Amphi 1 (Logbessou)", events(home).get(0));
    }
}
