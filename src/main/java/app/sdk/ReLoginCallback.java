/*
 * Handles the reply to a session restore that uses a stored user id and session id. On success it
 * reports the login to analytics, saves the login state and notifies RalroNor of the login. On a
 * failing code it prepares RalroNor for a fresh login and opens the third-party login screen from
 * RalroNor's activity; an exception shows an error dialog.
 */
package app.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.ralronor.core.RalroNor;
import app.ralronor.core.api2.ApiCallback;
import app.api2.SdkUtils;
import app.lib.account.BindChecker;
import app.analytics.api.Analytics;

import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.UserInfo;
import com.garneria.bgsdk.plugin.ThridPlatformLoginActivity;

public final class ReLoginCallback extends ApiCallback<BaseBeanResponse<UserInfo>> {
    public ReLoginCallback(Context activity) {
        super(activity);
    }

    @Override
    public void onSuccess(BaseBeanResponse<UserInfo> result) {
        super.onSuccess(result);

        int code = result.getCode();
        if (code == 0) {
            UserInfo data = result.getData();
            // 归因报告登陆成功
            try {
                SdkUtils.infoLog(BindChecker.TAG, "login");
                Analytics.login(data.getUser_id());
            } catch (Throwable t) {
                Log.e(BindChecker.TAG, "reportLogin:" + t);
            }

            // The login state is saved before the success notification, so listeners see the new
            // session already stored.
            BindChecker.saveLoginState(result.getData());

            RalroNor.getInstance().notifyLoginSuccess(result.getData().getUser_id(), result.getData().getSession_id());
        } else {
            // The log says the uid and sid login has expired and the third-party login screen will
            // be opened.
            SdkUtils.sdkErrorLog("uid和sid登录失效，走第三方账号打开界面登录");
            RalroNor instance = RalroNor.getInstance();
            // prepareReLogin runs before the login activity starts.
            instance.prepareReLogin();
            Intent intent = new Intent(instance.activity, ThridPlatformLoginActivity.class);
            // The flag tells the login screen it was opened for a re-login.
            intent.putExtra("fromReLogin", true);
            instance.activity.startActivity(intent);
            instance.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        RalroNor.getInstance().showErrorDialog(ex.toString());
    }
}
