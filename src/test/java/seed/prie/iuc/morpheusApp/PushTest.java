/*
 * Drives the app's push-message service directly under Robolectric and reads results back from the
 * shadow NotificationManager. A new token must land in Storage, and each received message must
 * post a notification. Messages come in two forms: title and body in the data map, or an empty map
 * with title and body as the other two arguments. Both forms must give the same notification title
 * and text.
 */
package seed.prie.iuc.morpheusApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import seed.prie.iuc.morpheusApp.activity.EnsListEncadrementActivity;
import seed.prie.iuc.morpheusApp.notifications.MyFirebaseMessagingService;
import seed.prie.iuc.morpheusApp.tools.Storage;

/** Push messages: the token is stored and each message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    private static List<Notification> posted() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * String.valueOf turns a missing title or text into "null", so a notification lacking extras
     * fails to match instead of throwing.
     */
    private static boolean posted(String title, String body) {
        return posted().stream().anyMatch(n -> title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                && body.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    @Test
    public void tokenIsStoredAndBothMessageKindsNotify() {
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        push.onNewToken("token-42");
        assertEquals("token-42", Storage.getString("FIREBASE_TOKEN"));

        push.onMessageReceived(new RemoteMessage(Map.of("title", "Rencontre", "body", "Nouvelle rencontre le 20/11"), null, null));
        // The count grows by one per message, so the second message adds a notification rather
        // than replacing the first.
        assertEquals(1, posted().size());
        assertTrue(posted("Rencontre", "Nouvelle rencontre le 20/11"));

        push.onMessageReceived(new RemoteMessage(Collections.emptyMap(), "Encadrement", "Un encadrement vous attend"));
        assertEquals(2, posted().size());
        assertTrue(posted("Encadrement", "Un encadrement vous attend"));
    }

    @Test
    public void eachNotificationStillOpensTheListAfterAnotherWasTapped() throws Exception {
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Posts four notifications, two of each message form, with bodies "1" and "2".
        for (String n : List.of("1", "2")) {
            push.onMessageReceived(new RemoteMessage(Map.of("title", "Rencontre", "body", n), null, null));
            push.onMessageReceived(new RemoteMessage(Collections.emptyMap(), "Encadrement", n));
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Notification n : posted()) {
            // Sends each notification's content intent in turn; every one must still start
            // EnsListEncadrementActivity after the earlier ones were sent.
            n.contentIntent.send();
            assertEquals(EnsListEncadrementActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
