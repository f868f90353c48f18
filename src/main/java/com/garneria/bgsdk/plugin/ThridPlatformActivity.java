/*
 * Third-party platform screen. It looks up its close, title, tips, Facebook and Google login and
 * unlink views, but attaches a listener only to the close icon. Tapping that icon behaves exactly
 * like the back key.
 */
package com.garneria.bgsdk.plugin;

import app.ui.base.BaseActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ThridPlatformActivity extends BaseActivity
{
	@Override
	public String getLayoutName()
	{
		return "k9lay_thrid_platform";
	}

	@Override
	public void initViews()
	{
		ImageView closeView = (ImageView) findView("iv_tp_close");
		TextView titleView = (TextView) findView("tv_tp_title");
		TextView tipsView = (TextView) findView("tv_tp_tips");
		ImageView fbLoginView = (ImageView) findView("iv_tp_fb_login");
		TextView fbUnlinkView = (TextView) findView("tv_tp_fb_unlink");
		ImageView ggLoginView = (ImageView) findView("iv_tp_gg_login");
		TextView ggUnlinkView = (TextView) findView("tv_tp_gg_unlink");

		closeView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ThridPlatformActivity.this.onBackPressed();
			}
		});
	}
}
