// Stand-in for Firebase Auth (the served builds need AndroidX, which clashes with support 28): signs
// a user in with a phone credential, checked against the code PhoneAuthProvider sent.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The process-wide sign-in state. The task returned by {@link #signInWithCredential} is already
 * complete; listeners added to it run on the main thread.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null before a successful sign-in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Succeeds, and makes its user the current one, when the credential's code is the code sent
     * for its verification id; fails with {@link FirebaseAuthInvalidCredentialsException}
     * otherwise (also for an unknown or null id).
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String phone = credential == null ? null
                : PhoneAuthProvider.phoneFor(credential.getVerificationId(), credential.getSmsCode());
        if (phone == null) {
            source.setException(new FirebaseAuthInvalidCredentialsException(
                    "The SMS verification code used to create the phone auth credential is invalid."));
        } else {
            final FirebaseUser user = new FirebaseUser(phone);
            currentUser = user;
            source.setResult(new AuthResult() {
                @Override
                public FirebaseUser getUser() {
                    return user;
                }
            });
        }
        return source.getTask();
    }
}
