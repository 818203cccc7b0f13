package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.fragments.EnseignantEmploiDuTempsFragment;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** Teacher sign-in through the app's screens and small lookups shared by the teacher job tests. */
final class Teachers {

    static final String PAUL = "paul.mbarga@school.example";
    static final String CLAIRE = "claire.nguema@school.example";
    static final String MARC = "marc.onana@school.example";
    static final String JEAN = "jean.essomba@school.example";

    private Teachers() {
    }

    /**
     * Opens drawer item {@code item} of Paul's home, leaves it for the timetable before its reply's 3 s
     * wait ends, and runs that wait out: the app must still show the timetable.
     */
    static void leaveBeforeTheReply(int item) throws Exception {
        EnsDrawerActivity home = paul();
        StandIns.select(home, item);
        StandIns.select(home, 2);
        StandIns.drain();
        StandIns.settle(3400);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof EnseignantEmploiDuTempsFragment);
    }

    /** Signs in (e-mail, number, phone), runs the year service the code screen starts, opens the teacher home. */
    static EnsDrawerActivity home(String email, String number, String phone) throws Exception {
        StandIns.up();
        Intent next = StandIns.confirmPhone(StandIns.openCodeScreen(email, number), phone);
        if (!EnsDrawerActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the sign-in opened " + next.getComponent().getClassName());
        }
        runStartedServices();
        StandIns.waitFor(() -> Storage.getString("ID_ANNEE_ACADEMIQUE") != null);
        return Robolectric.buildActivity(EnsDrawerActivity.class, next).setup().get();
    }

    static EnsDrawerActivity paul() throws Exception {
        return home(PAUL, "ENS-0011", "+237690000011");
    }

    /** Runs, as the system would, every service started so far; returns how many. */
    static int runStartedServices() throws Exception {
        int n = 0;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(c, started).create().startCommand(0, ++n);
        }
        return n;
    }

    /** Clicks a button of the latest dialog (a support or platform AlertDialog) and lets it act. */
    static void answer(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        else ((android.app.AlertDialog) d).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity the given one started last. */
    static <T extends Activity> T open(Activity from, Class<T> c) throws InterruptedException {
        return Robolectric.buildActivity(c, StandIns.nextStarted(from)).setup().get();
    }
}
