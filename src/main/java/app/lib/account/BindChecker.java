/*
 * Static helpers around the current user in RalroNor.userInfo, a persisted login state and a
 * cached bind flag. Every change of user goes through saveUserInfo, which also clears the cache.
 * As a result, isBound recomputes from the new user's bound accounts on its next call.
 */
package app.lib.account;

import android.text.TextUtils;
import android.util.Base64;

import com.daltabex.plugin.bean.UserInfo;
import com.google.gson.Gson;

import app.charset.Charsets;
import app.ralronor.core.RalroNor;
import app.util.PrefsUtil;

/**
 * 当前用户、保存的登录态（用于下次自动登录）和绑定状态。
 */
public class BindChecker {
    public static final String TAG = "c";
    private static final String LOGIN_STATE = "k9LoginState";

    /** 绑定状态缓存，null 表示要重新计算 */
    public static Boolean bound;

    public static void saveUserInfo(UserInfo userInfo) {
        RalroNor.userInfo = userInfo;
        clearBindState();
    }

    /**
     * 保存登录态（用户和 session），下次启动用它自动登录。
     */
    public static void saveLoginState(UserInfo userInfo) {
        String json = new Gson().toJson(userInfo);
        // Stored as Base64 of the Gson JSON, encoded in UTF-8 without line breaks. The in-memory
        // user is updated only after the write.
        PrefsUtil.putValue(LOGIN_STATE, Base64.encodeToString(json.getBytes(Charsets.utf8Charset), Base64.NO_WRAP));
        saveUserInfo(userInfo);
    }

    /**
     * 保存的登录态，没有用户id或 session 时为 null。
     */
    public static UserInfo readLoginState() {
        UserInfo userInfo = PrefsUtil.getObject(LOGIN_STATE, UserInfo.class);
        // A record missing either the user id or the session id counts as no saved login, so
        // RalroNor.login falls back to SdkUtils.register.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUser_id()) || TextUtils.isEmpty(userInfo.getSession_id())) {
            return null;
        }
        return userInfo;
    }

    public static void clearLoginState() {
        PrefsUtil.putValue(LOGIN_STATE, "");
        saveUserInfo(null);
    }

    public static boolean isBound() {
        if (bound == null) {
            bound = RalroNor.getInstance().getBindInfo().isBind;
        }
        return bound;
    }

    public static void clearBindState() {
        bound = null;
    }
}
