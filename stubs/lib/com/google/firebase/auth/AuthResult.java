// Stand-in for Firebase Auth (the served builds need AndroidX, which clashes with support 28): the
// result of a successful sign-in.
package com.google.firebase.auth;

/**
 * What a successful sign-in gives: the signed-in user.
 */
public interface AuthResult {

    FirebaseUser getUser();
}
