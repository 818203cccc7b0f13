/*
 * Checks the student drawer reached after a full sign-in and phone check. select clicks an item
 * through the activity's drawer field and returns the fragment then in the frame container.
 * Started activities are read from the activity's shadow. Items either swap the fragment and start
 * nothing, or start an activity, a share intent, the social dialog or the sign-out prompt. A last
 * test recreates the drawer activity and counts timetable fragments.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seed.prie.iuc.morpheusApp.StandIns.confirmPhone;
import static seed.prie.iuc.morpheusApp.StandIns.openCodeScreen;
import static seed.prie.iuc.morpheusApp.StandIns.waitFor;
import static seed.prie.iuc.morpheusApp.StandIns.select;
import static seed.prie.iuc.morpheusApp.StudentSteps.studentHome;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import seed.prie.iuc.morpheusApp.activity.AboutActivity;
import seed.prie.iuc.morpheusApp.activity.EtudiantDrawerActivity;
import seed.prie.iuc.morpheusApp.activity.NewsActivity;
import seed.prie.iuc.morpheusApp.activity.ProfileActivity;
import seed.prie.iuc.morpheusApp.activity.SplashActivity;
import seed.prie.iuc.morpheusApp.fragments.EtudiantEmploiDuTempsFragment;
import seed.prie.iuc.morpheusApp.fragments.EtudiantEncadrementFragment;
import seed.prie.iuc.morpheusApp.fragments.EtudiantNotesFragment;
import seed.prie.iuc.morpheusApp.fragments.EtudiantPaieFragment;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** The student drawer's items open their screens, and sign-out clears Storage. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        StandIns.up();
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        EtudiantDrawerActivity home = alice();
        // item id -> the screen or fragment it opens; the payments fragment comes last of the
        // fragments, so its replies find it still shown
        Object[][] expected = {{1, ProfileActivity.class}, {2, EtudiantEmploiDuTempsFragment.class},
                {4, EtudiantEncadrementFragment.class}, {5, EtudiantNotesFragment.class},
                {3, EtudiantPaieFragment.class}, {6, NewsActivity.class}, {9, AboutActivity.class}};
        // getNextStartedActivity also removes what it returns, so one item's started activity
        // cannot be mistaken for the next item's.
        for (Object[] item : expected) {
            Fragment shown = select(home, (Integer) item[0]);
            Intent started = shadowOf(home).getNextStartedActivity();
            Class<?> screen = (Class<?>) item[1];
            // Fragment items must replace the frame content and start nothing; activity items are
            // matched by class name only.
            if (Fragment.class.isAssignableFrom(screen)) {
                assertEquals(screen, shown.getClass());
                assertNull(started);
            } else {
                assertEquals(screen.getName(), started.getComponent().getClassName());
            }
        }
        // Item 7 starts an ACTION_SEND intent whose text is the share_text string.
        select(home, 7);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
        // Item 8 shows the social dialog, recognised by its link row view.
        select(home, 8);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_twitter));
    }

    @Test
    public void signOutClearsStorageAndLandsOnSplash() throws Exception {
        EtudiantDrawerActivity home = alice();
        // Item 10 is a sticky footer item, which select reaches through setStickyFooterSelection;
        // it opens a confirmation dialog.
        select(home, 10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out finishes the drawer, so waitFor runs the looper until isFinishing is true
        // before Storage is read.
        waitFor(home::isFinishing);
        assertNull(Storage.getString("PERSONNE"));
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedHomeShowsOneTimetable() throws Exception {
        // Builds the drawer from the intent the code screen starts, so it carries the same extras
        // as after a real sign-in.
        ActivityController<EtudiantDrawerActivity> home = Robolectric.buildActivity(EtudiantDrawerActivity.class,
                confirmPhone(openCodeScreen("alice.kamga@student.school.example", "IUC26A001"), "+237670000001")).setup();
        // recreate tears the activity down and builds it again, restoring its saved fragments.
        home.recreate();
        // Exactly one timetable fragment must exist; a restored one plus a newly added one would
        // count two.
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EtudiantEmploiDuTempsFragment).count());
    }

    /**
     * Passes the fixture student's e-mail, registration number and phone to studentHome, which
     * returns the drawer reached with them.
     */
    private static EtudiantDrawerActivity alice() throws Exception {
        return studentHome("alice.kamga@student.school.example", "IUC26A001", "+237670000001");
    }
}
