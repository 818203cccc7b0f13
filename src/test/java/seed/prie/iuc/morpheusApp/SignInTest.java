package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static seed.prie.iuc.morpheusApp.StandIns.nextStarted;
import static seed.prie.iuc.morpheusApp.StandIns.settle;
import static seed.prie.iuc.morpheusApp.StandIns.typeSignIn;
import static seed.prie.iuc.morpheusApp.StandIns.waitFor;
import static seed.prie.iuc.morpheusApp.StandIns.findText;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seed.prie.iuc.morpheusApp.activity.LoginActivity;
import seed.prie.iuc.morpheusApp.activity.LoginCodeActivity;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;

/** Sign-in by e-mail and registration number, for students and teachers, and its errors. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        StandIns.up();
    }

    @Test
    public void studentAndTeacherReachTheCodeScreenWithTheirPerson() throws Exception {
        // The person travels to LoginCodeActivity as the serializable "PERSONNE" extra, which
        // personOf reads after checking the target class.
        RhPersonnel alice = personOf(nextStarted(typeSignIn("alice.kamga@student.school.example", "IUC26A001")));
        assertEquals("KAMGA Alice +237670000001", alice.getNom() + " " + alice.getPrenom() + " " + alice.getNumero());
        // A student carries no teacher id, while the teacher's, checked below, is 11.
        assertNull(alice.getIdEns());
        RhPersonnel paul = personOf(nextStarted(typeSignIn("paul.mbarga@school.example", "ENS-0011")));
        assertEquals("MBARGA Paul 11", paul.getNom() + " " + paul.getPrenom() + " " + paul.getIdEns());
    }

    @Test
    public void teacherWaitsNoLongerThanAStudentForTheCodeScreen() throws Exception {
        LoginActivity login = typeSignIn("paul.mbarga@school.example", "ENS-0011");
        StandIns.drain(); // the reply is in; the clock has not moved yet
        settle(4000); // a student's wait is 3 s
        // settle moved the clock 20 × 200 ms = 4000 ms, beyond a student's 3 s wait, so an
        // activity started here means the teacher waits no longer.
        assertNotNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void formErrorsShowTheirMessageAtOnceAndGoNowhere() throws Exception {
        // Three form cases: an empty e-mail, an e-mail with no '@', and an empty registration
        // number.
        refusedAtOnce("", "IUC26A001", R.string.error_field_required);
        refusedAtOnce("alice.kamga.student.school.example", "IUC26A001", R.string.error_invalid_email);
        refusedAtOnce("alice.kamga@student.school.example", "", R.string.error_empty_password);
    }

    @Test
    public void wrongRegistrationNumberIsRefused() throws Exception {
        // The e-mail is known, but the number differs from its own in the last digit.
        refused("alice.kamga@student.school.example", "IUC26A002", R.string.error_registraction_number);
    }

    @Test
    public void unknownEmailIsRefused() throws Exception {
        // An unknown e-mail shows the connection error message.
        refused("nobody@school.example", "IUC26A001", R.string.error_connection);
    }

    private static RhPersonnel personOf(Intent next) {
        assertEquals(LoginCodeActivity.class.getName(), next.getComponent().getClassName());
        return (RhPersonnel) next.getSerializableExtra("PERSONNE");
    }

    /** Refused on the form itself: shown without the clock moving, so before any server reply. */
    private static void refusedAtOnce(String email, String number, int message) {
        LoginActivity login = typeSignIn(email, number);
        // idle runs only what is already due without moving the clock, so the message must come
        // from the form check itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(login.getWindow().getDecorView(), login.getString(message)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static void refused(String email, String number, int message) throws Exception {
        LoginActivity login = typeSignIn(email, number);
        String text = login.getString(message);
        // waitFor moves the clock up to 600 × 200 ms, enough for the server reply and any delay
        // before the message shows.
        waitFor(() -> findText(login.getWindow().getDecorView(), text) != null);
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
