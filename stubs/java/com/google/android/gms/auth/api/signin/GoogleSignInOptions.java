/*
 * Stand-in for Google Sign-In's options (a sign-in service, not rebuilt here; see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
