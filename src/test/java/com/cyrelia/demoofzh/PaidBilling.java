/*
 * Test billing client whose answers come from static settings, paid by default. The nested
 * ShadowBuilder intercepts BillingClient.Builder.build. While on is set it returns this class,
 * wired to the purchase listener found in the builder's fields; otherwise it runs the real build.
 * Connection, product query and consume answer synchronously, while the purchase result is posted
 * to the main looper so it arrives after launchBillingFlow returns. reset restores the all-OK
 * settings. Calls the pay flow is not expected to make throw UnsupportedOperationException, so an
 * unexpected call fails the test.
 */
package com.cyrelia.demoofzh;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test only: a Google Play that answers as the test sets it (paid by default). While it is off,
 * BillingClient.newBuilder(...).build() builds the real client, which finds no Google Play here.
 */
public class PaidBilling extends BillingClient {
    /**
     * Read only when a client is built, so it must be set before the app builds one.
     */
    public static boolean on;
    /**
     * Answer passed to the listener in startConnection.
     */
    public static int setupCode;
    /**
     * When false, the product query answers OK with an empty list.
     */
    public static boolean productFound;
    /**
     * Returned from launchBillingFlow. Any value other than OK also stops the purchase result from
     * being posted.
     */
    public static int launchCode;
    /** What the purchase flow answers; -1: it never answers. */
    public static int purchaseCode;
    public static int consumeCode;
    /**
     * When non-null, this id replaces the one PaymentManager asked for in the purchase, which lets
     * a test deliver a product other than the one ordered.
     */
    public static String purchasedProduct;
    /**
     * Not cleared by reset, so order ids and tokens stay distinct across resets within one run.
     */
    public static int purchases;

    /**
     * With paid false only on changes, and the next built client is the real one. The other
     * settings still return to OK and the product override is cleared.
     */
    public static void reset(boolean paid) {
        on = paid;
        setupCode = BillingResponseCode.OK;
        productFound = true;
        launchCode = BillingResponseCode.OK;
        purchaseCode = BillingResponseCode.OK;
        consumeCode = BillingResponseCode.OK;
        purchasedProduct = null;
    }

    /**
     * Found by ShadowBuilder in the builder's fields. It receives the purchase result that
     * launchBillingFlow posts.
     */
    private final PurchasesUpdatedListener purchasesUpdated;
    public boolean ended;

    PaidBilling(PurchasesUpdatedListener purchasesUpdated) {
        this.purchasesUpdated = purchasesUpdated;
    }

    /**
     * The debug message includes the code; for 6 it reads "test 6".
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("test " + code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Answers at once on the calling thread, so setup completes before startConnection
        // returns.
        listener.onBillingSetupFinished(result(setupCode));
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        try {
            // ProductDetails has no public way to be built from JSON, so its String constructor is
            // reached through reflection.
            java.lang.reflect.Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            // Whatever ids are requested, the answer describes the one product "gem" priced at
            // 990000 micros, shown as $0.99.
            ProductDetails details = constructor.newInstance(new JSONObject().put("productId", "gem").put("type", "inapp")
                    .put("title", "Gems").put("name", "Gems").put("oneTimePurchaseOfferDetails", new JSONObject()
                            .put("priceAmountMicros", 990000).put("priceCurrencyCode", "USD").put("formattedPrice", "$0.99")).toString());
            listener.onProductDetailsResponse(result(BillingResponseCode.OK),
                    productFound ? Collections.singletonList(details) : Collections.emptyList());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // When purchaseCode is -1 nothing is posted, so the pay screen waits as if the purchase
        // sheet stayed open.
        if (launchCode == BillingResponseCode.OK && purchaseCode != -1) {
            // Posting delays the result until the main looper runs, after launchBillingFlow has
            // returned its launch result.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    purchases++;
                    // For the third purchase the order id is "GPA.3" and the token "token-3".
                    Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA." + purchases)
                            .put("productId", purchasedProduct != null ? purchasedProduct : billing.PaymentManager.getInstance().productId).put("purchaseToken", "token-" + purchases)
                            .put("purchaseState", 1).toString(), "signature");
                    // Only an OK result carries the purchase; any other code delivers a null list.
                    purchasesUpdated.onPurchasesUpdated(result(purchaseCode),
                            purchaseCode == BillingResponseCode.OK ? Collections.singletonList(purchase) : null);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return result(launchCode);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Echoes the token of the purchase being consumed, with consumeCode as the result.
        listener.onConsumeResponse(result(consumeCode), params.getPurchaseToken());
    }

    @Override
    public void endConnection() {
        ended = true;
    }

    @Override
    public int getConnectionState() {
        // Always reports a ready connection, so the app never needs to reconnect.
        return ConnectionState.CONNECTED;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature check answers not supported.
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params, InAppMessageResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        throw new UnsupportedOperationException();
    }

    /** Builds this client while it is on, with the purchase listener the app set. */
    @Implements(BillingClient.Builder.class)
    public static class ShadowBuilder {
        @RealObject
        BillingClient.Builder builder;

        @Implementation
        protected BillingClient build() throws IllegalAccessException {
            // While off, the reflector's @Direct build calls the real Builder.build, bypassing
            // this shadow and avoiding a call back into it.
            if (!on) {
                return reflector(BuilderReflector.class, builder).build();
            }
            // The first declared field whose value is a PurchasesUpdatedListener is taken as the
            // app's listener.
            for (Field field : BillingClient.Builder.class.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(builder) instanceof PurchasesUpdatedListener) {
                    return new PaidBilling((PurchasesUpdatedListener) field.get(builder));
                }
            }
            // Reached only if the app built a client without setting a purchase listener.
            throw new IllegalStateException("no purchase listener");
        }
    }

    @ForType(BillingClient.Builder.class)
    interface BuilderReflector {
        @Direct
        BillingClient build();
    }
}
