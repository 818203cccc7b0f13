/*
 * Checks what a connectivity broadcast starts after sign-in and what those services store. signIn
 * goes through the code and phone screens and empties the started-service queue, so connectivity
 * reports only what the broadcast starts. Teachers.runStartedServices then runs those services,
 * and the tests wait on Storage keys and entity counts. Service lists are compared as ordered
 * lists.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import seed.prie.iuc.morpheusApp.entities.EtdAnneeAcademique;
import seed.prie.iuc.morpheusApp.entities.EtdClasse;
import seed.prie.iuc.morpheusApp.entities.EtdVueTypeRequete;
import seed.prie.iuc.morpheusApp.entities.ScoVueInscription;
import seed.prie.iuc.morpheusApp.entities.ScoVuePaiementDetailsWS;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** A connectivity broadcast starts the role's sync services, which refresh the cache. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTest {

    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        StandIns.up();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Signs in through the app's screens and forgets the services the sign-in started. */
    private void signIn(String email, String number, String phone) throws Exception {
        StandIns.confirmPhone(StandIns.openCodeScreen(email, number), phone);
        // getNextStartedService removes each intent it returns, so the loop empties the queue that
        // getAllStartedServices reads.
        while (app.getNextStartedService() != null) {
            // dropped: only what the broadcast starts is run
        }
    }

    /** Sends the connectivity broadcast and returns the simple names of the services it started. */
    private List<String> connectivity(boolean connected) {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // EXTRA_NO_CONNECTIVITY true marks the change as offline.
        change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        // Idling the main looper delivers the broadcast to its receiver before the started
        // services are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // The short class name keeps the ".service." package prefix, which is stripped to leave
        // names such as ServiceClasseEtudiant.
        for (Intent i : app.getAllStartedServices()) names.add(i.getComponent().getShortClassName().replace(".service.", ""));
        return names;
    }

    @Test
    public void teacherServicesRefreshYearAndRequestTypes() throws Exception {
        signIn(Teachers.PAUL, "ENS-0011", "+237690000011");
        assertEquals("false", Storage.getString("IS_STUDENT"));
        // Offline, nothing is started, so the next call lists only what the connected broadcast
        // starts.
        assertEquals(List.of(), connectivity(false));
        assertEquals(List.of("ServiceTypeRequeteEnseignant", "ServiceAnneeAcademiqueEns"), connectivity(true));
        Teachers.runStartedServices();
        // Services may finish in any order, so the wait covers both the three request types and
        // the year key.
        StandIns.waitFor(() -> EtdVueTypeRequete.count(EtdVueTypeRequete.class) == 3 && Storage.getString("ANNEE_ACADEMIQUE") != null);
        assertEquals("7", Storage.getString("ID_ANNEE_ACADEMIQUE"));
        assertEquals("2026-2027", Storage.getString("ANNEE_ACADEMIQUE"));
    }

    @Test
    public void studentServicesRefreshTheStudentCache() throws Exception {
        signIn("alice.kamga@student.school.example", "IUC26A001", "+237670000001");
        // The services started by sign-in were dropped unrun, so no payment is cached before the
        // broadcast.
        assertEquals(0, ScoVuePaiementDetailsWS.count(ScoVuePaiementDetailsWS.class));
        assertEquals(List.of("ServiceAnneeAcademiqueEtudiant", "ServiceClasseEtudiant", "ServiceListPayementEtudiant",
                "ServiceInscriptionEtudiant", "ServiceDetailsInscription"), connectivity(true));
        Teachers.runStartedServices();
        // The wait ends only once all five results are stored, whatever the order in which the
        // services finish.
        StandIns.waitFor(() -> ScoVuePaiementDetailsWS.count(ScoVuePaiementDetailsWS.class) == 2
                && EtdClasse.count(EtdClasse.class) == 1 && ScoVueInscription.count(ScoVueInscription.class) == 1
                && EtdAnneeAcademique.count(EtdAnneeAcademique.class) == 1 && Storage.getString("STATUT_PENSION") != null);
        assertEquals("GL2A", EtdClasse.listAll(EtdClasse.class).get(0).getCodeClasse());
        assertEquals("PENSION SOLDEE", Storage.getString("STATUT_PENSION"));
        assertEquals("9001", Storage.getString("ID_INSCRIPTION"));
    }

    @Test
    public void singlePaymentReachesTheCache() throws Exception {
        signIn("bruno.etoa@student.school.example", "IUC26A002", "+237670000002");
        connectivity(true);
        Teachers.runStartedServices();
        StandIns.waitFor(() -> ScoVuePaiementDetailsWS.count(ScoVuePaiementDetailsWS.class) == 1);
        // The amount is stored and read back as a string.
        assertEquals("200000", ScoVuePaiementDetailsWS.listAll(ScoVuePaiementDetailsWS.class).get(0).getMontant());
    }
}
