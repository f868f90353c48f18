package com.garneria.bgsdk.plugin;

import billing.PayCallback;

/**
 * GooglePayActivity 交给 PaymentManager 的支付回调，持有该页面，支付结束时由它关闭。
 */
public class GooglePayActivity$PayResultCallback implements PayCallback
{
	public final GooglePayActivity activity;

	public GooglePayActivity$PayResultCallback(GooglePayActivity activity)
	{
		this.activity = activity;
	}
}
