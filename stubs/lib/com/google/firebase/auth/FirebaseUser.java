// Stand-in for Firebase Auth (the served builds need AndroidX, which clashes with support 28): the
// user signed in by phone.
package com.google.firebase.auth;

/**
 * A user signed in with a phone number.
 */
public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** The number the SMS code was sent to. */
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
