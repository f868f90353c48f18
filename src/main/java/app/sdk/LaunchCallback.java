/*
 * Records a launch report as successful by setting the "launchSucc" preference to true when the
 * server answers with code 0; other codes and errors change nothing here.
 */
package app.sdk;

import app.ralronor.core.api2.ApiCallback;
import app.util.PrefsUtil;

import com.daltabex.plugin.bean.BaseBeanResponse;

public final class LaunchCallback extends ApiCallback<BaseBeanResponse> {
    @Override
    public void onSuccess(BaseBeanResponse result) {
        // The base onSuccess is not called here.
        if (result.getCode() == 0) {
            PrefsUtil.putValue("launchSucc", true);
        }
    }
}
