/*
 * Routes the purchase outcome by response code. A successful purchase is saved to the local order
 * table as pending, then consumed as a fresh order. A cancel closes the payment activity, ends the
 * pay stage and tells the game. An already-owned item starts recovery of the newest pending row,
 * which is consumed as a supplement order. Every other code is reported as a failure. The saved
 * row is what lets a later ITEM_ALREADY_OWNED response finish a purchase whose consume did not
 * succeed.
 */
package billing;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garneria.bgsdk.plugin.GooglePayActivity.PayResultCallback;

import java.util.List;

import app.ralronor.core.RalroNor;
import app.api2.SdkUtils;
import app.dao.OrderDao;
import app.model.GoogleOrder;
import app.stage.SdkStage;

/**
 * 购买结果回调
 */
public class PurchaseListener implements PurchasesUpdatedListener {
    public final PaymentManager manager;

    public PurchaseListener(PaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        //ITEM_ALREADY_OWNED (7)          无法购买商品，因为该商品已在该用户的账号中拥有。


        int responseCode = billingResult.getResponseCode();

        if (BillingClient.BillingResponseCode.OK == responseCode && list != null && list.size() > 0) {
            SdkUtils.warnLog(PaymentManager.TAG, "5支付成功待消耗大小:" + list.size());
            SdkUtils.infoLog(PaymentManager.TAG, "5支付成功待消耗:" + list.get(0));

            // Only the first purchase in the list is saved and consumed.
            Purchase purchase = list.get(0);
            //保存订单，方便后续补单
            OrderDao dao = manager.dbHelper;
            try {
                SQLiteDatabase db = dao.dbOpenHelper.getWritableDatabase();
                if (db.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put("orderId", manager.orderId);
                    // orderTime is stored as epoch milliseconds in text form.
                    values.put("orderTime", String.valueOf(System.currentTimeMillis()));
                    values.put("googlejson", purchase.getOriginalJson());
                    values.put("purchaseToken", purchase.getPurchaseToken());
                    // budanState 1 marks a purchase not yet consumed, and ConsumeListener moves it
                    // to 2 on success; requestCount starts at 1.
                    values.put("budanState", 1);
                    values.put("requestCount", 1);
                    // Exceptions here are only logged, and consumption below proceeds whether or
                    // not the row was written.
                    db.insert("k9google2bpay", null, values);
                    db.close();
                }
            } catch (Exception e) {
                Log.e(OrderDao.TAG, "添加订单异常");
                e.printStackTrace();
            }

            //先消耗
            manager.consumePurchase(false, purchase.getPurchaseToken(), purchase.getOriginalJson(), null);
        } else if (BillingClient.BillingResponseCode.USER_CANCELED == responseCode) {
            // Handle an error caused by a user cancelling the purchase flow.
            //支付取消
            SdkUtils.infoLog(PaymentManager.TAG, "5支付取消:" + billingResult.toString());
            // Cancel handling runs only when a callback is set; otherwise the cancel is just
            // logged.
            if (manager.callback != null) {
                PayResultCallback payCallback = (PayResultCallback) manager.callback;
                payCallback.activity.finish();
                SdkUtils.reportOrderError(1, payCallback.activity.orderId, "支付取消");
                RalroNor.getInstance().onPayFinished();
                RalroNor sdk = RalroNor.getInstance();
                sdk.stage = SdkStage.PayEnd;
                if (RalroNor.callback != null) {
                    RalroNor.callback.onPayCancel();
                }
                // Clearing payOrder means ValidateCallback finds no pending pay information to
                // send to analytics.
                sdk.payOrder = null;
            }
        } else if (BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == responseCode) {
            //已经支付
            String message = "5已经支付但未消耗:" + billingResult.toString();
            SdkUtils.warnLog(PaymentManager.TAG, message);
            SdkUtils.reportOrderError(responseCode,manager.orderId,message);



            //查询已经支付但是未消耗的订单
            GoogleOrder order = null;
            OrderDao dao = manager.dbHelper;
            try {
                SQLiteDatabase db = dao.dbOpenHelper.getWritableDatabase();
                if (db.isOpen()) {
                    // Picks the single newest row still at budanState 1, by descending _id; it is
                    // not filtered by the current orderId.
                    Cursor cursor = db.query("k9google2bpay", null, "budanState=?",
                            new String[]{String.valueOf(1)}, null, null, "_id DESC", "1");
                    if (cursor.moveToNext()) {
                        order = dao.parseOrder(cursor);
                    }
                    cursor.close();
                    db.close();
                }
            } catch (Exception e) {
                Log.e(OrderDao.TAG, "queryOne异常");
                e.printStackTrace();
            }
            SdkUtils.warnLog(PaymentManager.TAG, "5已经支付但未消耗，补单信息：" + order);

            if (order != null) {
                // isSupplement is true here, so consume and verification use the stored row's
                // order id and JSON, and a failure raises that row's retry count.
                manager.consumePurchase(true, order.purchaseToken, order.googleJson, order);
            } else {
                manager.reportFailure("Failed to obtain failed order information", 10004, "查询未消耗的补单信息失败");
            }

        } else {
            String message = "5支付异常：" + billingResult.toString();
            SdkUtils.errorLog(PaymentManager.TAG, message);
            // The raw billing response code is passed as the failure code.
            manager.reportFailure(billingResult.toString(), responseCode, message);
        }

    }
}
