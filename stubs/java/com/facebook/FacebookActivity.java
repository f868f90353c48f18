/*
 * Stand-in for Facebook's sign-in and share screen (a sign-in service, not rebuilt here): it
 * answers at once with the account below (login) or a post id (share) and closes.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookActivity extends Activity {
    public static String userId = "fb_10001";
    public static String userName = "Facebook Player";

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
        setResult(RESULT_OK, result);
        finish();
    }
}
