/*
 * Logs the outcome of uploading a payment-failure reason: the success message on code 0, otherwise
 * the server message or the exception.
 */
package app.sdk;

import android.util.Log;

import app.ralronor.core.api2.ApiCallback;

import com.daltabex.plugin.bean.BaseBeanResponse;

public final class PayReportCallback extends ApiCallback<BaseBeanResponse> {
    @Override
    public void onSuccess(BaseBeanResponse result) {
        if (result.getCode() == 0) {
            // The Chinese log texts mean "payment failure reason report" followed by success,
            // failure or exception.
            Log.i("DaltaBex", "支付失败原因上报，成功");
        } else {
            Log.e("DaltaBex", "支付失败原因上报，失败：" + result.getMsg());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("DaltaBex", "支付失败原因上报，异常：" + ex);
    }
}
