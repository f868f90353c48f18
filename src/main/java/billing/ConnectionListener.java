/*
 * Receives the billing client's connection outcome and, on success, starts the product lookup that
 * drives the purchase. A successful setup builds a one-item query from the manager's productId and
 * productType and hands the asynchronous answer to a ProductDetailsListener that shares the same
 * manager. Any other setup code, or a later disconnect, is reported through the manager's failure
 * path.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;

import app.api2.SdkUtils;

/**
 * 连接回调
 */
public class ConnectionListener implements BillingClientStateListener {

    public final PaymentManager manager;

    public ConnectionListener(PaymentManager manager) {
        this.manager = manager;
    }


    @Override
    public void onBillingServiceDisconnected() {
        SdkUtils.errorLog(PaymentManager.TAG,"2断开连接");
        // The fixed code 10002 is used because no BillingResult is passed here.
        manager.reportFailure("Billing service disconnected", 10002, "2断开连接");
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            SdkUtils.infoLog(PaymentManager.TAG,"2连接成功");

            SdkUtils.infoLog(PaymentManager.TAG,"3开始查询谷歌商品");
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(manager.productId)
                    .setProductType(manager.productType)
                    .build());
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
            manager.billingClient.queryProductDetailsAsync(params, new ProductDetailsListener(manager));
        } else {
            String message = "2连接失败：" + billingResult.toString();
            SdkUtils.errorLog(PaymentManager.TAG,message);
            // The raw setup response code is forwarded as the failure code, while the other stages
            // use fixed 1000x codes.
            manager.reportFailure("Connection failed:" + billingResult.toString(), responseCode, message);
        }
    }
}
