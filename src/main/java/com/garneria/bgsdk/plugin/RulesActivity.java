/*
 * Shows two agreement pages in one embedded SdkWebView, switched by the tabs yhxyView and
 * yszcView. initViews reads both URLs from preferences once, selects the yhxy tab and loads its
 * page first. A tab click selects that tab, deselects the other and loads its URL. onDestroy
 * empties and detaches the web view before destroying it.
 */
package com.garneria.bgsdk.plugin;

import app.util.CommonUtil2;
import app.util.PrefsUtil;
import app.common.core.widget.SdkWebView;
import app.ui.base.BaseActivity;
import app.api2.SdkUtils;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RulesActivity extends BaseActivity implements View.OnClickListener
{
	public TextView yhxyView;// 用户协议
	public TextView yszcView;// 隐私政策

	public String yhxyUrl;
	public String yszcUrl;

	public WebView webView;

	@Override
	public String getLayoutName()
	{
		return "k9lay_rules";
	}

	@Override
	public void initViews()
	{
		initTitleBar("k9str_agreements");

		yhxyView = (TextView) findView("tv_p_yhxy");
		yszcView = (TextView) findView("tv_p_yszc");

		FrameLayout container = (FrameLayout) findView("fl_container");
		// Created in code and added to fill the container, rather than inflated from the layout.
		webView = new SdkWebView(this, null);
		container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		yhxyView.setOnClickListener(this);
		yszcView.setOnClickListener(this);

		yhxyView.setSelected(true);
		yszcView.setSelected(false);

		// Both URLs come from preference keys ending in _status. Either one is null when its key
		// was never saved.
		yhxyUrl = PrefsUtil.getPrefs().getString("yhxy_status", null);
		yszcUrl = PrefsUtil.getPrefs().getString("yszc_status", null);

		SdkUtils.sdkInfoLog("协议，用户协议链接：" + yhxyUrl);
		SdkUtils.sdkInfoLog("协议，隐私政策链接：" + yszcUrl);

		webView.loadUrl(yhxyUrl);
	}

	@Override
	public void onDestroy()
	{
		if (webView != null)
		{
			try
			{
				// The page and history are blanked first. The view is then removed from its parent
				// before destroy, since a WebView should be detached before it is destroyed.
				webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				webView.clearHistory();

				((ViewGroup) webView.getParent()).removeView(webView);
				webView.removeAllViews();
				webView.destroy();
			}
			catch (Throwable error)
			{
				// Any teardown error is only logged, so super.onDestroy still runs below.
				Log.e(CommonUtil2.tag, "webviewDestroy error：" + error);
			}
		}
		// Nulled so the activity keeps no reference to the destroyed view.
		webView = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		if (fromUserCenter)
		{
			startActivity(new Intent(this, UserActivity.class));
		}
		finish();
	}

	@Override
	public void onClick(View v)
	{
		// Fast repeated taps are ignored before either tab reacts.
		if (SdkUtils.isFastClick())
		{
			return;
		}
		if (v == yhxyView)
		{
			yhxyView.setSelected(true);
			yszcView.setSelected(false);
			webView.loadUrl(yhxyUrl);
			return;
		}
		if (v == yszcView)
		{
			yhxyView.setSelected(false);
			yszcView.setSelected(true);
			webView.loadUrl(yszcUrl);
			return;
		}
	}
}
