/*
 * Logs whether sending role info succeeded and moves RalroNor's initMode to Placement.END in
 * onFinished.
 */
package app.sdk;

import android.util.Log;

import app.ralronor.core.RalroNor;
import app.ralronor.core.api2.ApiCallback;
import app.placement.Placement;

import com.daltabex.plugin.bean.BaseBeanResponse;

public final class RoleInfoCallback extends ApiCallback<BaseBeanResponse> {
    @Override
    public void onFinished() {
        RalroNor.getInstance().initMode = Placement.END;
    }

    @Override
    public void onSuccess(BaseBeanResponse result) {
        super.onSuccess(result);
        if (result.getCode() == 0) {
            Log.i("DaltaBex", "角色信息发送成功！");
        } else {
            Log.e("DaltaBex", "角色信息发送失败：" + result.getMsg());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The base onError is not called, so only this log runs on failure.
        Log.e("DaltaBex", "角色信息发送失败！！！：" + ex);
    }
}
