/*
 * Turns Firebase Cloud Messaging callbacks into local effects: each new registration token is
 * saved in Storage, and each incoming message becomes a system notification. Messages with an
 * empty data map take their title and body from the notification payload and get a big-picture
 * style. Messages with data take the "title" and "body" keys from the map. Both builders pick a
 * random id and tie it to two PendingIntents. One opens EnsListEncadrementActivity on tap. The
 * other starts ServiceEnsListEncadrement from an action button. On Android O and later the channel
 * is registered before each post. getBitmapfromUrl downloads and decodes an image over HTTP.
 */
package seed.prie.iuc.morpheusApp.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Random;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.activity.EnsListEncadrementActivity;
import seed.prie.iuc.morpheusApp.service.ServiceEnsListEncadrement;
import seed.prie.iuc.morpheusApp.tools.Storage;

public class MyFirebaseMessagingService extends FirebaseMessagingService{

    /**
     * Channel id used when creating the channel in setupChannels and in both
     * NotificationCompat.Builder calls; on Android O and later the two must match or the
     * notification is not shown.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "seed.prie.iuc.morpheusApp";
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Extra key under which the logo Bitmap itself, not a URL string, is put on the service
     * intent.
     */
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    /**
     * Extra key carrying the random notification id to ServiceEnsListEncadrement.
     */
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("NEW_TOKEN", token);
        // Each new token overwrites the value stored under "FIREBASE_TOKEN", so Storage holds only
        // the latest one.
        Storage.setString("FIREBASE_TOKEN", token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remotemessage){
        super.onMessageReceived(remotemessage);
        // The choice rests only on whether the data map is empty; a message with both payloads
        // takes the data branch and ignores the notification title and body.
        if(remotemessage.getData().isEmpty()){
            Log.d(TAG,"Message Notification Body: "+remotemessage.getNotification().getBody());
            showNotification(remotemessage.getNotification().getTitle(),remotemessage.getNotification().getBody());
        }else{
            showNotification(remotemessage.getData());
        }

    }

    private void showNotification(Map<String, String> data) {
        // A key missing from the map yields null, and the notification is then built with no title
        // or text.
        String title = data.get("title");
        String body = data.get("body");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        // The id is in 0..59999, so two messages can draw the same value; notify with a repeated
        // id replaces the earlier notification instead of adding one.
        int notificationId = random.nextInt(60000);

        Intent intent = new Intent(this, EnsListEncadrementActivity.class);
        // If the activity is already in the task, the activities above it are cleared rather than
        // a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id doubles as the request code, so each notification gets its own
        // PendingIntent; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        // Decoded once and reused as the large icon and as the service extra.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        Intent broadcastIntent = new Intent(this, ServiceEnsListEncadrement.class);
        broadcastIntent.putExtra(NOTIFICATION_ID_EXTRA, notificationId);
        broadcastIntent.putExtra(IMAGE_URL_EXTRA, logo);
        // Request code notificationId + 1 (1..60000) differs per notification, so each service
        // PendingIntent keeps its own extras instead of matching an earlier one with the same intent.
        PendingIntent showPendingIntent = PendingIntent.getService(this, notificationId + 1, broadcastIntent, PendingIntent.FLAG_ONE_SHOT);

        // Create the action
        NotificationCompat.Action showAction = new NotificationCompat.Action(R.drawable.ic_see_password, getString(R.string.notification_show_enc), showPendingIntent);

        // setSound takes effect below Android O; from O on, sound comes from the channel settings.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Creating a channel whose id already exists leaves its importance and vibration as they
        // were, so calling this before every notification is idempotent.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a NotificationChannel
            setupChannels();
        }
        // setAutoCancel removes the notification when the user taps it.
        notificationManager.notify(notificationId, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setLargeIcon(logo)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentInfo("Information")
                .setSound(defaultSoundUri)
                .addAction(showAction)
                .setContentIntent(mainPendingIntent)
                .build());
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = getString(R.string.notifications_ens_channel_name);
        String adminChannelDescription = getString(R.string.notifications_ens_channel_description);

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        // Vibration pattern in milliseconds: start at once, vibrate 1000, pause 500, vibrate 1000.
        adminChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
        adminChannel.setLightColor(Color.GREEN);
        adminChannel.enableVibration(true);
        // getSystemService may return null, so the channel is only registered when a manager is
        // available.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Same flow as the data-map variant, but it adds a BigPictureStyle with a fixed summary and
     * omits the content-info text.
     */
    private void showNotification(String title,String body){

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Random random = new Random();
        int notificationId = random.nextInt(60000);

        Intent intent = new Intent(this, EnsListEncadrementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        Intent broadcastIntent = new Intent(this, ServiceEnsListEncadrement.class);
        broadcastIntent.putExtra(NOTIFICATION_ID_EXTRA, notificationId);
        broadcastIntent.putExtra(IMAGE_URL_EXTRA, logo);
        PendingIntent showPendingIntent = PendingIntent.getService(this, notificationId + 1, broadcastIntent, PendingIntent.FLAG_ONE_SHOT);
        // The expanded view shows the logo full width, with the summary line under the title.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .setSummaryText("Vous avez de nouveaux encadrements")
                .bigPicture(logo);
        // Create the action
        NotificationCompat.Action showAction = new NotificationCompat.Action(R.drawable.ic_see_password, getString(R.string.notification_show_enc), showPendingIntent);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a NotificationChannel
            setupChannels();
        }
        notificationManager.notify(notificationId, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setLargeIcon(logo)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setStyle(bigPictureStyle)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .addAction(showAction)
                .setContentIntent(mainPendingIntent)
                .build());
    }
    /**
     * The call blocks on network I/O, so it must run off the main thread. Any exception, such as a
     * malformed URL or a failed connection, is printed and turned into null; null is also returned
     * when the stream cannot be decoded as an image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            java.net.URL url = new java.net.URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
}
