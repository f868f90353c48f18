/*
 * Handles the server reply to an order-creation request. On success it records the returned order
 * id on any pending pay order held by RalroNor and opens GooglePayActivity with the product id and
 * order id. Any failing code or exception ends the payment through failPayment with a prefixed
 * message.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ralronor.core.RalroNor;
import app.ralronor.core.api2.ApiCallback;

import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.OrderInfo;
import com.garneria.bgsdk.plugin.GooglePayActivity;
import com.garneria.gamesdk.out.K9GamePayParams;

public final class CreateOrderCallback extends ApiCallback<BaseBeanResponse<OrderInfo>> {
    public final Activity activity;
    public final K9GamePayParams payParams;

    public CreateOrderCallback(Context context, Activity activity, K9GamePayParams payParams) {
        super(context);
        this.activity = activity;
        this.payParams = payParams;
    }

    @Override
    public void onSuccess(BaseBeanResponse<OrderInfo> result) {
        super.onSuccess(result);

        int code = result.getCode();
        if (code == 0) {

            OrderInfo data = result.getData();
            // The id is copied only when a pay order is pending; the purchase screen is opened
            // either way.
            if (RalroNor.getInstance().payOrder != null) {
                RalroNor.getInstance().payOrder.orderId = data.getOrder_id();
            }

            String productId = payParams.getProduct_id();
            String orderId = result.getData().getOrder_id();
            // GooglePayActivity reads the extras "productId" and "orderId", so these key names
            // must match what it expects.
            Intent intent = new Intent(activity, GooglePayActivity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("orderId", orderId);
            activity.startActivity(intent);
            // Passing 0 for both animations makes the switch to the purchase screen happen without
            // a transition.
            activity.overridePendingTransition(0, 0);
        } else {
            RalroNor.getInstance().failPayment("Failed to create order:" + result.getMsg());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        RalroNor.getInstance().failPayment("Create order exception:" + ex.toString());
    }
}
