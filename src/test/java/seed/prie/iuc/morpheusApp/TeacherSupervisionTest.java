/*
 * Tests cover Paul's supervision list, opened from drawer item 4 through the listEnc entry.
 * openList returns only once the list has three items and at least one laid-out row.
 * acceptedOnServer reads the server's JSON for teacher 11 and returns the acceptBeforeView of one
 * supervision code. Accepting asks for confirmation, which Teachers.answer clicks, and then the
 * list reloads, showing a show button for accepted rows. Marc has no supervisions and gets the
 * no_enc dialog.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.activity.EnsListEncadrementActivity;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEncadrementSvc;

/** The teacher's supervisions listed, accepted and their students shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone-sized screen that shows the three rows
public class TeacherSupervisionTest extends AppTest {

    /** Opens the supervision list from the drawer, as Paul, once it holds its three rows. */
    private static EnsListEncadrementActivity openList() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        StandIns.select(home, 4);
        home.findViewById(R.id.linearLayoutListEnc).performClick();
        EnsListEncadrementActivity list = Teachers.open(home, EnsListEncadrementActivity.class);
        ListView rows = list.findViewById(R.id.listEnc);
        // The adapter count proves the data arrived, and the child count proves rows were laid
        // out; showButton needs the latter.
        StandIns.waitFor(() -> rows.getCount() == 3 && rows.getChildCount() > 0);
        return list;
    }

    private static View showButton(EnsListEncadrementActivity list, int row) {
        // Indexes laid-out children, so a row off screen gives null here and the chained call
        // throws.
        return ((ListView) list.findViewById(R.id.listEnc)).getChildAt(row).findViewById(R.id.btn_show);
    }

    /** acceptBeforeView of the supervision, as the server now holds it. */
    private static String acceptedOnServer(String code) throws Exception {
        URL url = new URL(StandIns.server.baseUrl() + "/Morpheus/resources/EncadrementWS2/EncGetEncadrementEnseignant?id_enseignant=11");
        try (InputStream in = url.openStream()) {
            // Gson parses the body; the rows sit in an array under the key
            // EncVueWebEncadrementSvc.
            JsonArray rows = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("EncVueWebEncadrementSvc");
            for (JsonElement row : rows) {
                if (code.equals(row.getAsJsonObject().get("codeEncadrement").getAsString())) {
                    return row.getAsJsonObject().get("acceptBeforeView").getAsString();
                }
            }
        }
        // Returns null when no row has the code, so an equality assert fails instead of throwing.
        return null;
    }

    @Test
    public void selectAllAndAcceptSendsTheRowsAndReloads() throws Exception {
        EnsListEncadrementActivity list = openList();
        assertTrue(StandIns.findText(list.getWindow().getDecorView(), "Stage de fin de cycle") != null);
        assertEquals("2026-2027", ((TextView) list.findViewById(R.id.txtYear)).getText().toString());
        // Before any acceptance, row 1's show button is hidden.
        assertNotEquals(View.VISIBLE, showButton(list, 1).getVisibility());

        list.findViewById(R.id.cbSelectAll).performClick();
        list.findViewById(R.id.btnAcceptEnc).performClick();
        // Confirms the acceptance with the positive button and idles the main looper so the click
        // takes effect.
        Teachers.answer(DialogInterface.BUTTON_POSITIVE);
        StandIns.waitFor(() -> showButton(list, 1).getVisibility() == View.VISIBLE);
        // ENC-102 is expected to be accepted, while ENC-103 is expected to stay NON despite
        // select-all, and row 2's button stays hidden.
        assertEquals("OUI", acceptedOnServer("ENC-102"));
        assertEquals("NON", acceptedOnServer("ENC-103"));
        assertNotEquals(View.VISIBLE, showButton(list, 2).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h360dp") // a short screen: the list holds more rows than it shows
    public void selectAllTicksEveryRowAndShowsIt() throws Exception {
        EnsListEncadrementActivity list = openList();
        ListView rows = list.findViewById(R.id.listEnc);
        // The short screen lays out fewer than three rows, so select-all must reach items with no
        // view.
        assertTrue(rows.getChildCount() < 3);
        list.findViewById(R.id.cbSelectAll).performClick();
        // Reads the model items through getItemAtPosition, so off-screen rows are checked too.
        for (int i = 0; i < 3; i++) assertTrue(((EncVueWebEncadrementSvc) rows.getItemAtPosition(i)).isChecked());
        // Running the posted main-looper work lets the visible row redraw with its selection
        // image.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.imageSelection).getVisibility());
    }

    @Test
    public void acceptWithNoRowSelectedOnlyWarns() throws Exception {
        EnsListEncadrementActivity list = openList();
        list.findViewById(R.id.btnAcceptEnc).performClick();
        // Nothing is sent: the server still holds NON for ENC-102.
        assertEquals("Vous devez selectionner au moins un encadrement", ShadowToast.getTextOfLatestToast());
        assertEquals("NON", acceptedOnServer("ENC-102"));
    }

    @Test
    public void teacherWithoutSupervisionsIsToldSoAndAcceptOnlyWarns() throws Exception {
        // Marc has no supervisions, so an empty-list dialog is expected in place of rows.
        EnsDrawerActivity home = Teachers.home(Teachers.MARC, "ENS-0013", "+237690000013");
        StandIns.select(home, 4);
        home.findViewById(R.id.linearLayoutListEnc).performClick();
        EnsListEncadrementActivity list = Teachers.open(home, EnsListEncadrementActivity.class);
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && StandIns.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.no_enc)) != null);
        // shown in the screen's own window: an overlay window needs a permission the app has not
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
        ShadowDialog.getLatestDialog().dismiss();
        // Even after that dialog, accept only warns, since nothing can be selected.
        list.findViewById(R.id.btnAcceptEnc).performClick();
        assertEquals("Vous devez selectionner au moins un encadrement", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studentsOfASupervisionAreShown() throws Exception {
        EnsListEncadrementActivity list = openList();
        showButton(list, 0).performClick();
        // Waiting for a dialog holding listViewDefault tells the students dialog apart from any
        // other.
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listViewDefault) != null);
        Dialog students = ShadowDialog.getLatestDialog();
        ListView names = students.findViewById(R.id.listViewDefault);
        // The first supervision has two students.
        StandIns.waitFor(() -> names.getChildCount() == 2);
        assertTrue(StandIns.findText(names, "KAMGA Alice") != null);
        assertTrue(StandIns.findText(names, "TCHOUA Eric") != null);
    }
}
