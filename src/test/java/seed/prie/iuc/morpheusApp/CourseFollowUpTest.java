package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.entities.CoursSuivi;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** The teacher's course follow-up over a chosen date range. */
@RunWith(RobolectricTestRunner.class)
public class CourseFollowUpTest extends AppTest {

    private static final LocalDate MONDAY = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));

    private static String dmy(LocalDate d) {
        return d.getDayOfMonth() + "-" + d.getMonthValue() + "-" + d.getYear();
    }

    private static String text(EnsDrawerActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int rows(EnsDrawerActivity home) {
        ListView list = home.findViewById(R.id.ListViewSuivi);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static void pickers(View v, List<DatePicker> found) {
        if (v instanceof DatePicker) found.add((DatePicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /** Opens the range dialog with the date button, sets both ends and confirms. */
    private static void chooseRange(EnsDrawerActivity home, LocalDate from, LocalDate to) throws Exception {
        home.findViewById(R.id.btnChoiseDate).performClick();
        StandIns.waitFor(() -> home.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DialogFragment dialog = (DialogFragment) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        List<DatePicker> ends = new ArrayList<>();
        pickers(dialog.getDialog().getWindow().getDecorView(), ends);
        ends.get(0).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ends.get(1).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        Teachers.answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void chosenRangeListsHoursAndIsRemembered() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        StandIns.select(home, 5);
        StandIns.waitFor(() -> rows(home) == 3);
        assertEquals(dmy(MONDAY.minusDays(7)), Storage.getString("DATE_DEBUT"));
        assertEquals(home.getString(R.string.hv_planned) + " 6", text(home, R.id.TextViewVhPrevu));

        chooseRange(home, MONDAY.minusDays(14), MONDAY.minusDays(1));
        StandIns.waitFor(() -> rows(home) == 4);
        assertEquals(home.getString(R.string.hv_planned) + " 8", text(home, R.id.TextViewVhPrevu));
        assertEquals(home.getString(R.string.hv_done) + " 6", text(home, R.id.TextViewVhEffectues));
        assertEquals(home.getString(R.string.hv_notdone) + " 2", text(home, R.id.TextViewVhNonEffectues));
        assertEquals(dmy(MONDAY.minusDays(14)), Storage.getString("DATE_DEBUT"));
        assertEquals(dmy(MONDAY.minusDays(1)), Storage.getString("DATE_FIN"));
        assertEquals(4, CoursSuivi.count(CoursSuivi.class));

        StandIns.select(home, 2);
        StandIns.select(home, 5);
        assertEquals(4, rows(home));
        assertTrue(text(home, R.id.TextViewPeriode).contains(dmy(MONDAY.minusDays(14))));
    }

    @Test
    public void rangeWithOneCourseTakesTheFallback() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        StandIns.select(home, 5);
        StandIns.waitFor(() -> rows(home) == 3);
        chooseRange(home, MONDAY.minusDays(15), MONDAY.minusDays(8));
        StandIns.waitFor(() -> rows(home) == 1);
        assertEquals(home.getString(R.string.hv_done) + " 2", text(home, R.id.TextViewVhEffectues));
        assertEquals(home.getString(R.string.hv_notdone) + " 0", text(home, R.id.TextViewVhNonEffectues));
        assertTrue(StandIns.findText(home.findViewById(R.id.ListViewSuivi), "GL2A") != null);
        // the period starts on the day picked, not on the day of its one course
        assertEquals(dmy(MONDAY.minusDays(15)), Storage.getString("DATE_DEBUT"));
        assertTrue(text(home, R.id.TextViewPeriode).contains(dmy(MONDAY.minusDays(15))));
    }

    @Test
    public void leavingBeforeTheCoursesArriveKeepsTheAppRunning() throws Exception {
        Teachers.leaveBeforeTheReply(5);
    }
}
