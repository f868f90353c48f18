/*
 * Handles the result of consuming a purchase, for both a fresh purchase and a recovered one. On
 * success it marks the stored order row with budanState 2 and posts a ValidateRunnable built from
 * this listener to the UI thread; that runnable reads the fields kept here to verify the receipt.
 * On failure it raises the retry count for recovered orders, calls releaseAppsFlyer and reports
 * the failure through PaymentManager.
 */
package billing;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import app.ralronor.core.RalroNor;
import app.api2.SdkUtils;
import app.dao.OrderDao;
import app.model.GoogleOrder;

/**
 * 消费回调
 */
public class ConsumeListener implements ConsumeResponseListener {
    public final PaymentManager paymentManager;
    public final boolean isSupplement;
    public final GoogleOrder order;
    public final String googleJson;

    public ConsumeListener(PaymentManager paymentManager, boolean isSupplement, GoogleOrder order, String googleJson) {
        this.paymentManager=paymentManager;
        this.isSupplement=isSupplement;
        this.order=order;
        this.googleJson=googleJson;
    }

    @Override
    public void onConsumeResponse(BillingResult consumeResult, String s) {
        SdkUtils.infoLog(PaymentManager.TAG,"6消费结果:"+consumeResult.toString()+"  s="+s);
        String prefix = isSupplement ? "6补单，" : "6";
        // A recovered order carries its own id, while a fresh purchase uses the id the manager
        // currently holds. order is null for fresh purchases, so it is read only when isSupplement
        // is true.
        String orderId = isSupplement ? order.orderId : paymentManager.orderId;
        if (consumeResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {//消费成功
            SdkUtils.infoLog(PaymentManager.TAG,prefix+"消费成功");
            OrderDao dao = paymentManager.dbHelper;
            try {
                SQLiteDatabase db = dao.dbOpenHelper.getWritableDatabase();
                if (db.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put("budanState", 2);
                    // Moving the row to state 2 keeps the ITEM_ALREADY_OWNED recovery query, which
                    // selects only budanState 1, from picking it up again.
                    db.update("k9google2bpay", values, "orderId=?", new String[]{orderId});
                    db.close();
                }
            } catch (Exception e) {
                Log.e(OrderDao.TAG, "updateState异常");
                e.printStackTrace();
            }

            paymentManager.activity.runOnUiThread(new ValidateRunnable(this));

        } else {//消费失败
            String message=prefix+"消费失败:" + consumeResult.toString();
            SdkUtils.errorLog(PaymentManager.TAG,message);
            if (isSupplement) {
                //补单失败，补单次数加1
                paymentManager.dbHelper.updateRequestCount(orderId,order.num + 1);
            }
            RalroNor.getInstance().releaseAppsFlyer();
            paymentManager.reportFailure("Consumer product failure:" + consumeResult.toString(), consumeResult.getResponseCode(), message);
        }
    }
}
