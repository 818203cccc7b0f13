// Stand-in for Firebase Auth (the served builds need AndroidX, which clashes with support 28): the
// error for a malformed phone number or a wrong SMS code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * The phone number or the verification code given is not valid.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
