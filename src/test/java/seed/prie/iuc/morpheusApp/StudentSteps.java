package seed.prie.iuc.morpheusApp;

import static seed.prie.iuc.morpheusApp.StandIns.confirmPhone;
import static seed.prie.iuc.morpheusApp.StandIns.openCodeScreen;
import static seed.prie.iuc.morpheusApp.StandIns.settle;
import static seed.prie.iuc.morpheusApp.StandIns.waitFor;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

import seed.prie.iuc.morpheusApp.activity.EtudiantDrawerActivity;
import seed.prie.iuc.morpheusApp.entities.EtdVueCours;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** Steps through the app's own screens shared by the sign-in and student tests (J2 to J9). */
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

    /** Clicks a drawer item (ids 9 and 10 are the sticky ones) and returns the fragment then shown. */
    static Fragment select(AppCompatActivity home, long id) throws Exception {
        Field field = home.getClass().getDeclaredField("result");
        field.setAccessible(true);
        Drawer drawer = (Drawer) field.get(home);
        if (id >= 9) drawer.setStickyFooterSelection(id, true);
        else drawer.setSelection(id, true);
        settle(200);
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The shown TextView under root holding exactly this text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
