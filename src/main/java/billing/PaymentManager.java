/*
 * Holds the shared state of one purchase attempt, reached through a lazily created singleton.
 * Callers set the activity, billing client, product id and type, order id, order store and
 * callback; the listener classes then read these fields across asynchronous callbacks. It also
 * provides the common failure path and the step that consumes a purchase token.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.garneria.bgsdk.plugin.GooglePayActivity.PayResultCallback;

import app.ralronor.core.RalroNor;
import app.api2.SdkUtils;
import app.dao.OrderDao;
import app.model.GoogleOrder;

/**
 * sdk订单管理器 购买中介者
 */

public class PaymentManager {

    public BillingClient billingClient;
    public PayCallback callback;

    public final static String TAG = "e";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static PaymentManager instance;


    public Activity activity;
    public String productId;
    public String productType;

    public OrderDao dbHelper;
    public String orderId;

    public static PaymentManager getInstance() {
        if (instance == null) {
            synchronized (PaymentManager.class) {
                if (instance == null) instance = new PaymentManager();
            }
        }
        return instance;
    }

    /**
     * 关闭支付页面并上报失败
     *
     * @param message 回调给游戏的失败信息
     * @param code 错误码
     * @param detail 上报的失败信息
     */
    public final void reportFailure(String message, int code, String detail) {
        PayCallback payCallback = callback;
        // With no callback set, nothing is closed, reported or passed to the game.
        if (payCallback != null) {
            // The callback is cast to PayResultCallback; the activity it carries is closed and
            // supplies the order id that is reported.
            PayResultCallback resultCallback = (PayResultCallback) payCallback;
            resultCallback.activity.finish();
            SdkUtils.reportOrderError(code, resultCallback.activity.orderId, detail);
            RalroNor.getInstance().failPayment(message);
        }
    }

    /**
     * 消费支付
     *
     * @param isSupplement 是否是补单
     * @param purchaseToken
     * @param googleJson 谷歌支付回调json
     * @param order 本地补单信息
     */
    public final void consumePurchase(boolean isSupplement, String purchaseToken, String googleJson, GoogleOrder order) {
        //发送appflyer
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RalroNor.getInstance().startAppsFlyer(activity);
            }
        });

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // The flags and order passed here let the listener choose between the recovered order's id
        // and the manager's orderId later.
        ConsumeResponseListener listener = new ConsumeListener(this,isSupplement,order,googleJson);
        billingClient.consumeAsync(consumeParams, listener);


    }


}
