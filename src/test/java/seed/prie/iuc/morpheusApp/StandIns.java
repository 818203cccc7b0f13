package seed.prie.iuc.morpheusApp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowLog;

import stubs.server.SchoolServer;

/**
 * Starts, once per JVM, the stand-in school server and an SMTP server on this machine, and points
 * the app's settings at them; each test gets both back in their first state.
 */
public final class StandIns {

    public static SchoolServer server;
    public static GreenMail mail;

    private StandIns() {
    }

    /** Brings both servers up (first call) or back to their first state (later calls). */
    public static synchronized void up() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
            System.setProperty("morpheus.api.url", server.baseUrl());
            System.setProperty("morpheus.infos.url", server.baseUrl() + "/");
            System.setProperty("morpheus.fiche.url", server.baseUrl() + "/Morpheus/resources/Paie/fichehtml?idFiche=");
            mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
            mail.start();
            System.setProperty("morpheus.smtp.host", "127.0.0.1");
            System.setProperty("morpheus.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        }
        server.reset();
        mail.purgeEmailFromAllMailboxes();
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds: replies come back on
     * OkHttp threads and the app waits 3 s or 30 s in places.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper for the given time, for work that has nothing to wait on. */
    public static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    /** The last code that the sign-in stand-in sent to this phone, as its SMS would show it. */
    public static String smsCode(String phone) {
        String code = null;
        Pattern sms = Pattern.compile("SMS to " + Pattern.quote(phone) + ": (\\d+)");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            Matcher m = sms.matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
    }
}
