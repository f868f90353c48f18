/*
 * Facebook variant of LoginHelper, with platform 2. The constructor registers a result callback
 * with the shared LoginManager. execute asks for public_profile and email, and results arrive only
 * if the hosting activity forwards onActivityResult to handleResult.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import app.api2.SdkUtils;
import app.util.PrefsUtil;

public class FacebookLoginHelper extends LoginHelper {
    public final CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookLoginHelper(Activity activity, boolean fromUserCenter) {
        super(activity, fromUserCenter, 2);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Profile profile = Profile.getCurrentProfile();
                // Email is passed as null, so only the Facebook user id reaches onSignedIn, plus
                // the name when a current profile exists.
                onSignedIn(result.getAccessToken().getUserId(), null, profile == null ? null : profile.getName());
            }

            @Override
            public void onCancel() {
                // Cancel is only logged, and an error only shows its message as a toast. Neither
                // reaches onSignedIn or the game callback.
                SdkUtils.sdkErrorLog("脸书登录取消");
            }

            @Override
            public void onError(FacebookException error) {
                PrefsUtil.showShortToast(error.getMessage());
            }
        });
    }

    @Override
    public void execute() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
