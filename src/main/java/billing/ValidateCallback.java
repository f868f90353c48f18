/*
 * Receives the server's answer to receipt verification and finishes the purchase. A body code of 0
 * deletes the stored order, closes the payment activity, ends the pay stage and tells the game of
 * success. Unless the data marks a sandbox purchase, it also sends the purchase to every analytics
 * listener. Any other code, or a request error, reports failure with code 10005 and raises the
 * retry count for a recovered order. onFinished calls releaseAppsFlyer.
 */
package billing;

import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.TestPay;
import com.garneria.bgsdk.plugin.GooglePayActivity.PayResultCallback;

import app.analytics.api.Analytics;
import app.analytics.api.AnalyticsListener;
import app.ralronor.core.RalroNor;
import app.api2.LoadingCallback;
import app.api2.SdkUtils;
import app.model.GoogleOrder;
import app.model.TempPayInfo;
import app.stage.SdkStage;

/**
 * 验证回调
 */
public class ValidateCallback extends LoadingCallback<BaseBeanResponse<TestPay>> {
    public final PaymentManager manager;
    public final String prefix;
    public final String orderId;

    public final boolean isSupplement;
    public final GoogleOrder order;

    public ValidateCallback(PaymentManager manager, String prefix, String orderId, boolean isSupplement, GoogleOrder order) {
        this.manager = manager;
        this.prefix = prefix;
        this.orderId = orderId;
        this.isSupplement = isSupplement;
        this.order = order;
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        super.onError(e, isOnCallback);
        String message = prefix + "票据效验失败：" + e.toString();
        SdkUtils.errorLog(PaymentManager.TAG,message);
        if (isSupplement) {  //补单失败，补单次数加1
            // The retry count written is the num read when the order was loaded, plus one.
            manager.dbHelper.updateRequestCount(orderId,order.num + 1);
        }
        manager.reportFailure("Payment result validation failed:" + e.toString(), 10005, message);
    }

    @Override
    public void onSuccess(BaseBeanResponse<TestPay> bean) {
        super.onSuccess(bean);
        // Success depends on the body's code being 0, not only on the request completing; a
        // non-zero code takes the same failure path as onError.
        if (bean.getCode() == 0) {
            SdkUtils.infoLog(PaymentManager.TAG,prefix+"票据效验成功");
            manager.dbHelper.deleteOrder(orderId);//能到这里说明消耗已完成并且上传已成功，此时就可以清除自己的缓存订单了
            int isSandbox = bean.getData().getIs_sandbox();
            // Without a callback the order is still deleted, but no activity is closed and neither
            // the game nor analytics hear of the success.
            if (manager.callback != null) {
                ((PayResultCallback) manager.callback).activity.finish();
                RalroNor.getInstance().onPayFinished();
                RalroNor sdk = RalroNor.getInstance();
                sdk.stage = SdkStage.PayEnd;
                if (RalroNor.callback != null) {
                    RalroNor.callback.onPaySuccess();
                }
                if (sdk.payOrder != null) {
                    // Only is_sandbox 0 reaches the analytics listeners; any other value, for
                    // example 1, only logs the order.
                    if (isSandbox == 0) {
                        // RalroNor.userInfo must be non-null here, or this throws before listeners run.
                        String userId = RalroNor.userInfo.getUser_id();
                        TempPayInfo payOrder = sdk.payOrder;
                        String productId = payOrder.productId;
                        int amount = payOrder.amount;
                        SdkUtils.debugLog(Analytics.TAG, "pay: ");
                        for (AnalyticsListener listener : Analytics.listeners) {
                            listener.onPurchase(userId, productId, amount);
                        }
                    } else {
                        SdkUtils.warnLog(PaymentManager.TAG, "沙箱支付不上报：" + sdk.payOrder);
                        SdkUtils.warnLog("AppFlyerImpl", "沙箱支付appsflyer不上报：" + sdk.payOrder);
                    }
                    // Clearing payOrder here keeps this pay order from being reported again by a
                    // later success.
                    sdk.payOrder = null;
                }
            }
        } else {
            String message = prefix + "票据效验失败：" + bean.getMsg();
            SdkUtils.errorLog(PaymentManager.TAG,message);
            if (isSupplement) {//补单失败，补单次数加1
                manager.dbHelper.updateRequestCount( orderId,order.num + 1);
            }
            manager.reportFailure("Payment result validation failed:" + bean.getMsg(), 10005, message);
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        RalroNor.getInstance().releaseAppsFlyer();
    }
}
