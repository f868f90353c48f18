/*
 * Subclasses supply execute and handleResult, and both lead a signed-in account into onSignedIn,
 * which chooses binding or login from bindType. Call startLogin before execute to set the purpose.
 * Without it, bindType stays -1 and the account is used to log in.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;

import app.api2.SdkUtils;
import app.ralronor.core.RalroNor;

/**
 * 第三方账号登录或绑定：startLogin 设置用途，execute 拉起登录界面，handleResult 接收结果。
 * platform 1 谷歌，2 脸书。
 */
public abstract class LoginHelper {
    public final Activity activity;
    public final boolean fromUserCenter;
    public final int platform;
    /** 登录成功后给打开者返回 808 */
    public boolean closeActivity;
    public boolean fromReLogin;
    /** 1 绑定，-1 登录 */
    public int bindType = -1;

    public LoginHelper(Activity activity, boolean fromUserCenter, int platform) {
        this.activity = activity;
        this.fromUserCenter = fromUserCenter;
        this.platform = platform;
    }

    /**
     * Returns this so the calls can be chained, as in startLogin(false, false, 1).execute() for a
     * bind.
     */
    public LoginHelper startLogin(boolean closeActivity, boolean fromReLogin, int bindType) {
        this.closeActivity = closeActivity;
        this.fromReLogin = fromReLogin;
        this.bindType = bindType;
        return this;
    }

    public abstract void execute();

    public abstract void handleResult(int requestCode, int resultCode, Intent data);

    public void onSignedIn(String connectId, String email, String name) {
        SdkUtils.sdkInfoLog("第三方账号：" + platform + "，" + connectId);
        // Any positive bindType binds through SdkUtils.submitUserInfo. Zero or negative logs in
        // through RalroNor.thirdLogin, and only that path receives closeActivity and fromReLogin.
        if (bindType > 0) {
            SdkUtils.submitUserInfo(activity, fromUserCenter, bindType, platform, connectId, email, name);
        } else {
            RalroNor.getInstance().thirdLogin(activity, platform, connectId, email, name, closeActivity, fromReLogin);
        }
    }
}
