/*
 * Handles the reply to the SDK's own account login: saves the user info and login state, stores
 * login type 0, logs a registration for new users and notifies RalroNor, or shows an error dialog
 * on failure.
 */
package app.sdk;

import android.content.Context;

import app.ralronor.core.RalroNor;
import app.ralronor.core.api2.ApiCallback;
import app.lib.account.BindChecker;
import app.analytics.api.Analytics;
import app.util.PrefsUtil;

import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.UserInfo;

public final class UserLoginCallback extends ApiCallback<BaseBeanResponse<UserInfo>> {
    public UserLoginCallback(Context activity) {
        super(activity);
    }

    @Override
    public void onSuccess(BaseBeanResponse<UserInfo> result) {
        super.onSuccess(result);

        int code = result.getCode();
        if (code == 0) {

            BindChecker.saveUserInfo(result.getData());

            BindChecker.saveLoginState(result.getData());

            // 0 marks the SDK's own login, unlike the 1 and 2 saved by ThirdLoginCallback.
            PrefsUtil.putValue("localTempLoginType", 0);

            // 归因报告注册成功
            if (1 == result.getData().getIs_new()) {
                // Registrations from this path are labelled "kwdefault" to tell them apart from
                // the Google and Facebook labels.
                Analytics.logRegistration("k9_sdk_regist_succ",result.getData().getUser_id(),"kwdefault");
            }

            RalroNor.getInstance().notifyLoginSuccess(result.getData().getUser_id(), result.getData().getSession_id());
        } else {
            // Both a failing code and an exception end in the same error dialog.
            RalroNor.getInstance().showErrorDialog(result.getMsg());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        RalroNor.getInstance().showErrorDialog(ex.toString());
    }
}
