// Stand-in for Firebase Cloud Messaging (the served builds need AndroidX, which clashes with
// support 28): the service that push messages and new registration tokens are handed to.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Subclasses override {@link #onNewToken} and {@link #onMessageReceived}; here both do nothing,
 * so overrides may call super. The service cannot be bound.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A new registration token was issued for this app. */
    public void onNewToken(String token) {
    }

    /** A push message arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }
}
