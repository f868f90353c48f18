/*
 * Handles sharing in two ways. facebookCallback turns share-dialog results into calls on the
 * game's ShareCallback held by RalroNor. shareToApp sends text and a link to a named activity of
 * another app through ACTION_SEND. Every dialog result, whether success, cancel or error, also
 * finishes the hosting activity.
 */
package app.common.share.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.garneria.gamesdk.out.ShareCallback;

import app.ralronor.core.RalroNor;

/**
 * 分享：脸书走分享框并把结果交给 ShareCallback，其他平台把文字和链接发给对应的应用。
 * shareType 0 分享文字链接，1 分享图片 shareBitmap。
 */
public class FacebookShareHelper {
    /**
     * These two fields are static, so one value is shared by every helper instance.
     */
    public static int shareType;
    public static Bitmap shareBitmap;

    public Activity activity;
    public String shareText;
    public String shareUrl;
    public CallbackManager callbackManager;

    public final FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            // The game callback is looked up when the result arrives, so whatever callback is
            // registered at that moment is used. If it is null the result is dropped, but the
            // activity still finishes.
            ShareCallback callback = RalroNor.getInstance().shareCallback;
            if (callback != null) {
                callback.onSuccess();
            }
            finish();
        }

        @Override
        public void onCancel() {
            ShareCallback callback = RalroNor.getInstance().shareCallback;
            if (callback != null) {
                callback.onCancel();
            }
            finish();
        }

        @Override
        public void onError(FacebookException error) {
            ShareCallback callback = RalroNor.getInstance().shareCallback;
            if (callback != null) {
                callback.onFailed(error.getMessage());
            }
            finish();
        }
    };

    public FacebookShareHelper(Activity activity, String shareText, String shareUrl) {
        this.activity = activity;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
    }

    private void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    public void shareToApp(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null shareText becomes empty. With text "Hi" and url "u" the extra is "Hi u"; with no
        // url it is "Hi". With null text and a url it is " u", with a leading space.
        String text = shareText == null ? "" : shareText;
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareUrl) ? text : text + " " + shareUrl);
        intent.setClassName(packageName, className);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("ShareUtil", "shareToApp: " + packageName + " " + e);
        }
    }
}
