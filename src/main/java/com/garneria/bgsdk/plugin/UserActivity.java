/*
 * User-center screen that shows the signed-in user's name and ID. Taps copy either value to the
 * clipboard, open the bind screen, switch accounts, or leave for the feedback or rules screens,
 * and every launched screen gets its intent from createIntent. Switching accounts opens the
 * third-party login screen under request code 606, directly when an account is bound and otherwise
 * only after an AuthCodeDialog is confirmed. onActivityResult closes this screen or shows an
 * already-bound notice depending on the result, and onResume refreshes the header icon from the
 * stored login type and the bind state.
 */
package com.garneria.bgsdk.plugin;

import app.ralronor.core.RalroNor;
import app.callback.AuthCallback;
import app.dialog.AuthCodeDialog;
import app.sdk.ResUtil;
import app.api2.SdkUtils;
import app.ui.base.BaseActivity;
import app.lib.account.BindChecker;
import app.util.CommonUtil2;
import app.util.PrefsUtil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneria.gamesdk.out.BindInfo;

public class UserActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public TextView userNameView;
    public TextView userIdView;

    public ImageView headImageView;
    public TextView bindAccountView;
    public TextView switchAccountView;
    public TextView feedbackView;
    public TextView rulesView;

    @Override
    public void initViews() {
        initTitleBar("k9str_u_center");
        headImageView = (ImageView) findView("iv_uc_head");
        userNameView = (TextView) findView("tv_uc_uname");
        userIdView = (TextView) findView("tv_uc_uid");
        bindAccountView = (TextView) findView("tv_uc_bind_account");
        switchAccountView = (TextView) findView("tv_uc_switch_account");
        feedbackView = (TextView) findView("tv_uc_feed_back");
        rulesView = (TextView) findView("tv_uc_rule");
        TextView tv_sdk_version = (TextView) this.findView("tv_sdk_version");
        // The version shown is a fixed literal in this method.
        tv_sdk_version.setText(String.format("V%s", "2.0.58"));
        userNameView.setOnClickListener(this);
        userIdView.setOnClickListener(this);
        bindAccountView.setOnClickListener(this);
        switchAccountView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        rulesView.setOnClickListener(this);
        // RalroNor.userInfo is read without a null check, so this screen assumes a signed-in user.
        userNameView.setText(String.format(ResUtil.getString("k9str_account_mh"), RalroNor.userInfo.getUser_name()));
        userIdView.setText(String.format(ResUtil.getString("k9str_uid_mh"), RalroNor.userInfo.getUser_id()));
    }

    @Override
    public String getLayoutName() {
        return "k9lay_user_center";
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped here, before any branch below can launch a screen or
        // dialog.
        if (SdkUtils.isFastClick()) {
            return;
        }
        if (v == userNameView) {
            CommonUtil2.copyToClipboard(this, RalroNor.userInfo.getUser_name());
            PrefsUtil.showLongToast(ResUtil.getString("k9str_copy_account"));
            return;
        }
        if (v == userIdView) {
            CommonUtil2.copyToClipboard(this, RalroNor.userInfo.getUser_id());
            PrefsUtil.showLongToast(ResUtil.getString("k9str_copy_uid"));
            return;
        }
        if (v == bindAccountView) {
            Intent intent = createIntent(this, ThridPlatformBindActivity.class);
            startActivityForResult(intent, 1111);
            return;
        }
        if (v == switchAccountView) {
            // Both paths end at the same login screen with request code 606; the unbound path
            // shows the dialog first and reaches it only through reLoginListener.onConfirm.
            if (BindChecker.isBound()) {
                Intent intent = createIntent(this, ThridPlatformLoginActivity.class);
                startActivityForResult(intent, 606);
            } else {
                AuthCodeDialog dialog = new AuthCodeDialog(this, true, reLoginListener);
                dialog.show();
            }
            return;
        }
        // Feedback and rules screens replace this one, because finish() removes the user center
        // after launching them.
        if (v == feedbackView) {
            Intent intent = createIntent(this, ProblemActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        if (v == rulesView) {
            Intent intent = createIntent(this, RulesActivity.class);
            startActivity(intent);
            finish();
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = PrefsUtil.getPrefs();
        // A missing key reads as 0 and gets the default account icon; a value other than 0, 1 or 2
        // leaves the icon unchanged.
        int localTempLoginType = prefs.getInt("localTempLoginType", 0);
        BindInfo bindInfo = RalroNor.getInstance().getBindInfo();
        // Header icon follows the last login type and the current bind state
        switch (localTempLoginType) {
            case 0:
                headImageView.setImageResource(ResUtil.getDrawableId("k9img_account2"));
                break;
            // Type 1 checks Google before Facebook and type 2 checks Facebook first, so with both
            // bound type 1 shows the Google icon and type 2 the Facebook icon; when bound with
            // neither platform flag set, the icon is left as it was.
            case 1:
                if (!bindInfo.isBind) {
                    headImageView.setImageResource(ResUtil.getDrawableId("k9img_account2"));
                    return;
                }
                if (bindInfo.isGoogleBind) {
                    headImageView.setImageResource(ResUtil.getDrawableId("k9img_google"));
                    return;
                }
                if (bindInfo.isFacebookBind) {
                    headImageView.setImageResource(ResUtil.getDrawableId("k9img_facebook"));
                    return;
                }
                break;
            case 2:
                if (!bindInfo.isBind) {
                    headImageView.setImageResource(ResUtil.getDrawableId("k9img_account2"));
                    return;
                }
                if (bindInfo.isFacebookBind) {
                    headImageView.setImageResource(ResUtil.getDrawableId("k9img_facebook"));
                    return;
                }
                if (bindInfo.isGoogleBind) {
                    headImageView.setImageResource(ResUtil.getDrawableId("k9img_google"));
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every screen this activity opens is built here, so each one receives a fromUserCenter extra
     * set to true.
     */
    public final Intent createIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("fromUserCenter", true);
        return intent;
    }

    /**
     * Confirm callback for the dialog shown to unbound users on account switch. It launches the
     * same login screen with request code 606 as the bound path, so both paths report back through
     * onActivityResult.
     */
    public final AuthCallback reLoginListener = new AuthCallback() {
        @Override
        public void onConfirm() {
            Intent intent = createIntent(UserActivity.this, ThridPlatformLoginActivity.class);
            startActivityForResult(intent, 606);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkUtils.sdkErrorLog("登录界面关闭回调requestCode：" + requestCode + "，resultCode：" + resultCode);
        // Request 606 with result 808 closes the user center; any other result from the login
        // screen leaves it open.
        if (606 == requestCode && 808 == resultCode) {
            finish();
        }
        if (1111 == requestCode) {
            // Result 2222 from the bind screen (request 1111) shows an AuthCodeDialog with no
            // listener and its red tips hidden. The dialog's text comes from the
            // k9str_third_account_already_bind string.
            if (2222 == resultCode) {
                AuthCodeDialog dialog = new AuthCodeDialog(this, false, null);
                dialog.redTipsView.setVisibility(View.GONE);
                dialog.tipsView.setText(ResUtil.getString("k9str_third_account_already_bind"));
                dialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
