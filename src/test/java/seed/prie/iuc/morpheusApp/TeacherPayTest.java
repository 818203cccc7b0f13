/*
 * Tests cover the pay fragment at drawer item 3 of Paul's home. It lists three pay periods and
 * caches them as PaVueFicheWs rows. A period's listing button opens EnsListingCoursActivity, whose
 * session rows are coloured by clock-in. The send button mails a statement of the ticked period,
 * and StandIns.mail collects what is sent. The tests set PERSONNE and DATE_SEND_MAIL in Storage
 * directly to reach the no-person and next-send cases. The fixed screen size keeps all three
 * period rows laid out as children, because the helpers index them with getChildAt.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.Calendar;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import seed.prie.iuc.morpheusApp.activity.EnsDrawerActivity;
import seed.prie.iuc.morpheusApp.activity.EnsListingCoursActivity;
import seed.prie.iuc.morpheusApp.entities.PaVueFicheWs;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** The teacher's pay periods, their sessions, and the statement mailed once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone-sized screen: the send button reads the rows the list shows
public class TeacherPayTest extends AppTest {

    /** Paul's home with the pay fragment open and its three periods listed. */
    private static EnsDrawerActivity payPeriods() throws Exception {
        EnsDrawerActivity home = Teachers.paul();
        StandIns.select(home, 3);
        ListView periods = home.findViewById(R.id.ListViewPeriodePaie);
        // getChildCount counts only rows that are laid out, not adapter items, which is why the
        // screen qualifier matters here.
        StandIns.waitFor(() -> periods.getChildCount() == 3);
        return home;
    }

    private static EnsListingCoursActivity sessionsOf(EnsDrawerActivity home, int row) throws Exception {
        ListView periods = home.findViewById(R.id.ListViewPeriodePaie);
        // The row index is a child index; it matches the adapter position only while the list is
        // unscrolled.
        periods.getChildAt(row).findViewById(R.id.btn_listing).performClick();
        return Teachers.open(home, EnsListingCoursActivity.class);
    }

    private static int colour(ListView list, int row) {
        // A null convertView makes the adapter build a fresh row, so the colour is read whatever
        // is on screen; a background that is not a ColorDrawable would throw ClassCastException.
        return ((ColorDrawable) list.getAdapter().getView(row, null, list).findViewById(R.id.layout_vacation).getBackground()).getColor();
    }

    /** Clicks the button, then lets its (debounced, ButterKnife) listener arm again. */
    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void periodsAreCachedAndSessionsColouredByClockIn() throws Exception {
        EnsDrawerActivity home = payPeriods();
        // The three fetched periods are also stored in the local table.
        assertEquals(3, PaVueFicheWs.count(PaVueFicheWs.class));
        assertTrue(StandIns.findText(home.findViewById(R.id.ListViewPeriodePaie), "OCT-2026") != null);

        EnsListingCoursActivity listing = sessionsOf(home, 0);
        ListView sessions = listing.findViewById(R.id.ListViewListing);
        // The adapter stays null until the sessions arrive, hence the null check before the count.
        StandIns.waitFor(() -> sessions.getAdapter() != null && sessions.getAdapter().getCount() == 3);
        int green = listing.getResources().getColor(R.color.md_green_500);
        int red = listing.getResources().getColor(R.color.md_red_500);
        // The first two sessions are expected green and the third red.
        assertEquals(green, colour(sessions, 0));
        assertEquals(green, colour(sessions, 1));
        assertEquals(red, colour(sessions, 2));
        // The first row shows its date and time as dd/MM/yyyy HH:mm.
        assertTrue(StandIns.findText(sessions.getAdapter().getView(0, null, sessions), "05/10/2026 10:02") != null);
    }

    @Test
    public void periodWithoutSessionsShowsNoListing() throws Exception {
        // The third period (row 2) has no sessions, so a no_listing dialog is expected, and
        // dismissing it should finish the activity.
        EnsListingCoursActivity listing = sessionsOf(payPeriods(), 2);
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && StandIns.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), listing.getString(R.string.no_listing)) != null);
        ShadowDialog.getLatestDialog().dismiss();
        StandIns.waitFor(listing::isFinishing);
    }

    @Test
    public void sessionsThatCannotBeFetchedSayAnErrorOccurred() throws Exception {
        EnsDrawerActivity home = payPeriods();
        // The block runs while the server is unreachable; the listing should show the error toast
        // instead of rows.
        StandIns.serverDown(() -> {
            EnsListingCoursActivity listing = sessionsOf(home, 0);
            StandIns.waitFor(() -> listing.getString(R.string.error_occured).equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void leavingBeforeThePeriodsArriveKeepsTheAppRunning() throws Exception {
        // Item 3 is the pay fragment, so this covers leaving it for the timetable while its reply
        // is pending.
        Teachers.leaveBeforeTheReply(3);
    }

    @Test
    public void tickedStatementWithNoStoredPersonIsNotSent() throws Exception {
        EnsDrawerActivity home = payPeriods();
        Storage.set("PERSONNE", null);
        StandIns.select(home, 3); // the cached periods again, with no person to mail to
        ListView periods = home.findViewById(R.id.ListViewPeriodePaie);
        StandIns.waitFor(() -> periods.getChildCount() == 3);
        // Clicking row 1 ticks that period (NOV-2026 in the mail checked below).
        periods.performItemClick(periods.getChildAt(1), 1, 1);
        click(home.findViewById(R.id.btnBulletinPaie));
        StandIns.waitFor(() -> home.getString(R.string.mail_not_sent).equals(ShadowToast.getTextOfLatestToast()));
        // No mail reached the inbox.
        assertEquals(0, StandIns.mail.getReceivedMessages().length);
    }

    @Test
    public void tickedStatementIsMailedOncePerDay() throws Exception {
        EnsDrawerActivity home = payPeriods();
        View send = home.findViewById(R.id.btnBulletinPaie);
        click(send);
        // With nothing ticked, the toast appears at once, with no wait.
        assertEquals(home.getString(R.string.select_period), ShadowToast.getTextOfLatestToast());

        ListView periods = home.findViewById(R.id.ListViewPeriodePaie);
        periods.performItemClick(periods.getChildAt(1), 1, 1);
        click(send);
        StandIns.waitFor(() -> home.getString(R.string.mail_sent).equals(ShadowToast.getTextOfLatestToast()));
        MimeMessage[] mails = StandIns.mail.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("paul.mbarga@school.example", mails[0].getAllRecipients()[0].toString());
        assertEquals("Relevés d'heures de vacation", mails[0].getSubject());
        String body = String.valueOf(mails[0].getContent());
        // The HTML body names the period in bold, the teacher, and its two sessions.
        assertTrue(body.contains("<b>NOV-2026</b>") && body.contains("MBARGA Paul") && body.contains("2 séance(s)"));

        click(send);
        // A second send on the same day is refused, and the inbox still holds one mail.
        assertEquals(home.getString(R.string.cant_send_vacation), ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandIns.mail.getReceivedMessages().length);

        // sent on this weekday a week ago: today's send goes
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        // Rewinding the stored send date by exactly seven days keeps the weekday the same; the
        // wait for a second mail shows that the check looks at more than the weekday.
        Storage.set("DATE_SEND_MAIL", lastWeek);
        click(send);
        StandIns.waitFor(() -> StandIns.mail.getReceivedMessages().length == 2);

        // the ticked row's view, reused for another period on a scroll, shows that period unticked
        View reused = periods.getAdapter().getView(0, periods.getChildAt(1), periods);
        // Passing the ticked row as convertView for position 0 checks that the adapter resets the
        // checkbox from its own data and does not keep the old state.
        assertFalse(((CheckBox) reused.findViewById(R.id.checkboxPeriodeFiche)).isChecked());
    }
}
