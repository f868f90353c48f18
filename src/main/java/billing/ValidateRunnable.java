/*
 * Runs on the UI thread after a successful consume and starts receipt verification. It copies the
 * consume listener's fields into a ValidateCallback and sends the order id and purchase JSON to
 * SdkUtils.verifyReceipt.
 */
package billing;

import app.api2.SdkUtils;
import app.model.GoogleOrder;

/**
 * 主线程拉起解锁
 */
public class ValidateRunnable implements Runnable {
    public final ConsumeListener consumeListener;

    public ValidateRunnable(ConsumeListener consumeListener) {
        this.consumeListener = consumeListener;
    }

    /**
     * 发票验证
     */
    @Override
    public void run() {
        PaymentManager paymentManager = consumeListener.paymentManager;
        boolean isSupplement = consumeListener.isSupplement;
        String googleJson = consumeListener.googleJson;
        GoogleOrder order = consumeListener.order;

        SdkUtils.infoLog(PaymentManager.TAG,"7待效验票据信息："+googleJson);

        String prefix = isSupplement ? "7补单，" : "7";
        // order is null for a fresh purchase, so its id is read only when isSupplement is true.
        String orderId = isSupplement ? order.orderId : paymentManager.orderId;

        ValidateCallback verifyCallback = new ValidateCallback(paymentManager, prefix, orderId, isSupplement, order);

        // A recovered order is verified under its own id.
        SdkUtils.verifyReceipt(orderId,googleJson, verifyCallback);
    }
}
