/*
 * Tests the supervision list a student reaches from the drawer. supervisions signs in and clicks
 * the list row of the section that select returns for 4. It then builds
 * EtudiantListEncadrementActivity from the intent returned by nextStarted and waits for its
 * adapter. One test opens a session's supervisors dialog and dials one supervisor; the others
 * check a student with a single session and how rows without a usable end date are drawn.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static seed.prie.iuc.morpheusApp.StandIns.nextStarted;
import static seed.prie.iuc.morpheusApp.StandIns.waitFor;
import static seed.prie.iuc.morpheusApp.StandIns.select;
import static seed.prie.iuc.morpheusApp.StudentSteps.studentHome;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import seed.prie.iuc.morpheusApp.activity.EtudiantListEncadrementActivity;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEncadrementSvc;

/** The student's supervisions are listed, with their supervisors, who can be dialled. */
@RunWith(RobolectricTestRunner.class)
public class StudentSupervisionTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        StandIns.up();
    }

    @Test
    public void supervisionsListedWithTheirSupervisors() throws Exception {
        EtudiantListEncadrementActivity list = supervisions("alice.kamga@student.school.example", "IUC26A001", "+237670000001");
        ListView sessions = list.findViewById(R.id.listEnc);
        assertEquals(2, sessions.getAdapter().getCount());
        View first = sessions.getAdapter().getView(0, null, sessions);
        // Title, validated-meeting count and end date of the first session, joined with "|" so
        // that one assert covers all three; the end date appears as dd/MM/yyyy.
        assertEquals("Projet de fin d'etudes 2027|4 rencontre(s) validée(s)|Date de fin : 30/06/2027",
                text(first, R.id.txtLibelleEnc) + "|" + text(first, R.id.txtRencontre) + "|" + text(first, R.id.txtDateFin));
        assertEquals("Stage de fin de cycle", text(sessions.getAdapter().getView(1, null, sessions), R.id.txtLibelleEnc));

        first.findViewById(R.id.btn_show).performClick();
        // The supervisors arrive after the click, so the test polls until the latest dialog exists
        // and already holds listViewDefault.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listViewDefault) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView supervisors = dialog.findViewById(R.id.listViewDefault);
        assertEquals(2, supervisors.getAdapter().getCount());
        View paul = supervisors.getAdapter().getView(0, null, supervisors);
        // Each supervisor row shows a name and a role; the first one is the main supervisor.
        assertEquals("MBARGA Paul|Encadreur principal", text(paul, R.id.txtNom) + "|" + text(paul, R.id.txtRoleEnc));
        assertEquals("ESSOMBA Jean", text(supervisors.getAdapter().getView(1, null, supervisors), R.id.txtNom));
        // The call button of the first supervisor row starts a dial intent.
        paul.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        // ACTION_DIAL with a tel URI whose scheme-specific part is the supervisor's number; action
        // and number are joined so that one assert checks both.
        assertEquals(Intent.ACTION_DIAL + " +237690000011", dial.getAction() + " " + dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void singleSupervisionComesThroughTheFallback() throws Exception {
        ListView sessions = supervisions("bruno.etoa@student.school.example", "IUC26A002", "+237670000002").findViewById(R.id.listEnc);
        // Bruno's sign-in yields exactly one session row.
        assertEquals(1, sessions.getAdapter().getCount());
        assertEquals("Memoire de Licence", text(sessions.getAdapter().getView(0, null, sessions), R.id.txtLibelleEnc));
    }

    @Test
    public void sessionWithoutAReadableEndDateIsListedWithoutIt() throws Exception {
        ListView sessions = supervisions("alice.kamga@student.school.example", "IUC26A001", "+237670000001").findViewById(R.id.listEnc);
        @SuppressWarnings("unchecked")
        ArrayAdapter<EncVueWebEncadrementSvc> rows = (ArrayAdapter<EncVueWebEncadrementSvc>) sessions.getAdapter();
        // as the server may list them: no end date yet, or a date without its time
        rows.add(new Gson().fromJson("{libelleSessionEnc: 'Stage ouvrier', nbRencontreValid: '0'}", EncVueWebEncadrementSvc.class));
        // Both rows are added to the live adapter after the two fetched sessions, so they sit at
        // positions 2 and 3.
        rows.add(new Gson().fromJson("{libelleSessionEnc: 'Projet tutore', nbRencontreValid: '0', dateFinSessionEnc: '2027-05-31'}", EncVueWebEncadrementSvc.class));
        assertEquals("Date de fin : ", text(rows.getView(2, null, sessions), R.id.txtDateFin));
        // A missing date and a date with no time part both leave the end date empty after the
        // label, without failing the row.
        assertEquals("Date de fin : ", text(rows.getView(3, null, sessions), R.id.txtDateFin));
    }

    /** Opens the supervision list from the drawer's supervision fragment, once it is filled. */
    private static EtudiantListEncadrementActivity supervisions(String email, String number, String phone) throws Exception {
        AppCompatActivity home = studentHome(email, number, phone);
        select(home, 4).getView().findViewById(R.id.linearLayoutListEnc).performClick();
        // Robolectric records the started intent but does not launch the activity, so the list
        // activity is built here from that intent.
        EtudiantListEncadrementActivity list = Robolectric.buildActivity(EtudiantListEncadrementActivity.class, nextStarted(home)).setup().get();
        waitFor(() -> ((ListView) list.findViewById(R.id.listEnc)).getAdapter() != null);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
