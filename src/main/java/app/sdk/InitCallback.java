/*
 * Handles the SDK initialization reply. A zero code saves the server's feature switches and share
 * settings to preferences, marks the listener's stage as InitEnd, logs an init event and tells the
 * game that init succeeded. Failing codes and exceptions are reported through the listener's
 * onNetError.
 */
package app.sdk;

import android.content.SharedPreferences;

import app.ralronor.core.RalroNor;
import app.ralronor.core.NetErrorCallback;
import app.ralronor.core.api2.ApiCallback;
import app.stage.SdkStage;
import app.analytics.api.Analytics;
import app.util.PrefsUtil;

import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.OverSeaInitInfo;

public final class InitCallback extends ApiCallback<BaseBeanResponse<OverSeaInitInfo>> {
    public final NetErrorCallback listener;

    /**
     * No context is passed to the base class, unlike the other callbacks in this package that take
     * one.
     */
    public InitCallback(NetErrorCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(final BaseBeanResponse<OverSeaInitInfo> result) {
        super.onSuccess(result);

        int code = result.getCode();
        if (code == 0) {
            final OverSeaInitInfo dataBean = result.getData();

            // 持久化
            SharedPreferences.Editor editor = PrefsUtil.getPrefs().edit();
            editor.putString("facebook_id", dataBean.getFacebook_id());
            editor.putString("facebook_url", dataBean.getFacebook_url());
            editor.putInt("google_status", dataBean.getGoogle_status());
            editor.putInt("facebook_status", dataBean.getFacebook_status());
            editor.putInt("pay_status", dataBean.getPay_status());
            editor.putString("yszc_status", dataBean.getYszc());
            editor.putString("yhxy_status", dataBean.getYhxy());
            editor.putString("share_text9", dataBean.getShare_title());
            editor.putString("share_url9", dataBean.getShare_url());
            // apply() writes asynchronously, so the values are visible in memory at once but may
            // reach disk later.
            editor.apply();

            // The stage is set before the game is told, so code run from onInitSuccess already
            // sees InitEnd.
            listener.stageHolder.stage = SdkStage.InitEnd;
            Analytics.logEvent("k9_sdk_init_finish");
            // 回调业务层
            RalroNor.callback.onInitSuccess();
        } else {
            listener.onNetError(result.getMsg());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        // The message means "Initialization failed, please check the network!"; it replaces the
        // exception text.
        listener.onNetError("初始化失败，请检查网络！！！");
    }
}
