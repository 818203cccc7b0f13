/*
 * Checks the student payments section. payments signs in, opens the section that select returns
 * for 3, and waits until the expected number of ScoVuePaiementDetailsWS rows is stored. amounts,
 * assertPension, sheet and row then read the screen. Some tests seed ScoVueInscription or payment
 * rows through stored, then show a fresh EtudiantPaieFragment with show, so the screen is built
 * from those rows. Two tests check that payment rows are neither duplicated over two visits nor
 * lost when the section is left before its replies.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static seed.prie.iuc.morpheusApp.StandIns.waitFor;
import static seed.prie.iuc.morpheusApp.StandIns.select;
import static seed.prie.iuc.morpheusApp.StudentSteps.show;
import static seed.prie.iuc.morpheusApp.StudentSteps.studentHome;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import seed.prie.iuc.morpheusApp.activity.EtudiantDrawerActivity;
import seed.prie.iuc.morpheusApp.entities.ScoVueInscription;
import seed.prie.iuc.morpheusApp.entities.ScoVuePaiementDetailsWS;
import seed.prie.iuc.morpheusApp.fragments.EtudiantEncadrementFragment;
import seed.prie.iuc.morpheusApp.fragments.EtudiantPaieFragment;

/** The student payments screen: amounts, paid share, pension colour and the payments sheet. */
@RunWith(RobolectricTestRunner.class)
public class StudentPaymentsTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        StandIns.up();
    }

    @Test
    public void paidUpStudentSeesAmountsAndHerPaymentList() throws Exception {
        View paie = payments("alice.kamga@student.school.example", "IUC26A001", "+237670000001", 2);
        // Expected, paid, remaining and progress joined with "|": 650000 paid of 650000 leaves 0
        // FCFA and 100%.
        assertEquals("650000 FCFA|650000 FCFA|0 FCFA|100%", amounts(paie));
        assertPension(paie, "PENSION SOLDEE", R.color.md_green_A700);
        ListAdapter sheet = sheet(paie);
        assertEquals(2, sheet.getCount());
        // Each sheet row reads date, amount and mode; the date appears as "dd/MM/yyyy - HH:mm:ss".
        assertEquals("15/09/2026 - 10:24:00 400000 Especes", row(sheet, 0));
        assertEquals("03/11/2026 - 14:05:31 250000 Virement bancaire", row(sheet, 1));
    }

    @Test
    public void studentOwingFeesSeesHisShareAndHisSinglePayment() throws Exception {
        View paie = payments("bruno.etoa@student.school.example", "IUC26A002", "+237670000002", 1);
        // 200000 paid of 550000 is about 36.4%, shown as the whole number 36%, with 350000 still
        // owed.
        assertEquals("550000 FCFA|200000 FCFA|350000 FCFA|36%", amounts(paie));
        assertPension(paie, "PENSION NON SOLDEE", R.color.md_red_500);
        ListAdapter sheet = sheet(paie);
        assertEquals(1, sheet.getCount());
        assertEquals("20/09/2026 - 09:12:45 200000 Mobile Money", row(sheet, 0));
    }

    @Test
    public void singlePaymentIsStoredOnceOverTwoVisits() throws Exception {
        EtudiantDrawerActivity home = studentHome("bruno.etoa@student.school.example", "IUC26A002", "+237670000002");
        select(home, 3);
        // The first visit waits until the single payment is stored before the section is selected
        // again.
        waitFor(() -> ScoVuePaiementDetailsWS.count(ScoVuePaiementDetailsWS.class) == 1);
        select(home, 3);
        StandIns.drain();
        // After the second visit's reply has been drained, the count is still 1, so the repeated
        // reply adds no duplicate row.
        assertEquals(1, ScoVuePaiementDetailsWS.count(ScoVuePaiementDetailsWS.class));
    }

    @Test
    public void leavingBeforeTheRepliesStillStoresThePayments() throws Exception {
        EtudiantDrawerActivity home = alice();
        show(home, new EtudiantPaieFragment());
        // The section is replaced straight after it is shown, so both payment replies arrive after
        // it has gone; drain then runs them.
        show(home, new EtudiantEncadrementFragment());
        StandIns.drain();
        assertEquals(2, ScoVuePaiementDetailsWS.count(ScoVuePaiementDetailsWS.class));
    }

    @Test
    public void fullScholarshipShowsAllPaid() throws Exception {
        EtudiantDrawerActivity home = alice();
        // Alice's inscription is cleared first so that the seeded row is the only one the screen
        // can read.
        ScoVueInscription.deleteAll(ScoVueInscription.class);
        // Gson maps the keys to the entity's fields by name; a key that matches no field is left
        // out of the stored row.
        stored(ScoVueInscription.class, "{classe: 'GL2A', regime: 'Boursier', netReduit: '650000', service: '0',"
                + " montantAttendu: '0', montanrVerse: '0', montantRestant: '0'}");
        // An expected amount of 0 is shown as 100% paid, not as a division by zero.
        assertEquals("0 FCFA|0 FCFA|0 FCFA|100%", amounts(show(home, new EtudiantPaieFragment()).getView()));
    }

    @Test
    public void twoInscriptionsShowTheFirst() throws Exception {
        EtudiantDrawerActivity home = alice();
        ScoVueInscription.deleteAll(ScoVueInscription.class);
        // The first of two seeded rows: 325000 paid of 650000 gives 50%.
        stored(ScoVueInscription.class, "{classe: 'GL2A', regime: 'Normal', netReduit: '0', service: '50000',"
                + " montantAttendu: '650000', montanrVerse: '325000', montantRestant: '325000'}");
        stored(ScoVueInscription.class, "{classe: 'GL3A', regime: 'Normal', netReduit: '0', service: '50000',"
                + " montantAttendu: '700000', montanrVerse: '0', montantRestant: '700000'}");
        View paie = show(home, new EtudiantPaieFragment()).getView();
        // The class and regime come from the first stored inscription, with the regime label
        // prefixed "Régime : ".
        assertEquals("GL2A|Régime : Normal", text(paie, R.id.classe) + "|" + text(paie, R.id.libelleRegime));
        assertEquals("650000 FCFA|325000 FCFA|325000 FCFA|50%", amounts(paie));
    }

    @Test
    public void paymentDateOfAnotherFormIsShownAsReceived() throws Exception {
        EtudiantDrawerActivity home = alice();
        // The date carries no time part; the row below shows it exactly as stored.
        stored(ScoVuePaiementDetailsWS.class, "{datePaiement: '15/09/2026', montant: '400000', typePaiement: 'Especes'}");
        assertEquals("15/09/2026 400000 Especes", row(sheet(show(home, new EtudiantPaieFragment()).getView()), 0));
    }

    private static EtudiantDrawerActivity alice() throws Exception {
        return studentHome("alice.kamga@student.school.example", "IUC26A001", "+237670000001");
    }

    /** Stores a row as an earlier reply would have; the payments screen shows the stored rows first. */
    private static void stored(Class<? extends SugarRecord> table, String json) {
        // Gson builds the entity from the JSON and SugarRecord.save inserts it as a new row.
        new Gson().fromJson(json, table).save();
    }

    private static View payments(String email, String number, String phone, int paid) throws Exception {
        View paie = select(studentHome(email, number, phone), 3).getView();
        // paid is the number of payment rows to wait for, not an amount.
        waitFor(() -> ScoVuePaiementDetailsWS.count(ScoVuePaiementDetailsWS.class) == paid);
        return paie;
    }

    private static String amounts(View paie) {
        return text(paie, R.id.attenduMontant) + "|" + text(paie, R.id.percuMontant) + "|"
                + text(paie, R.id.resteMontant) + "|" + text(paie, R.id.text_progress);
    }

    private static void assertPension(View paie, String status, int colour) {
        TextView pension = paie.findViewById(R.id.statutPension);
        assertEquals(status, pension.getText().toString());
        // The status is checked by its text colour, resolved through ContextCompat into an ARGB
        // int.
        assertEquals(ContextCompat.getColor(paie.getContext(), colour), pension.getCurrentTextColor());
    }

    private static ListAdapter sheet(View paie) {
        paie.findViewById(R.id.btnListPayment).performClick();
        // Nothing is awaited after the click, so the sheet must be filled from what the section
        // already holds.
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewBtmSheet)).getAdapter();
    }

    private static String row(ListAdapter sheet, int i) {
        // Each sheet item is a map keyed DatePayement, MontantPayement and ModePayement; the cast
        // fails if the adapter holds anything else.
        Map<?, ?> r = (Map<?, ?>) sheet.getItem(i);
        return r.get("DatePayement") + " " + r.get("MontantPayement") + " " + r.get("ModePayement");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
