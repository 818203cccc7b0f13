// Stand-in for Firebase Auth (the served builds need AndroidX, which clashes with support 28): the
// phone check. Each request "sends" a new random 6-digit code: it is written to the log (tag
// FirebaseAuthStub, line "SMS to <phone>: <code>") and to System.out, where the SMS would arrive.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Sends verification codes to phone numbers and makes credentials from the codes typed back.
 * Callbacks run later on the main thread, and not at all once the given activity is destroyed.
 * No code is ever read automatically, so onVerificationCompleted is never called.
 */
public class PhoneAuthProvider {

    static final String TAG = "FirebaseAuthStub";

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> {phone, code} of every code sent. */
    private static final Map<String, String[]> SENT = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Sends a new code to {@code phoneNumber} and then calls {@code onCodeSent} with a new
     * verification id; an empty or null number calls {@code onVerificationFailed} with a
     * {@link FirebaseAuthInvalidCredentialsException} instead. The timeout is not used.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        send(phoneNumber, activity, callbacks);
    }

    /** As the other form; a resend sends a new code under a new verification id. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        send(phoneNumber, activity, callbacks);
    }

    /** A credential pairing a verification id with the code the user typed. */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The phone the code was sent to when {@code code} is the one sent for that id, else null. */
    static String phoneFor(String verificationId, String code) {
        if (verificationId == null || code == null) return null;
        synchronized (SENT) {
            String[] sent = SENT.get(verificationId);
            return sent != null && sent[1].equals(code) ? sent[0] : null;
        }
    }

    private static void send(final String phoneNumber, final Activity activity,
                             final OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || !activity.isDestroyed())
                        callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                                "The format of the phone number provided is incorrect."));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        synchronized (SENT) {
            SENT.put(verificationId, new String[]{phoneNumber, code});
        }
        String sms = "SMS to " + phoneNumber + ": " + code;
        Log.i(TAG, sms);
        System.out.println(TAG + ": " + sms);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || !activity.isDestroyed())
                    callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    /** Told how a phone check went. */
    public abstract static class OnVerificationStateChangedCallbacks {

        /** The code was read without the user typing it (never happens with this stand-in). */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        /** The code was sent; the id goes with the typed code to {@link #getCredential}. */
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Handed to onCodeSent; passing it back asks for a new code to the same number. */
    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
