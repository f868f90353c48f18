/*
 * Dialog-style screen for linking and unlinking Google and Facebook accounts. setupLoginViews
 * shows an unlink link for each platform whose bound account has a non-empty connect_id, and makes
 * that platform's login button unclickable. Tapping unlink records the platform in unlinkPlatform
 * and opens a confirmation dialog; confirming sends that platform through SdkUtils.submitUserInfo.
 * Login buttons start that platform's login helper after the fast-click check. The layout depends
 * on whether the screen was opened from the user center.
 */
package com.garneria.bgsdk.plugin;

import app.ui.base.DialogActivity;
import app.ralronor.core.RalroNor;
import app.api2.SdkUtils;
import app.callback.AuthCallback;
import app.dialog.AuthCodeDialog;
import app.sdk.ResUtil;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.daltabex.plugin.bean.OverSeaThirdInfo;

public class ThridPlatformBindActivity extends DialogActivity
{

	public int unlinkPlatform = -1;// 解绑的平台：1谷歌    2脸书

	/**
	 * unlinkPlatform is read when confirm is pressed, so it submits whichever unlink link was
	 * tapped last. It is always sent along with the fixed value 3.
	 */
	public final AuthCallback unlinkDialogListener = new AuthCallback()
	{
		@Override
		public void onConfirm()
		{
			SdkUtils.submitUserInfo(ThridPlatformBindActivity.this, false, 3, unlinkPlatform, null, null, null);
		}
	};

	public static void showUnlinkDialog(ThridPlatformBindActivity activity)
	{
		// Reuses the code dialog with its red tips hidden and its title, tips and button texts
		// replaced, so it reads as an unlink confirmation.
		AuthCodeDialog dialog = new AuthCodeDialog(activity, false, activity.unlinkDialogListener);
		dialog.redTipsView.setVisibility(View.GONE);
		dialog.titleView.setTextSize(22.0F);
		dialog.titleView.setText(ResUtil.getString("k9str_unlink_dlg_title"));
		dialog.tipsView.setText(ResUtil.getString("k9str_unlink_dlg_tips"));
		dialog.cancelButton.setText(ResUtil.getString("k9str_exit"));
		dialog.confirmButton.setText(ResUtil.getString("k9str_still_unlink"));
		dialog.show();
	}

	@Override
	public void setupLoginViews()
	{
		TextView fbUnlinkView = (TextView) findView("tv_tp_fb_unlink");
		TextView ggUnlinkView = (TextView) findView("tv_tp_gg_unlink");

		fbUnlinkView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SdkUtils.sdkInfoLog("facebook解绑");
				unlinkPlatform = 2;
				ThridPlatformBindActivity.showUnlinkDialog(ThridPlatformBindActivity.this);
			}
		});
		ggUnlinkView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SdkUtils.sdkInfoLog("谷歌解绑");
				unlinkPlatform = 1;
				ThridPlatformBindActivity.showUnlinkDialog(ThridPlatformBindActivity.this);
			}
		});

		// Without user info or bind_accounts, neither unlink view's visibility is touched, so the
		// layout's own setting stays.
		if (RalroNor.userInfo != null && RalroNor.userInfo.getBind_accounts() != null)
		{
			OverSeaThirdInfo.ThridBean facebookBean = RalroNor.userInfo.getBind_accounts().getFacebook();
			if (facebookBean != null && !TextUtils.isEmpty(facebookBean.getConnect_id()))
			{
				// While an account is bound, its login button takes no taps, so the user cannot
				// link the same platform again.
				fbLoginButton.setClickable(false);// 拦截点击
				fbUnlinkView.setVisibility(View.VISIBLE);
			}
			else
			{
				fbUnlinkView.setVisibility(View.GONE);
			}
			OverSeaThirdInfo.ThridBean googleBean = RalroNor.userInfo.getBind_accounts().getGoogle();
			if (googleBean != null && !TextUtils.isEmpty(googleBean.getConnect_id()))
			{
				ggLoginButton.setClickable(false);// 拦截点击
				ggUnlinkView.setVisibility(View.VISIBLE);
			}
			else
			{
				ggUnlinkView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public String getLayoutName()
	{
		// Uses k9lay_thrid_platform_bind when opened from the user center and the _pop variant
		// otherwise.
		if (fromUserCenter)
		{
			return "k9lay_thrid_platform_bind";
		}
		else
		{
			return "k9lay_thrid_platform_bind_pop";
		}
	}

	@Override
	public void initViews()
	{
		super.initViews();
	}

	@Override
	public void onFbLogin()
	{
		if (SdkUtils.isFastClick())
		{
			return;
		}
		// Fast repeated taps are dropped before a login request is built and executed. onGgLogin
		// below mirrors this for Google.
		fbLoginHelper.startLogin(false, false, 1).execute();
	}

	@Override
	public void onGgLogin()
	{
		if (SdkUtils.isFastClick())
		{
			return;
		}
		ggLoginHelper.startLogin(false, false, 1).execute();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
