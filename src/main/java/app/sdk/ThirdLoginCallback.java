/*
 * Handles the reply to a Google or Facebook login. On success it saves the user info and login
 * state, remembers the login type and logs a registration for new users. Its flags then pick one
 * of three endings: notify a normal login, report an account switch, or keep the activity open.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;

import app.ralronor.core.RalroNor;
import app.ralronor.core.api2.ApiCallback;
import app.lib.account.BindChecker;
import app.analytics.api.Analytics;
import app.util.PrefsUtil;

import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.UserInfo;

public final class ThirdLoginCallback extends ApiCallback<BaseBeanResponse<UserInfo>> {
    public final int loginType;
    /**
     * When true, the activity result is set to 808 before any finish.
     */
    public final boolean closeActivity;
    public final Activity activity;
    /**
     * When true the activity stays open and the reply always ends with notifyLoginSuccess.
     */
    public final boolean keepActivity;
    /**
     * Only matters when the activity is finished: false takes the switch-account ending, true the
     * normal login ending.
     */
    public final boolean fromSwitch;

    public ThirdLoginCallback(Context context, int loginType, boolean closeActivity, Activity activity, boolean keepActivity, boolean fromSwitch) {
        super(context);
        this.loginType = loginType;
        this.closeActivity = closeActivity;
        this.activity = activity;
        this.keepActivity = keepActivity;
        this.fromSwitch = fromSwitch;
    }

    @Override
    public void onSuccess(BaseBeanResponse<UserInfo> result) {
        super.onSuccess(result);

        int code = result.getCode();
        if (code == 0) {

            BindChecker.saveUserInfo(result.getData());

            BindChecker.saveLoginState(result.getData());

            // Saves the login type, 1 for Google and 2 for Facebook; UserLoginCallback stores 0
            // for the SDK's own login.
            PrefsUtil.putValue("localTempLoginType", loginType);

            // 如果是新用户注册成功 上报注册事件
            final boolean isNewUser = result.getData().getIs_new() == 1;
            if (isNewUser) {
                switch (loginType) {
                    case 1:
                        // Google
                        Analytics.logRegistration("k9_sdk_regist_succ",result.getData().getUser_id(),"google");
                        break;
                    case 2:
                        // Facebook
                        Analytics.logRegistration("k9_sdk_regist_succ",result.getData().getUser_id(),"facebook");
                        break;
                    default:
                        break;
                }
            }

            if (closeActivity) {
                activity.setResult(808);
            }

            if (!keepActivity) {
                activity.finish();
                // Trace: keepActivity false and fromSwitch false reports a switch and returns;
                // keepActivity false and fromSwitch true finishes and then notifies a login;
                // keepActivity true notifies a login and leaves the activity open.
                if (!fromSwitch) {
                    String userId = result.getData().getUser_id();
                    String sessionId = result.getData().getSession_id();
                    RalroNor.getInstance().onUserLoggedIn(userId);
                    if (RalroNor.callback != null) {
                        RalroNor.callback.onSwitchAccountSuccess(userId, sessionId);
                    }
                    // Returning here skips notifyLoginSuccess, so this path reports only the
                    // account switch.
                    return;
                }
            }
            RalroNor.getInstance().notifyLoginSuccess(result.getData().getUser_id(), result.getData().getSession_id());
        } else {
            PrefsUtil.showLongToast(result.getMsg());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        // Failures only show the exception text and leave the activity open.
        PrefsUtil.showShortToast(ex.toString());
    }
}
