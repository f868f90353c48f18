/*
 * Stand-in for Facebook's CallbackManager (see FacebookActivity): it hands the stand-in screen's
 * answer to the callback registered for that request code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook's SDK declares CallbackManager as an interface, but here it is a concrete class that
 * builds each result itself.
 */
public class CallbackManager {
    public static final int LOGIN = 64206;
    public static final int SHARE = 64207;

    private final Map<Integer, FacebookCallback> callbacks = new HashMap<>();

    public void register(int requestCode, FacebookCallback callback) {
        callbacks.put(requestCode, callback);
    }

    @SuppressWarnings("unchecked")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == LOGIN) {
                // This stub sets the profile from the screen's extras at once, with no separate
                // profile load.
                Profile.currentProfile = new Profile(data.getStringExtra("user_id"), data.getStringExtra("name"));
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("user_id"))));
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
            }
        } else if (data != null && data.hasExtra("error_message")) {
            callback.onError(new FacebookException(data.getStringExtra("error_message")));
        } else {
            callback.onCancel();
        }
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
