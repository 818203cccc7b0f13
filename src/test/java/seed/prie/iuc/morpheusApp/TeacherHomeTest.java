/*
 * Covers the teacher drawer opened by Teachers.paul: the service it starts, the name it shows, the
 * fragment each item puts in frame_container, the activities and dialog other items open, and
 * signing out. shown reads the current fragment. started takes the next started intent and gives
 * its component class, or its action when it has no component.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import seed.prie.iuc.morpheusApp.activity.AboutActivity;
import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.activity.NewsActivity;
import seed.prie.iuc.morpheusApp.activity.ProfileActivity;
import seed.prie.iuc.morpheusApp.activity.SplashActivity;
import seed.prie.iuc.morpheusApp.entities.RhPersonnel;
import seed.prie.iuc.morpheusApp.fragments.EnseignantEmploiDuTempsFragment;
import seed.prie.iuc.morpheusApp.fragments.EnseignantEncadrementFragment;
import seed.prie.iuc.morpheusApp.fragments.EnseignantPaieFragment;
import seed.prie.iuc.morpheusApp.fragments.EnseignantSuiviCoursFragment;
import seed.prie.iuc.morpheusApp.service.ServiceEnsListEncadrement;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** The teacher home and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest extends AppTest {

    private static Fragment shown(EnsDrawerActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static String started(EnsDrawerActivity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        // Intents without a component, such as a share chooser, are identified by their action
        // instead.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    @Test
    public void drawerItemsOpenTheirFragmentsAndScreens() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", service);
        // Opening the home queues ServiceEnsListEncadrement first.
        assertEquals(ServiceEnsListEncadrement.class.getName(), service.getComponent().getClassName());
        // findText searches the whole decor view, drawer header included, for the teacher's name.
        assertTrue(StandIns.findText(home.getWindow().getDecorView(), "MBARGA Paul") != null);
        assertTrue(shown(home) instanceof EnseignantEmploiDuTempsFragment);

        // Items 2 to 5 replace the fragment in frame_container rather than starting an activity.
        StandIns.select(home, 3);
        assertTrue(shown(home) instanceof EnseignantPaieFragment);
        StandIns.select(home, 4);
        assertTrue(shown(home) instanceof EnseignantEncadrementFragment);
        StandIns.select(home, 5);
        assertTrue(shown(home) instanceof EnseignantSuiviCoursFragment);
        StandIns.select(home, 2);
        assertTrue(shown(home) instanceof EnseignantEmploiDuTempsFragment);

        // getNextStartedActivity consumes the intent, so each check reads only the intent of the
        // item just selected.
        StandIns.select(home, 1);
        assertEquals(ProfileActivity.class.getName(), started(home));
        StandIns.select(home, 6);
        assertEquals(NewsActivity.class.getName(), started(home));
        StandIns.select(home, 7);
        // Read directly rather than through started, because its text extra is checked too.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        StandIns.select(home, 8);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_twitter));
        StandIns.select(home, 9);
        assertEquals(AboutActivity.class.getName(), started(home));
    }

    @Test
    public void signOutClearsStorageAndOpensSplash() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        assertEquals("11", Storage.getString("ID_ENSEIGNANT"));
        StandIns.select(home, 10);
        // Confirms the sign-out dialog that item 10 opens.
        Teachers.answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(Storage.getString("ID_ENSEIGNANT"));
        assertNull(Storage.get("PERSONNE", RhPersonnel.class));
        assertEquals(SplashActivity.class.getName(), started(home));
        // Sign-out removes the teacher id and stored person, opens the splash screen and finishes
        // the drawer.
        assertTrue(home.isFinishing());
    }
}
