/*
 * Tests drive the teacher's meetings screen under Robolectric against the test server. Each test
 * signs a teacher in through Teachers, opens the meetings activity from drawer item 4, and waits
 * for the RecyclerView to fill. answerFirst clicks accept or refuse on the first row, waits for a
 * new dialog, checks its message and window type, and dismisses it. The tests then wait for the
 * row count to fall, which shows that the list reloads. pendingOnServer reads the server's pending
 * list for a teacher id, to confirm that the answers reached it.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.activity.EnsListRencontresActivity;

/** The teacher's meetings listed, accepted or refused, and reloaded. */
@RunWith(RobolectricTestRunner.class)
public class TeacherMeetingsTest extends AppTest {

    /**
     * Selects drawer item 4, clicks the meetings entry and builds the activity the home started
     * last; rows arrive later, so callers still have to wait for them.
     */
    private static EnsListRencontresActivity openMeetings(EnsDrawerActivity home) throws Exception {
        StandIns.select(home, 4);
        home.findViewById(R.id.linearLayoutListRen).performClick();
        return Teachers.open(home, EnsListRencontresActivity.class);
    }

    private static int rows(EnsListRencontresActivity meetings) {
        RecyclerView list = meetings.findViewById(R.id.listRenc);
        // A null adapter counts as zero rows, so waitFor can poll before the list is loaded
        // without a NullPointerException.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Clicks a button of the first meeting shown and closes the dialog that answers. */
    private static void answerFirst(EnsListRencontresActivity meetings, int button, String message) throws Exception {
        RecyclerView list = meetings.findViewById(R.id.listRenc);
        // Position 0 has a view holder only once the list has laid it out; clicking before that
        // would dereference null.
        StandIns.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The wait below compares dialogs by identity, so a dialog left from an earlier answer
        // cannot satisfy it.
        Dialog before = ShadowDialog.getLatestDialog();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(button).performClick();
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // findText returns null when no view under the dialog's decor shows the message.
        assertTrue(StandIns.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        // shown in the screen's own window: an overlay window needs a permission the app has not
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static String pendingOnServer(String idEns) throws Exception {
        // try-with-resources closes the stream; the body is decoded as UTF-8 and returned whole.
        try (InputStream in = new URL(StandIns.server.baseUrl() + "/app.php/mobile/rencontres/" + idEns).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void acceptAndRefuseChangeTheServerAndReload() throws Exception {
        EnsListRencontresActivity meetings = openMeetings(Teachers.paul());
        // Paul starts with three meetings.
        StandIns.waitFor(() -> rows(meetings) == 3);
        assertEquals("2026-2027", ((TextView) meetings.findViewById(R.id.txtYear)).getText().toString());

        // Accepting removes the answered row from the reload: 3 rows become 2, and refusing the
        // next one leaves 1.
        answerFirst(meetings, R.id.btn_accept, "Rencontre validée");
        StandIns.waitFor(() -> rows(meetings) == 2);
        answerFirst(meetings, R.id.btn_refuse, "Rencontre rejetée");
        StandIns.waitFor(() -> rows(meetings) == 1);
        String pending = pendingOnServer("11");
        // Both answers hit the first row, so meetings 1 and 2 leave the pending list for teacher
        // 11 and only meeting 3 remains.
        assertTrue(pending.contains("\"ID\":3") && !pending.contains("\"ID\":1") && !pending.contains("\"ID\":2"));
    }

    @Test
    public void answerRefusedByTheServerShowsTheError() throws Exception {
        EnsListRencontresActivity meetings = openMeetings(Teachers.paul());
        StandIns.waitFor(() -> rows(meetings) == 3);
        // the first meeting is answered elsewhere meanwhile, so the server no longer takes an answer
        new URL(StandIns.server.baseUrl() + "/app.php/mobile/rencontres/statut/1/OUI").openStream().close();
        answerFirst(meetings, R.id.btn_accept, "Erreur");
    }

    @Test
    public void noMeetingLeftShowsTheNoMeetingDialog() throws Exception {
        // Claire has a single meeting, so accepting it leaves an empty list.
        EnsListRencontresActivity meetings = openMeetings(Teachers.home(Teachers.CLAIRE, "ENS-0012", "+237690000012"));
        StandIns.waitFor(() -> rows(meetings) == 1);
        answerFirst(meetings, R.id.btn_accept, "Rencontre validée");
        StandIns.waitFor(() -> StandIns.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                meetings.getString(R.string.no_meetings)) != null);
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the no-meetings dialog is expected to finish the activity.
        StandIns.waitFor(meetings::isFinishing);
    }
}
