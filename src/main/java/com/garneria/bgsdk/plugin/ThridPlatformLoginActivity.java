/*
 * Dialog screen offering Facebook and Google sign-in. Each button is first debounced with a
 * fast-click check, then logs a registration-start event tagged with its platform, then runs the
 * matching inherited login helper. A fromReLogin flag read from the launching intent is passed to
 * both logins, hides the close button and turns back presses into no-ops.
 */
package com.garneria.bgsdk.plugin;

import app.sdk.ResUtil;
import app.api2.SdkUtils;
import app.analytics.api.Analytics;
import app.ui.base.DialogActivity;

import android.os.Bundle;
import android.view.View;

public class ThridPlatformLoginActivity extends DialogActivity {

    public boolean fromReLogin;

    @Override
    public void onFbLogin() {
        if (SdkUtils.isFastClick()) {
            return;
        }
        Analytics.logRegistration("k9_sdk_regist_start", null, "facebook");
        fbLoginHelper.startLogin(true, fromReLogin, -1).execute();
    }

    @Override
    public void onGgLogin() {
        if (SdkUtils.isFastClick()) {
            return;
        }
        Analytics.logRegistration("k9_sdk_regist_start", null, "google");
        ggLoginHelper.startLogin(true, fromReLogin, -1).execute();
    }

    @Override
    public void setupLoginViews() {
        // A missing extra defaults to false, which leaves the close button and back press working
        // normally.
        fromReLogin = getIntent().getBooleanExtra("fromReLogin",false);
        titleView.setText(ResUtil.getString("k9str_switch_account_b"));
        if (fromReLogin) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getLayoutName() {
        // UserActivity's createIntent sets a fromUserCenter extra to true when it opens this
        // screen; without the flag the pop-up layout is used.
        if (fromUserCenter) {
            return "k9lay_thrid_platform_login_ucenter";
        }
        return "k9lay_thrid_platform_login_pop";
    }

    @Override
    public void onBackPressed() {
        if (fromReLogin) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
