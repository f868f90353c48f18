/*
 * Stand-in for Facebook's share dialog (see com.facebook.FacebookActivity): it opens the stand-in
 * share screen for a result.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Links and photos can always be shared: the stand-in screen takes both. */
    public static boolean canShow(Class<?> contentType) {
        return contentType != null;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(CallbackManager.SHARE, callback);
    }

    public void show(Object content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra("share", true);
        if (content instanceof ShareLinkContent) {
            intent.putExtra("link", String.valueOf(((ShareLinkContent) content).contentUrl));
        }
        activity.startActivityForResult(intent, CallbackManager.SHARE);
    }
}
