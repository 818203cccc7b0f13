package seed.prie.iuc.morpheusApp.tools;

import android.content.Context;
import android.util.Log;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends an HTML mail through SMTP with JavaMail. The server and the sender come from Java system
 * properties: "morpheus.smtp.host" (default "localhost"), "morpheus.smtp.port" (default "25") and
 * "morpheus.mail.from" (default "noreply@school.example"). No authentication, no TLS.
 * <p>
 * Sending blocks on the network: call it off the UI thread.
 */
public class SendMail {

    private static final String TAG = "SendMail";
    private static final String TIMEOUT_MILLIS = "30000";

    public SendMail() {
    }

    /**
     * Sends htmlBody as a "text/html; charset=UTF-8" mail to the address to. Returns true once the
     * SMTP server accepted it, false when sending failed or there is no body (for instance when the
     * document to send could not be fetched). ctx is not needed and may be null.
     */
    public boolean SendMail(Context ctx, String to, String subject, String htmlBody) {
        if (htmlBody == null) {
            Log.e(TAG, "nothing to send to " + to);
            return false;
        }
        Properties properties = new Properties();
        properties.put("mail.transport.protocol", "smtp");
        properties.put("mail.smtp.host", System.getProperty("morpheus.smtp.host", "localhost"));
        properties.put("mail.smtp.port", System.getProperty("morpheus.smtp.port", "25"));
        properties.put("mail.smtp.connectiontimeout", TIMEOUT_MILLIS);
        properties.put("mail.smtp.timeout", TIMEOUT_MILLIS);
        properties.put("mail.smtp.writetimeout", TIMEOUT_MILLIS);
        Session session = Session.getInstance(properties);
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(System.getProperty("morpheus.mail.from", "noreply@school.example")));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject, "UTF-8");
            message.setSentDate(new Date());
            message.setContent(htmlBody, "text/html; charset=UTF-8");
            Transport.send(message);
            return true;
        } catch (MessagingException e) {
            Log.e(TAG, "mail to " + to + " not sent", e);
            return false;
        }
    }
}
