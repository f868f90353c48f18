/*
 * Stand-in for Facebook's sign-in and share screen (a sign-in service, not rebuilt here): it
 * answers at once with the account below (login) or a post id (share) and closes; a host may set
 * it to answer cancelled or with an error instead.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static String userId = "fb_10001";
    public static String userName = "Facebook Player";
    public static int resultCode = RESULT_OK;
    public static String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (getIntent().getBooleanExtra("share", false)) {
            result.putExtra("post_id", UUID.randomUUID().toString());
        } else {
            result.putExtra("user_id", userId);
            result.putExtra("name", userName);
        }
        if (errorMessage != null) {
            result.putExtra("error_message", errorMessage);
        }
        setResult(resultCode, result);
        finish();
    }
}
