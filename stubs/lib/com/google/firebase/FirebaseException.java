// Stand-in for Firebase (the served builds need AndroidX, which clashes with support 28): the base
// of the errors the sign-in stand-in reports.
package com.google.firebase;

/**
 * A Firebase failure.
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
