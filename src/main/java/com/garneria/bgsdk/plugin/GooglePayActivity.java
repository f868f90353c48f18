/*
 * Runs one Google Play in-app purchase. initViews takes the product and order ids from the
 * launching intent and fills the shared PaymentManager singleton with them, an OrderDao, this
 * activity and the pay callback. It then builds a BillingClient with pending purchases enabled,
 * starts connecting, and asks RalroNor to reissue orders. The first back press is swallowed; the
 * second cancels the payment. onDestroy ends the billing connection, clears the singleton and sets
 * the SDK stage to PayEnd.
 */
package com.garneria.bgsdk.plugin;

import app.ui.base.BaseActivity;
import app.ralronor.core.RalroNor;
import app.api2.SdkUtils;
import billing.ConnectionListener;
import billing.PayCallback;
import billing.PaymentManager;
import billing.PurchaseListener;
import app.dao.OrderDao;
import app.stage.SdkStage;

import com.android.billingclient.api.BillingClient;

public class GooglePayActivity extends BaseActivity
{
	public static final int DEFAULT_VALUE = 0;

	/**
	 * Counts back presses on this screen; only from the second press onward does back cancel the
	 * payment.
	 */
	public int backPressCount;

	public String orderId;

	@Override
	public String getLayoutName()
	{
		return "k9lay_google_pay";
	}

	@Override
	public void initViews()
	{
		final String productCode = getIntent().getStringExtra("productId");
		orderId = getIntent().getStringExtra("orderId");
		// Each field is set on the shared manager before the client is built. The purchase and
		// connection listeners are handed this same manager instance.
		PaymentManager manager = PaymentManager.getInstance();
		manager.dbHelper = new OrderDao();
		manager.activity = this;
		manager.productType = "inapp";
		manager.productId = productCode;
		manager.orderId = orderId;
		manager.callback = payCallback;
		manager.billingClient = BillingClient.newBuilder(getApplicationContext()).enablePendingPurchases()
				.setListener(new PurchaseListener(manager)).build();
		SdkUtils.infoLog(PaymentManager.TAG, "1创建支付客户端成功：" + manager.billingClient);
		SdkUtils.infoLog(PaymentManager.TAG, "2开始连接谷歌支付...");
		manager.billingClient.startConnection(new ConnectionListener(manager));
		// 离线补单
		RalroNor.getInstance().reissueOrders();
	}

	/**
	 * Instance field initializers run in the constructor, so this is already set when initViews
	 * hands it to the manager, even though it appears below it.
	 */
	public final PayCallback payCallback = new PayResultCallback(this);

	@Override
	public void onBackPressed()
	{
		// 需连续按两次返回键才取消支付
		backPressCount++;
		if(backPressCount < 2)
		{
			return;
		}
		// The base handler runs first; the SDK stage, the cancel callback and the pending order
		// are then reset.
		super.onBackPressed();
		RalroNor sdk = RalroNor.getInstance();
		sdk.stage = SdkStage.PayEnd;
		if (RalroNor.callback != null)
		{
			RalroNor.callback.onPayCancel();
		}
		sdk.payOrder = null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BillingClient billingClient = PaymentManager.getInstance().billingClient;
		if (null != billingClient)
		{
			billingClient.endConnection();
		}
		SdkUtils.warnLog(PaymentManager.TAG, "8断开连接");
		// Clears the shared instance so it no longer holds this destroyed activity and its billing
		// client.
		PaymentManager.instance = null;
		// The stage is set to PayEnd here too, which covers exits other than the double back
		// press.
		RalroNor.getInstance().stage = SdkStage.PayEnd;
	}

	/**
	 * GooglePayActivity 交给 PaymentManager 的支付回调，持有该页面，支付结束时由它关闭。
	 */
	public static class PayResultCallback implements PayCallback
	{
		public final GooglePayActivity activity;

		public PayResultCallback(GooglePayActivity activity)
		{
			this.activity = activity;
		}
	}
}
