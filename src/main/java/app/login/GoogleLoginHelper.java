/*
 * Google variant of LoginHelper, with platform 1. execute starts the sign-in activity with request
 * code RC_SIGN_IN and the default options, and handleResult passes the returned account to
 * onSignedIn.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.api2.SdkUtils;

public class GoogleLoginHelper extends LoginHelper {
    public static final int RC_SIGN_IN = 9001;

    public GoogleLoginHelper(Activity activity, boolean fromUserCenter) {
        super(activity, fromUserCenter, 1);
    }

    @Override
    public void execute() {
        Intent intent = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent();
        activity.startActivityForResult(intent, RC_SIGN_IN);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Results carrying other request codes return early, so the activity can pass every result
        // here.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
        // A null account is treated as a cancel and only logged with the result code. Otherwise
        // the account's id, email and display name go on.
        if (account == null) {
            SdkUtils.sdkErrorLog("谷歌登录取消：" + resultCode);
            return;
        }
        onSignedIn(account.getId(), account.getEmail(), account.getDisplayName());
    }
}
