/*
 * Fetches a teacher's supervision list for the current academic year and posts a notification
 * saying how many entries came back. Each start command reads the teacher and year IDs from
 * Storage and runs PostAsyncListEncadrement, whose web-service callback calls createNotification
 * with the count. Tapping the notification opens EnsListEncadrementActivity, and its action button
 * starts this service again, which repeats the fetch. Nothing binds to the service, so it works
 * only through start requests.
 */
package seed.prie.iuc.morpheusApp.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

import seed.prie.iuc.morpheusApp.R;
import seed.prie.iuc.morpheusApp.activity.EnsListEncadrementActivity;
import seed.prie.iuc.morpheusApp.entities.EncVueWebEncadrementSvc;
import seed.prie.iuc.morpheusApp.tools.Storage;
import seed.prie.iuc.morpheusApp.webService.ImplementationWebServiceMorpheus;
import seed.prie.iuc.morpheusApp.webService.ServiceCallback;

public class ServiceEnsListEncadrement extends Service {

    Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String idEnseignant=Storage.getString("ID_ENSEIGNANT");
        String idAnneeAcademique=Storage.getString("ID_ANNEE_ACADEMIQUE");

        // Argument order matters: doInBackground reads the year ID from index 0 and the teacher ID
        // from index 1.
        new PostAsyncListEncadrement().execute(idAnneeAcademique,idEnseignant);

        // When this returns, the fetch has only been queued on the AsyncTask executor, and the
        // base Service's default restart mode is returned.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds and posts one notification under a random ID from 0 to 59999, so successive calls
     * usually add a new notification rather than replace an earlier one.
     */
    private void createNotification(String title, String description) {
        NotificationManager notificationManager = (NotificationManager) (getSystemService(NOTIFICATION_SERVICE));
        int notificationId = new Random().nextInt(60000);

        Intent intent = new Intent(this, EnsListEncadrementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code notificationId gives each notification its own PendingIntent, which
        // FLAG_ONE_SHOT lets fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);

        // The action restarts this service with the notification ID as an extra, and
        // onStartCommand then reads the stored IDs and fetches the list again.
        Intent buttonIntent = new Intent(this, ServiceEnsListEncadrement.class);
        buttonIntent.putExtra(NOTIFICATION_ID_EXTRA, notificationId);

        // Request code notificationId + 1 keeps this PendingIntent apart from the tap intent,
        // which uses notificationId; for example, ID 4200 gives codes 4200 and 4201.
        PendingIntent see = PendingIntent.getService(this, notificationId + 1, buttonIntent,
                PendingIntent.FLAG_ONE_SHOT);



        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Set notification color to match your app color template
        int notificationColor = ContextCompat.getColor(getBaseContext(), R.color.primary);
        // On Oreo and later the channel created below decides sound, lights and vibration, so
        // setSound here takes effect only on older versions; auto-cancel removes the notification
        // once it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setLargeIcon(icon)
                        .setSmallIcon(getNotificationIcon())
                        .setColor(notificationColor)
                        .setContentTitle(title)
                        .setContentText(description)
                        .setAutoCancel(true)
                        .setContentInfo("Information")
                        .setSound(defaultSoundUri)
                        .addAction(R.drawable.ic_see_password, getString(R.string.notification_show_enc), see)
                        .setContentIntent(pendingIntent);

        //Create a high-importance notification channel on Oreo and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            NotificationChannel notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait before the first vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

            assert notificationManager != null;
            // Creating a channel whose ID already exists does not reset its importance, lights or
            // vibration, so these settings apply only the first time the channel is created.
            notificationManager.createNotificationChannel(notificationChannel);
        }


        assert notificationManager != null;
        // Issue the notification
        notificationManager.notify(notificationId, notificationBuilder.build());

    }
    /**
     * Uses the monochrome drawable on Lollipop and later, where the status bar draws small icons
     * as white silhouettes, and the launcher icon on older versions.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_myiuc_notification : R.mipmap.ic_launcher;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only through start
        // requests.
        return null;
    }



    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Extra key under which the action intent carries the ID of the notification it came from.
     */
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    /**
     * Used by both the builder and the Oreo channel, so the notification is posted into that
     * channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "seed.prie.iuc.morpheusApp";

    @SuppressLint("StaticFieldLeak")
    private class PostAsyncListEncadrement extends AsyncTask<String, String, ArrayList<EncVueWebEncadrementSvc>> {

        Context context;

        @Override
        protected ArrayList<EncVueWebEncadrementSvc> doInBackground(String... strings) {
            final String idAnne=strings[0];
            final String idEnseignant=strings[1];

            final ArrayList<EncVueWebEncadrementSvc> encadrements=new ArrayList<>();

            final ImplementationWebServiceMorpheus webInstance = ImplementationWebServiceMorpheus.getInstance();

            // The callback carries the outcome: a non-null response leads to a notification with
            // the number of entries, and a null response or a failure is only logged.
            webInstance.getEncadrementEnseignant(idAnne,idEnseignant,new ServiceCallback<ImplementationWebServiceMorpheus.WebServiceResponse< ArrayList<EncVueWebEncadrementSvc>>>() {
                @Override
                public void success(ImplementationWebServiceMorpheus.WebServiceResponse<ArrayList<EncVueWebEncadrementSvc>> response) {
                    if (response !=null){

                    // Create notification
                    int nbre=response.EncVueWebEncadrementSvc.size();
                    // With 3 entries the text reads "Vous avez 3 encadrements".
                    ServiceEnsListEncadrement.this.createNotification("MyIUC Mobile", "Vous avez "+nbre+" encadrements");
                    }else{
                        Log.e("Error", "No enc");
                    }
                }

                @Override
                public void error(Throwable t) {
                    Log.e("Error", String.valueOf(t.getMessage()));
                }

            });


            return  encadrements;
        }
        @Override
        protected void onPostExecute(ArrayList<EncVueWebEncadrementSvc> result) {

        }
    }

}
