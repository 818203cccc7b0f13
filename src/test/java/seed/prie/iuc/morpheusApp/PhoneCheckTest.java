package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seed.prie.iuc.morpheusApp.StandIns.confirmPhone;
import static seed.prie.iuc.morpheusApp.StandIns.nextStarted;
import static seed.prie.iuc.morpheusApp.StandIns.openCodeScreen;
import static seed.prie.iuc.morpheusApp.StandIns.settle;
import static seed.prie.iuc.morpheusApp.StandIns.smsCode;
import static seed.prie.iuc.morpheusApp.StandIns.waitFor;
import static seed.prie.iuc.morpheusApp.StandIns.findText;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.activity.EtudiantDrawerActivity;
import seed.prie.iuc.morpheusApp.activity.LoginActivity;
import seed.prie.iuc.morpheusApp.activity.LoginCodeActivity;
import seed.prie.iuc.morpheusApp.service.ServiceClasseEtudiant;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** The phone check on LoginCodeActivity, its refusals, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCheckTest extends AppTest {

    private static final String ALICE = "alice.kamga@student.school.example";
    private static final String ALICE_PHONE = "+237670000001";

    @Before
    public void setUp() throws Exception {
        StandIns.up();
    }

    @Test
    public void teacherCodeOpensTheTeacherDrawer() throws Exception {
        Intent next = confirmPhone(openCodeScreen("paul.mbarga@school.example", "ENS-0011"), "+237690000011");
        assertEquals(EnsDrawerActivity.class.getName(), next.getComponent().getClassName());
        // A teacher's confirmation stores IS_STUDENT as the string "false", which is what Storage
        // returns.
        assertEquals("false", Storage.getString("IS_STUDENT"));
    }

    @Test
    public void studentCodeLoadsTheInscriptionAndOpensTheStudentDrawer() throws Exception {
        Intent next = confirmPhone(openCodeScreen(ALICE, "IUC26A001"), ALICE_PHONE);
        assertEquals(EtudiantDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9001", Storage.getString("ID_INSCRIPTION"));
        assertEquals("true", Storage.getString("IS_STUDENT"));
        boolean classService = false;
        // Takes started services off the queue one by one; |= keeps any earlier match, so the
        // class service may sit anywhere in the queue.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            classService |= started.getComponent().getClassName().equals(ServiceClasseEtudiant.class.getName());
        assertTrue(classService);
    }

    @Test
    public void inscriptionLookupWithoutServerClosesItsDialogAndCanBeTriedAgain() throws Exception {
        LoginCodeActivity code = openCodeScreen(ALICE, "IUC26A001");
        ((EditText) code.findViewById(R.id.Numero)).setText(ALICE_PHONE);
        code.findViewById(R.id.signin).performClick();
        // The code is logged only after the server replies, so waitFor runs the looper until the
        // SMS line appears.
        waitFor(() -> smsCode(ALICE_PHONE) != null);
        ((EditText) code.findViewById(R.id.CodeValidation)).setText(smsCode(ALICE_PHONE));
        StandIns.serverDown(() -> { // the inscription call then fails as with no connection
            code.findViewById(R.id.ResendButton).performClick();
            StandIns.drain();
            // StandIns.drain first lets the failed call and its callbacks finish; the failure must
            // then leave no dialog showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        // serverDown has restarted the server on its old port by now, so the same click with the
        // same code now reaches the student drawer.
        code.findViewById(R.id.ResendButton).performClick();
        assertEquals(EtudiantDrawerActivity.class.getName(), nextStarted(code).getComponent().getClassName());
    }

    @Test
    public void wrongNumberIsRefusedWithoutSms() throws Exception {
        LoginCodeActivity code = openCodeScreen(ALICE, "IUC26A001");
        ((EditText) code.findViewById(R.id.Numero)).setText("+237670000002");
        code.findViewById(R.id.signin).performClick();
        waitFor(() -> findText(code.getWindow().getDecorView(), code.getString(R.string.error_phone_number)) != null);
        // No code is logged for the typed number, so the refusal came before any SMS was sent.
        assertNull(smsCode("+237670000002"));
    }

    @Test
    public void emptyAndWrongCodesShowTheirErrors() throws Exception {
        LoginCodeActivity code = openCodeScreen(ALICE, "IUC26A001");
        ((EditText) code.findViewById(R.id.Numero)).setText(ALICE_PHONE);
        code.findViewById(R.id.signin).performClick();
        waitFor(() -> code.findViewById(R.id.ResendButton).isEnabled());
        EditText field = code.findViewById(R.id.CodeValidation);
        // Submitting with the code field empty sets the field's error at once, without waiting on
        // the looper.
        code.findViewById(R.id.ResendButton).performClick();
        assertEquals(code.getString(R.string.sms_validation), String.valueOf(field.getError()));
        String sent = smsCode(ALICE_PHONE);
        // Builds a wrong code by keeping the first five characters and changing the sixth digit,
        // with 9 wrapping to 0: "123459" becomes "123450", "123454" becomes "123455".
        field.setText(sent.substring(0, 5) + (sent.charAt(5) == '9' ? '0' : (char) (sent.charAt(5) + 1)));
        code.findViewById(R.id.ResendButton).performClick();
        waitFor(() -> "Invalid code.".equals(String.valueOf(field.getError())));
        // Moves the clock 400 ms more, so any late navigation would show up before asserting that
        // none started.
        settle(400);
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void studentWithoutInscriptionIsRefusedAndSentBackToLogin() throws Exception {
        LoginCodeActivity code = openCodeScreen("carine.fouda@student.school.example", "IUC26A003");
        ((EditText) code.findViewById(R.id.Numero)).setText("+237670000003");
        code.findViewById(R.id.signin).performClick();
        waitFor(() -> smsCode("+237670000003") != null);
        ((EditText) code.findViewById(R.id.CodeValidation)).setText(smsCode("+237670000003"));
        code.findViewById(R.id.ResendButton).performClick();
        // Waits until the latest dialog is an AlertDialog showing the refusal title, because the
        // latest dialog may at first be a different one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Acces refusé") != null);
        Dialog refusal = ShadowDialog.getLatestDialog();
        // Nothing starts while the refusal shows; only its positive button leads back to
        // LoginActivity and finishes the code screen.
        assertNull(shadowOf(code).getNextStartedActivity());
        ((AlertDialog) refusal).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        assertTrue(code.isFinishing());
    }

    @Test
    public void backAsksThenClearsStorage() throws Exception {
        LoginCodeActivity code = openCodeScreen(ALICE, "IUC26A001");
        // ID_ETUDIANT is already stored when the code screen opens, so its absence below shows
        // that Storage was cleared.
        assertEquals("3001", Storage.getString("ID_ETUDIANT"));
        code.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(findText(ask.getWindow().getDecorView(), code.getString(R.string.prompt_message_quit)) != null);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the clearing work 200 ms of looper time before Storage is read.
        settle(200);
        assertNull(Storage.getString("ID_ETUDIANT"));
        // FIRST_INSTALL_KEY holds "false" after the clear, unlike the student id.
        assertEquals("false", Storage.getString("FIRST_INSTALL_KEY"));
        assertTrue(code.isFinishing());
    }
}
