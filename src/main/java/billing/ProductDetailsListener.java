/*
 * Turns the product-details answer into a launched purchase screen. When the query succeeds with
 * at least one result, only the first product is used to build the billing flow. The flow is
 * tagged with the SDK user id and the manager's order id when present, then launched on the
 * manager's activity. The purchase result arrives asynchronously, not from this call. A failed
 * query or launch is reported through PaymentManager with codes 10001 and 10003.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.ralronor.core.RalroNor;
import app.api2.SdkUtils;

/**
 * 商品信息回调
 */
public class ProductDetailsListener implements ProductDetailsResponseListener {

    public final PaymentManager manager;

    public ProductDetailsListener(PaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // An OK code with a null or empty list is treated as a query failure and falls through to
        // the 10001 branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
            SdkUtils.warnLog(PaymentManager.TAG,"3查询谷歌商品成功大小:" + list.size());

            SdkUtils.infoLog(PaymentManager.TAG, "3查询谷歌商品成功:" + list.get(0).toString());
            //开始支付
            Activity activity = manager.activity;
            ProductDetails productDetails = list.get(0);
            SdkUtils.infoLog(PaymentManager.TAG, "4尝试打开支付页面");
            ArrayList<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
            paramsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList);
            if (RalroNor.userInfo != null && !TextUtils.isEmpty(RalroNor.userInfo.getUser_id())) {
                builder.setObfuscatedAccountId(RalroNor.userInfo.getUser_id());
            }
            if (!TextUtils.isEmpty(manager.orderId)) {
                builder.setObfuscatedProfileId(manager.orderId);
            }
            BillingFlowParams flowParams = builder.build();
            BillingResult launchResult = manager.billingClient.launchBillingFlow(activity, flowParams);
            // An OK result only means the purchase screen opened; no purchase has happened yet.
            if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                SdkUtils.infoLog(PaymentManager.TAG, "4打开支付页面成功，等待支付结果:" + launchResult.toString());
            } else {
                String message = "4打开支付页面失败：" + launchResult.toString();
                SdkUtils.errorLog(PaymentManager.TAG, message);
                manager.reportFailure("Failed to open the payment page:" + launchResult.toString(), 10003, message);
            }
        } else {
            String message="3查询谷歌商品失败:" + billingResult.toString();
            SdkUtils.errorLog(PaymentManager.TAG,message);
            manager.reportFailure("Failed to query product details:" + billingResult.toString(), 10001, message);
        }
    }
}
