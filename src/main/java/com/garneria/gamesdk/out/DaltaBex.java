/*
 * Static entry points the game calls into the SDK. Almost every call delegates to the RalroNor
 * singleton, so init must run first to give that singleton its activity and event callback. Share
 * calls leave the callback on the singleton and put the share kind and image in static
 * FacebookShareHelper fields before the share screen starts. Because that state is shared, a
 * second share started before the first ends replaces both. Lifecycle hooks mostly log, except
 * onResume, which feeds analytics listeners, and onDestroy, which drops the stored activity.
 */
package com.garneria.gamesdk.out;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garneria.bgsdk.plugin.ShareAct;
import com.garneria.bgsdk.plugin.ThridPlatformBindActivity;
import com.garneria.bgsdk.plugin.ThridPlatformLoginActivity;
import com.garneria.bgsdk.plugin.UserActivity;

import org.xutils.x;

import app.analytics.api.Analytics;
import app.analytics.api.AnalyticsListener;
import app.api2.SdkUtils;
import app.common.share.helper.FacebookShareHelper;
import app.ralronor.core.RalroNor;

/**
 * SDK 对游戏的入口，都是静态方法。
 */
public class DaltaBex {

    public static void init(Activity activity, SdkEventCallback callback) {
        // x.Ext.init runs before the singleton's init, which receives the activity and the
        // callback the game will get events on.
        x.Ext.init(activity.getApplication());
        RalroNor.getInstance().init(activity, callback);
    }

    public static void login() {
        RalroNor.getInstance().login();
    }

    public static void loginOut() {
        RalroNor.getInstance().logout();
    }

    public static BindInfo getBindInfo() {
        return RalroNor.getInstance().getBindInfo();
    }

    public static InviteInfo getInviteInfo() {
        // Returns the singleton's inviteInfoBackup field directly, not through a method call.
        return RalroNor.getInstance().inviteInfoBackup;
    }

    public static void reportRoleInfo(K9GameRoleParams roleParams) {
        RalroNor.getInstance().reportRoleInfo(roleParams);
    }

    public static void pay(K9GamePayParams payParams) {
        RalroNor.getInstance().pay(payParams);
    }

    /**
     * 分享文字和链接，sharePlatform 见 ISharePlatform。
     */
    public static void shareText(Activity activity, int sharePlatform, String shareText, String shareUrl, String ext1, String ext2, ShareCallback callback) {
        // The callback is kept on the singleton so the share screen's outcome can be delivered
        // after this method returns.
        RalroNor.getInstance().shareCallback = callback;
        // Type 0 marks a text share here, and shareImage sets 1; both write the same static field.
        FacebookShareHelper.shareType = 0;
        ShareAct.startShare(activity, sharePlatform, shareText, shareUrl);
    }

    public static void shareImage(Activity activity, int sharePlatform, Bitmap bitmap, ShareCallback callback) {
        RalroNor.getInstance().shareCallback = callback;
        FacebookShareHelper.shareType = 1;
        // The bitmap stays referenced from a static field until the next image share replaces it.
        FacebookShareHelper.shareBitmap = bitmap;
        ShareAct.startShare(activity, sharePlatform, null, null);
    }

    public static void openThirdBindPage() {
        RalroNor.getInstance().openPage(ThridPlatformBindActivity.class);
    }

    public static void openThirdLoginPage() {
        RalroNor.getInstance().openPage(ThridPlatformLoginActivity.class);
    }

    public static void openUserCenterPage() {
        RalroNor.getInstance().openPage(UserActivity.class);
    }

    public static void showExitUI() {
        RalroNor.getInstance().showExitUI();
    }

    public static void onResume() {
        for (AnalyticsListener listener : Analytics.listeners) {
            // Each listener receives the singleton's current activity, which is null once
            // onDestroy has run.
            listener.onActivityResumed(RalroNor.getInstance().activity);
        }
    }

    public static void onPause() {
        // onPause, onReStart and onActivityResult only write a log line.
        SdkUtils.sdkInfoLog("onPause");
    }

    public static void onReStart() {
        SdkUtils.sdkInfoLog("onReStart");
    }

    public static void onDestroy() {
        // Dropping the reference is the only cleanup; later calls that use the singleton's
        // activity see null.
        RalroNor.getInstance().activity = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkUtils.sdkInfoLog("onActivityResult: " + requestCode + "," + resultCode);
    }
}
