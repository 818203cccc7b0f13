// Stand-in for Firebase (the served builds need AndroidX, which clashes with support 28): the app
// handle the sign-in stand-in is started with. It needs no settings, so it holds nothing.
package com.google.firebase;

import android.content.Context;

/**
 * The one Firebase app of the process.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /** Creates the app on the first call and returns the same one afterwards. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
