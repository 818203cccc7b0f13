/*
 * Drives the student marks screen under Robolectric. Each test signs a student in and opens the
 * section that select returns for 5. Through choose, it taps the view-notes button, waits for the
 * period MaterialDialog, optionally checks a radio id and confirms. Results are read from the list
 * adapter, the latest toast or the stored EtdPeriodeAca rows. In the two leaving tests, the
 * section is replaced by EtudiantEncadrementFragment before StandIns.drain, so the replies reach a
 * fragment that is no longer shown.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static seed.prie.iuc.morpheusApp.StandIns.waitFor;
import static seed.prie.iuc.morpheusApp.StandIns.select;
import static seed.prie.iuc.morpheusApp.StudentSteps.show;
import static seed.prie.iuc.morpheusApp.StudentSteps.studentHome;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seed.prie.iuc.morpheusApp.activity.EtudiantDrawerActivity;
import seed.prie.iuc.morpheusApp.entities.EtdPeriodeAca;
import seed.prie.iuc.morpheusApp.fragments.EtudiantEncadrementFragment;

/** The student marks of a chosen period, with their decisions, or the reason there are none. */
@RunWith(RobolectricTestRunner.class)
public class StudentMarksTest extends AppTest {

    /**
     * Every test that uses this address pairs it with IUC26A001 and +237670000001; the expected
     * marks and periods below belong to that sign-in.
     */
    private static final String ALICE = "alice.kamga@student.school.example";

    @Before
    public void setUp() throws Exception {
        StandIns.up();
    }

    @Test
    public void chosenPeriodShowsMarksWithDecisionLabels() throws Exception {
        View notes = marks(ALICE, "IUC26A001", "+237670000001", 71);
        ListView list = notes.findViewById(R.id.listNotes);
        // The adapter stays null until the marks reply is handled, so reading getCount before this
        // wait would throw a NullPointerException.
        waitFor(() -> list.getAdapter() != null);
        // Parallel arrays indexed by row: row 0 expects VALIDE on green, row 1 NON VALIDE on red,
        // row 2 N/A on blue grey.
        String[] labels = {"VALIDE", "NON VALIDE", "N/A"};
        int[] colours = {R.color.md_green_500, R.color.md_red_500, R.color.md_blue_grey_300};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView decision = list.getAdapter().getView(i, null, list).findViewById(R.id.txtDecision);
            assertEquals(labels[i], decision.getText().toString());
            // The cast requires the decision background to be a plain ColorDrawable; the colour
            // resource is resolved through ContextCompat so that both sides are ARGB ints.
            assertEquals(ContextCompat.getColor(notes.getContext(), colours[i]), ((ColorDrawable) decision.getBackground()).getColor());
        }
        // The period label shown is the one picked through radio id 71.
        assertEquals("Semestre 1", ((TextView) notes.findViewById(R.id.txtPeriode)).getText().toString());
    }

    @Test
    public void unsettledPensionShowsTheMustPayMessage() throws Exception {
        // The wait is the only check here: the test passes once the latest toast equals must_pay.
        View notes = marks("bruno.etoa@student.school.example", "IUC26A002", "+237670000002", 71);
        waitFor(() -> notes.getContext().getString(R.string.must_pay).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void periodWithoutMarksShowsTheNoNoteMessage() throws Exception {
        View notes = marks(ALICE, "IUC26A001", "+237670000001", 72);
        waitFor(() -> notes.getContext().getString(R.string.no_note_exam).equals(ShadowToast.getTextOfLatestToast()));
        // After the no-note toast, the list must still have no adapter, so an empty period never
        // builds a list.
        assertNull(((ListView) notes.findViewById(R.id.listNotes)).getAdapter());
    }

    @Test
    public void noPeriodChosenShowsItsWarning() throws Exception {
        View notes = marks(ALICE, "IUC26A001", "+237670000001", -1);
        // No waitFor is used, so the warning must be toasted synchronously on the positive click.
        assertEquals(notes.getContext().getString(R.string.error_select_period), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeThePeriodsComeStillStoresThem() throws Exception {
        EtudiantDrawerActivity home = studentHome(ALICE, "IUC26A001", "+237670000001");
        // The dialog is never waited for; the section is replaced straight after the click, while
        // the periods reply is still pending.
        select(home, 5).getView().findViewById(R.id.btnViewNotes).performClick();
        show(home, new EtudiantEncadrementFragment());
        // Drain lets the pending reply run after the section has gone. Two stored periods show the
        // reply is still saved even though no dialog can show it.
        StandIns.drain();
        assertEquals(2, EtdPeriodeAca.count(EtdPeriodeAca.class));
    }

    @Test
    public void leavingBeforeTheAnswerComesShowsNoMessageAfter() throws Exception {
        EtudiantDrawerActivity home = studentHome("bruno.etoa@student.school.example", "IUC26A002", "+237670000002");
        // Bruno's period 71 would normally answer with must_pay, as the test above shows; here the
        // section is left before that answer is handled.
        View notes = choose(select(home, 5).getView(), 71);
        show(home, new EtudiantEncadrementFragment());
        StandIns.drain();
        // The latest toast must not be must_pay, so an answer reaching a replaced section posts no
        // message.
        assertNotEquals(notes.getContext().getString(R.string.must_pay), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the marks fragment from the drawer, asks for the periods and confirms the given one (-1: none). */
    private static View marks(String email, String number, String phone, int period) throws Exception {
        return choose(select(studentHome(email, number, phone), 5).getView(), period);
    }

    private static View choose(View notes, int period) throws Exception {
        notes.findViewById(R.id.btnViewNotes).performClick();
        // The dialog opens only once the periods have been fetched, so the test polls for a
        // MaterialDialog before casting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog periods = (MaterialDialog) ShadowDialog.getLatestDialog();
        // RadioGroup.check takes a view id. Skipping it for -1 leaves the group as the dialog
        // built it, so the confirm carries no chosen period.
        if (period != -1) ((RadioGroup) periods.findViewById(R.id.RadioGroup)).check(period);
        periods.getActionButton(DialogAction.POSITIVE).performClick();
        // The same section view is returned so callers can read its list and context after the
        // confirmation.
        return notes;
    }
}
