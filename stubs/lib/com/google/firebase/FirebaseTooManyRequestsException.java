// Stand-in for Firebase (the served builds need AndroidX, which clashes with support 28): the
// error for an exhausted quota (e.g. too many SMS). The sign-in stand-in never raises it.
package com.google.firebase;

/**
 * Too many requests were made from this device or project.
 */
public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
