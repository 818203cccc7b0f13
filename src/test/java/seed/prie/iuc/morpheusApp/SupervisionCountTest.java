/*
 * Checks the notification that the teacher home's supervision service posts. Each test opens a
 * teacher home through Teachers, runs the services it started, and reads what the shadow
 * NotificationManager has recorded. A teacher with supervisions gets one notification carrying the
 * count; without any, the test waits for the "No enc" error log and expects nothing posted.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The supervision count service posts "Vous avez N encadrements". */
@RunWith(RobolectricTestRunner.class)
public class SupervisionCountTest extends AppTest {

    private static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The list is read again on each call, so polling inside waitFor sees notifications as
        // they are posted.
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void teacherHomeServicePostsTheCount() throws Exception {
        Teachers.paul();
        Teachers.runStartedServices();
        StandIns.waitFor(() -> posted().size() == 1);
        Notification n = posted().get(0);
        assertEquals("MyIUC Mobile", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Vous avez 3 encadrements", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void teacherWithoutSupervisionGetsNoNotification() throws Exception {
        Teachers.home(Teachers.MARC, "ENS-0013", "+237690000013");
        Teachers.runStartedServices();
        // Waiting for the log marks the moment the service has finished, so the empty check below
        // is not made before it could post.
        StandIns.waitFor(() -> ShadowLog.getLogsForTag("Error").stream().anyMatch(l -> "No enc".equals(l.msg)));
        assertTrue(posted().isEmpty());
    }
}
