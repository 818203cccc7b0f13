package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import seed.prie.iuc.morpheusApp.activity.AboutActivity;
import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.activity.NewsActivity;
import seed.prie.iuc.morpheusApp.activity.ProfileActivity;

/** The profile, news and about screens opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileNewsAndAboutShowWhatTheyAreGiven() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        StandIns.select(home, 1);
        ProfileActivity profile = Teachers.open(home, ProfileActivity.class);
        assertEquals("MBARGA Paul", text(profile, R.id.txtNom));
        assertEquals("ENS-0011", text(profile, R.id.txtMatricule));
        assertEquals("paul.mbarga@school.example", text(profile, R.id.txtEmail));
        assertEquals("+237690000011", text(profile, R.id.txtTelephone));
        assertEquals("Douala, Bonapriso", text(profile, R.id.txtAdresse));
        assertEquals("09-05-1980", text(profile, R.id.txtDateNaissance));
        assertEquals(4, ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.imagePers)).getDrawable()).getBitmap().getWidth());

        StandIns.select(home, 6);
        assertEquals(home.getString(R.string.no_news), text(Teachers.open(home, NewsActivity.class), R.id.txtNews));
        StandIns.select(home, 9);
        assertEquals(home.getString(R.string.about_text), text(Teachers.open(home, AboutActivity.class), R.id.txtAbout));
    }

    @Test
    public void profileWithoutPhotoShowsTheUserIcon() throws Exception {
        EnsDrawerActivity home = Teachers.home(Teachers.CLAIRE, "ENS-0012", "+237690000012");
        StandIns.select(home, 1);
        ProfileActivity profile = Teachers.open(home, ProfileActivity.class);
        assertEquals("NGUEMA Claire", text(profile, R.id.txtNom));
        assertEquals(R.drawable.user_icon, shadowOf(((ImageView) profile.findViewById(R.id.imagePers)).getDrawable()).getCreatedFromResId());
    }
}
