package seed.prie.iuc.morpheusApp;

import static seed.prie.iuc.morpheusApp.StandIns.confirmPhone;
import static seed.prie.iuc.morpheusApp.StandIns.openCodeScreen;
import static seed.prie.iuc.morpheusApp.StandIns.waitFor;

import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;

import seed.prie.iuc.morpheusApp.activity.EtudiantDrawerActivity;
import seed.prie.iuc.morpheusApp.entities.EtdVueCours;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** Steps through the app's own screens shared by the sign-in and student tests. */
final class StudentSteps {

    private StudentSteps() {
    }

    /** Signs the student in and opens the drawer the code screen starts, once its timetable is loaded. */
    static EtudiantDrawerActivity studentHome(String email, String number, String phone) throws Exception {
        EtudiantDrawerActivity home = Robolectric.buildActivity(EtudiantDrawerActivity.class,
                confirmPhone(openCodeScreen(email, number), phone)).setup().get();
        waitFor(() -> Storage.getString("STATUT_PENSION") != null && EtdVueCours.count(EtdVueCours.class) > 0);
        return home;
    }

    /**
     * Puts the section in the drawer's container at once, as a drawer click does, without running
     * the looper: the replies to the section left behind are still to come.
     */
    static <F extends Fragment> F show(EtudiantDrawerActivity home, F section) {
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, section).commitNow();
        return section;
    }
}
