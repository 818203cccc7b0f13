// Stand-in for Firebase Auth (the served builds need AndroidX, which clashes with support 28): a
// verification id paired with the SMS code the user typed.
package com.google.firebase.auth;

/**
 * Made by {@link PhoneAuthProvider#getCredential}; {@link FirebaseAuth#signInWithCredential}
 * accepts it when the code is the one sent for that verification id.
 */
public class PhoneAuthCredential {

    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }

    /** The code given with the verification id. */
    public String getSmsCode() {
        return smsCode;
    }
}
