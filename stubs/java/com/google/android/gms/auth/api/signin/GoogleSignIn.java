/*
 * Stand-in for Google Sign-In (a sign-in service, not rebuilt here): its sign-in screen answers at
 * once with the account below, and the account is read back from that answer.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignIn {
    public static String id = "g_10001";
    public static String email = "player@gmail.example";
    public static String displayName = "Google Player";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /** Null when the screen answered without an account (cancelled). */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return null;
        }
        return new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"), data.getStringExtra("name"));
    }

    /** The stand-in sign-in screen. */
    public static class SignInActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra("id", id).putExtra("email", email).putExtra("name", displayName));
            finish();
        }
    }
}
