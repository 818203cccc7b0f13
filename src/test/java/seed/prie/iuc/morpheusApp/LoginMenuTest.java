/*
 * Drives the sign-in screen's options menu under Robolectric. Each test opens a fresh
 * LoginActivity through open and takes the dialog that the menu item shows. It checks the dialog's
 * text or the activities its rows start, then checks that the close image hides it.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import seed.prie.iuc.morpheusApp.activity.LoginActivity;

/** The sign-in screen's menu opens the about and social dialogs, which close again. */
@RunWith(RobolectricTestRunner.class)
public class LoginMenuTest extends AppTest {

    @Test
    public void aboutDialogOpensAndCloses() {
        Dialog about = open(R.id.about);
        assertTrue(StandIns.findText(about.getWindow().getDecorView(),
                about.getContext().getString(R.string.about_text)) != null);
        about.findViewById(R.id.imageView_close).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void socialDialogOpensItsLinksAndCloses() {
        Dialog social = open(R.id.social);
        // Started activities queue on the application's shadow, and each getNextStartedActivity
        // call removes the oldest one, so each check must come right after its own click.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        social.findViewById(R.id.layout_twitter).performClick();
        assertEquals("https://twitter.com/campusaccount", app.getNextStartedActivity().getDataString());
        social.findViewById(R.id.layout_facebook).performClick();
        assertEquals("https://www.facebook.com/CampusPage/", app.getNextStartedActivity().getDataString());
        social.findViewById(R.id.imageView_close).performClick();
        assertFalse(social.isShowing());
    }

    private static Dialog open(int item) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // clickMenuItem is true only when the activity handled the item; getLatestDialog then
        // returns the dialog that item opened.
        assertTrue(shadowOf(login).clickMenuItem(item));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
