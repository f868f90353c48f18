/*
 * Robolectric tests of the Google Play payment flow started by the JS "onPay" command. Each pay
 * creates an order on the server and opens the pay screen, then runs billing through PaidBilling.
 * A purchase is consumed and verified through check_receipt. Failures are reported to order_error
 * with a code and leave a row in the local k9google2bpay table for a later pay to retry. The tests
 * read the result lines, the server requests, the intents the host opened, the local table and the
 * tracker event lists.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.appsflyer.AppsFlyerLib;
import com.garneria.bgsdk.plugin.GooglePayActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.dao.OrderDao;
import app.ralronor.core.RalroNor;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        host.server.reset();
        // PaidBilling is switched on before launch and login, so billing clients built from then
        // on are the test one.
        PaidBilling.reset(true);
        host.launch();
        host.js("{\"cmd\":\"login\"}");
        // The log and the AppsFlyer event list are cleared after login, so the asserts see only
        // what this test's pays produce.
        ShadowLog.clear();
        AppsFlyerLib.getInstance().events.clear();
    }

    @After
    public void tearDown() {
        // Switched off so later test classes build the real billing client.
        PaidBilling.reset(false);
    }

    static String pay(String sku) throws Exception {
        // Every value is a string, and the number fields are parsed by the app. From sku "gem_1"
        // the order gets game_order_id "cp-gem_1", price 99, buy_num 1 and extension
        // "cp-gem_1__x", which is cp_order_id, "__" and extrasParams.
        return new JSONObject().put("cmd", "onPay").put("server_id", "s1").put("server_name", "Server 1").put("nickname", "Hero")
                .put("uid", "r1").put("level", "5").put("vip", "2").put("diamond", "0").put("guildname", "g")
                .put("cp_order_id", "cp-" + sku).put("mall_name", "m").put("count", "1").put("amount", "99")
                .put("sku", sku).put("goodsdesc", "Gems").put("extrasParams", "x").put("roleCreateTime", "1").toString();
    }

    private List<String> payResults() {
        return ShareTest.shareResults();
    }

    /** Rows of k9google2bpay as "orderId state count". */
    private static List<String> orders() {
        List<String> rows = new ArrayList<>();
        // Rows come back in insertion order as "orderId budanState requestCount", such as
        // "GP-unknown 2 2".
        SQLiteDatabase db = new OrderDao().dbOpenHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT orderId, budanState, requestCount FROM k9google2bpay ORDER BY _id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getInt(1) + " " + cursor.getInt(2));
        }
        cursor.close();
        return rows;
    }

    private String lastOrderId() throws Exception {
        return host.server.lastRequest("/api/pay/check_receipt").getString("order_id");
    }

    @Test
    public void withoutGooglePlayThePayScreenClosesAndTheFailureIsReported() throws Exception {
        // With PaidBilling off, the real client cannot reach Google Play, so the pay fails after
        // the server order was already created.
        PaidBilling.reset(false);
        host.js(pay("gem_1"));
        JSONObject order = host.server.lastRequest("/api/pay/order");
        assertEquals("cp-gem_1 gem_1 99 1 s1 Server 1 r1 Hero 5 2 cp-gem_1__x 0", order.getString("game_order_id") + " "
                + order.getString("product_id") + " " + order.getInt("price") + " " + order.getInt("buy_num") + " "
                + order.getString("server_id") + " " + order.getString("server_name") + " " + order.getString("role_id") + " "
                + order.getString("role_name") + " " + order.getString("role_level") + " " + order.getString("vip") + " "
                + order.getString("extension") + " " + order.getInt("sandbox"));
        GooglePayActivity payScreen = host.screen(GooglePayActivity.class);
        assertNull(payScreen);
        // The pay screen was started with the product id and the server order id as intent extras,
        // even though it is already closed.
        assertEquals("gem_1", host.opened.get(host.opened.size() - 1).getStringExtra("productId"));
        JSONObject error = host.server.lastRequest("/api/pay/order_error");
        // The failed connection is reported as error code 3 under the same order id the pay screen
        // received.
        assertEquals(3, error.getInt("error_code"));
        assertEquals(host.opened.get(host.opened.size() - 1).getStringExtra("orderId"), error.getString("order_id"));
        assertTrue(payResults().get(0), payResults().get(0).startsWith("支付失败: Connection failed:"));
        // The singleton's pending order is cleared after the failure.
        assertNull(RalroNor.getInstance().payOrder);
    }

    @Test
    public void aRefusedOrderEndsInPayFailureWithTheServerMessage() throws Exception {
        // A non-numeric count throws while the command is handled, before any order request is
        // sent.
        assertThrows(NumberFormatException.class, () -> host.js(pay("gem_1").replace("\"count\":\"1\"", "\"count\":\"one\"")));
        assertNull(host.server.lastRequest("/api/pay/order"));
        RalroNor.userInfo.setUser_id("nobody");
        // Under an unknown user id the server refuses the order; its message ends the failure text
        // and no pay screen is opened.
        host.js(pay("gem_1"));
        assertEquals("[支付失败: Failed to create order:User not found]", payResults().toString());
        assertTrue(host.opened.isEmpty());
    }

    @Test
    public void aPaidPurchaseIsConsumedVerifiedDeletedAndReported() throws Exception {
        host.js(pay("gem_1"));
        String orderId = host.opened.get(host.opened.size() - 1).getStringExtra("orderId");
        assertEquals(orderId, lastOrderId());
        assertEquals("[支付成功！]", payResults().toString());
        // A verified purchase leaves no row in the local table.
        assertTrue(orders().isEmpty());
        assertNull(host.screen(GooglePayActivity.class));
        assertTrue(AppsFlyerLib.getInstance().events.contains("af_purchase"));
        // A real purchase reports af_purchase to AppsFlyer and purchase to Firebase.
        assertTrue(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.contains("purchase"));
        assertNull(RalroNor.getInstance().payOrder);
    }

    @Test
    public void aSandboxPurchaseIsNotReportedToTheTrackers() throws Exception {
        host.server.trialVer = 1;
        // A new launch is needed so the app reads the server's trialVer of 1, which then makes the
        // order go out with sandbox 1.
        new Host().launch();
        host.js(pay("gem_1"));
        assertEquals(1, host.server.lastRequest("/api/pay/order").getInt("sandbox"));
        assertTrue(payResults().contains("支付成功！"));
        // A sandbox purchase still succeeds but is kept out of AppsFlyer.
        assertFalse(AppsFlyerLib.getInstance().events.contains("af_purchase"));
    }

    @Test
    public void billingFailuresEachEndInPayFailure() throws Exception {
        // Four pays each fail at a different step. No product found gives 10001, a failed launch
        // gives 10003, a failed consume gives a consumer failure result, and a purchase of the
        // wrong product gives 10005.
        PaidBilling.productFound = false;
        host.js(pay("gem_1"));
        assertEquals(10001, host.server.lastRequest("/api/pay/order_error").getInt("error_code"));
        PaidBilling.reset(true);
        PaidBilling.launchCode = BillingResponseCode.ERROR;
        host.js(pay("gem_1"));
        assertEquals(10003, host.server.lastRequest("/api/pay/order_error").getInt("error_code"));
        PaidBilling.reset(true);
        PaidBilling.consumeCode = BillingResponseCode.ERROR;
        host.js(pay("gem_1"));
        String unconsumed = host.opened.get(host.opened.size() - 1).getStringExtra("orderId");
        PaidBilling.reset(true);
        // The purchase reports gem_9 while gem_1 was ordered, so it is consumed but fails
        // verification.
        PaidBilling.purchasedProduct = "gem_9";
        host.js(pay("gem_1"));
        String unverified = host.opened.get(host.opened.size() - 1).getStringExtra("orderId");
        assertEquals(10005, host.server.lastRequest("/api/pay/order_error").getInt("error_code"));

        assertEquals(4, payResults().size());
        assertTrue(payResults().get(2).startsWith("支付失败: Consumer product failure:"));
        // Only the last two pays leave rows. The consume failure is kept with state 1, the failed
        // verification with state 2, and both have one request so far.
        assertEquals("[" + unconsumed + " 1 1, " + unverified + " 2 1]", orders().toString());
    }

    @Test
    public void userCancelAndTwoBackPressesSendPayCancel() throws Exception {
        PaidBilling.purchaseCode = BillingResponseCode.USER_CANCELED;
        host.js(pay("gem_1"));
        assertNotNull(host.sent("payCancel"));
        assertEquals(1, host.server.lastRequest("/api/pay/order_error").getInt("error_code"));

        // Clearing the JS messages makes sure the next payCancel check is satisfied only by the
        // back presses.
        host.engine().sentToJS.clear();
        // The purchase never answers, so the pay screen stays open until it is backed out.
        PaidBilling.purchaseCode = -1;
        host.js(pay("gem_1"));
        GooglePayActivity payScreen = host.screen(GooglePayActivity.class);
        // The first back press keeps the screen open; the second finishes it and sends payCancel.
        payScreen.onBackPressed();
        assertFalse(payScreen.isFinishing());
        payScreen.onBackPressed();
        assertTrue(payScreen.isFinishing());
        assertNotNull(host.sent("payCancel"));
    }

    @Test
    public void anOwnedPurchaseRecoversTheNewestUnconsumedOrderUnderItsOwnId() throws Exception {
        // Owned with no stored order to recover, the pay reports both the owned response and the
        // failed recovery.
        PaidBilling.purchaseCode = BillingResponseCode.ITEM_ALREADY_OWNED;
        host.js(pay("gem_1"));
        // The owned response (7) and the failed recovery (10004) are reported at once, in either order.
        assertTrue(host.server.requests.toString().contains("\"error_code\":10004"));

        PaidBilling.reset(true);
        PaidBilling.consumeCode = BillingResponseCode.ERROR;
        // A consume failure on gem_2 leaves one unconsumed row to recover later.
        host.js(pay("gem_2"));
        String unconsumed = host.opened.get(host.opened.size() - 1).getStringExtra("orderId");
        PaidBilling.reset(true);
        PaidBilling.purchaseCode = BillingResponseCode.ITEM_ALREADY_OWNED;
        PaidBilling.consumeCode = BillingResponseCode.ERROR;
        host.js(pay("gem_1"));
        // The owned response retried the newest unconsumed row, though this pay was for gem_1. Its
        // consume failed again, so its request count rose from 1 to 2.
        assertEquals("[" + unconsumed + " 1 2]", orders().toString());

        PaidBilling.consumeCode = BillingResponseCode.OK;
        ShadowLog.clear();
        host.js(pay("gem_1"));
        // Once consume succeeds, the receipt is checked under the stored row's order id, not a new
        // order.
        assertEquals(unconsumed, lastOrderId());
        assertTrue(orders().isEmpty());
        assertEquals("[支付成功！]", payResults().toString());
    }

    @Test
    public void theNextPaymentVerifiesConsumedButUnverifiedOrdersAgain() throws Exception {
        // Billing stays off for both pays here, so the second pay fails too, but it still runs the
        // retry of stored rows.
        PaidBilling.reset(false);
        host.js(pay("gem_2"));
        String serverOrder = host.opened.get(host.opened.size() - 1).getStringExtra("orderId");
        SQLiteDatabase db = new OrderDao().dbOpenHelper.getWritableDatabase();
        for (String orderId : new String[]{"GP-unknown", serverOrder}) {
            ContentValues values = new ContentValues();
            values.put("orderId", orderId);
            values.put("googlejson", "{\"productId\":\"gem_2\"}");
            values.put("purchaseToken", "t");
            // State 2 is what billingFailuresEachEndInPayFailure leaves for an order that was
            // consumed but not verified.
            values.put("budanState", 2);
            values.put("requestCount", 1);
            db.insert("k9google2bpay", null, values);
        }
        db.close();

        host.js(pay("gem_1"));
        // The row under the server's order id is gone, while GP-unknown stays with its request
        // count raised to 2.
        assertEquals("[GP-unknown 2 2]", orders().toString());
        assertTrue(host.server.requests.toString().contains("\"order_id\":\"" + serverOrder + "\""));
    }
}
