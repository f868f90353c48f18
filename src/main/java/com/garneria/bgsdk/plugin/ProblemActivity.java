/*
 * Support screen with three actions: open the saved Facebook page URL, open a Messenger chat with
 * the saved id, or copy device, account and role details to the clipboard. A click is dropped when
 * SdkUtils reports a fast repeated click; otherwise it is routed by comparing the clicked view
 * with the three stored views. The URL and id come from preferences and the role from a stored
 * JSON config. A missing URL or id, a missing Messenger app, or a failed copy produces a toast
 * instead. Back returns to UserActivity when opened from the user center, and the screen finishes
 * in either case.
 */
package com.garneria.bgsdk.plugin;

import app.device.DeviceState;
import app.util.CommonUtil2;
import app.util.PrefsUtil;
import app.ui.base.BaseActivity;
import app.ralronor.core.RalroNor;
import app.api2.SdkUtils;
import app.sdk.JsonStore;
import app.sdk.PackageChecker;
import app.sdk.ResUtil;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneria.gamesdk.out.K9GameRoleParams;

public class ProblemActivity extends BaseActivity implements View.OnClickListener
{

	public TextView fansView;

	public TextView messengerView;

	public Button copyInfoButton;

	@Override
	public String getLayoutName()
	{
		return "k9lay_problem";
	}

	@Override
	public void initViews()
	{
		initTitleBar("k9str_feed_back");

		fansView = (TextView) findView("tv_p_fans");
		messengerView = (TextView) findView("tv_p_msgr");
		copyInfoButton = (Button) findView("bt_p_copy_info");

		fansView.setOnClickListener(this);
		messengerView.setOnClickListener(this);
		copyInfoButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (SdkUtils.isFastClick())
		{
			return;
		}
		if (v == fansView)
		{
			// Stored in preferences under facebook_url. A null or empty value stops here with a
			// toast.
			String url = PrefsUtil.getPrefs().getString("facebook_url", null);
			SdkUtils.sdkInfoLog("粉丝页链接为：" + url);
			if (TextUtils.isEmpty(url))
			{
				PrefsUtil.showShortToast("Url cannot be empty!");
				return;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// When the Facebook app is installed, the page URL is prefixed with that app's
			// web-modal scheme so the app opens the page. Otherwise the plain URL goes to whatever
			// handles ACTION_VIEW.
			if (PackageChecker.isAppInstalled(this, "com.facebook.katana"))
			{
				try
				{
					url = "fb://facewebmodal/f?href=" + url;
				}
				catch (Exception e)
				{
				}
			}
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
		else if (v == messengerView)
		{
			String messengerId = PrefsUtil.getPrefs().getString("facebook_id", null);
			SdkUtils.sdkInfoLog("messengerId为：" + messengerId);
			if (TextUtils.isEmpty(messengerId))
			{
				PrefsUtil.showShortToast("MessengerId cannot be empty!");
				return;
			}
			// The chat opens only through the Messenger app, pinned with setPackage. Without that
			// app a toast is shown, with no browser fallback.
			if (PackageChecker.isAppInstalled(this, "com.facebook.orca"))
			{
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse
						("fb-messenger://user/" + messengerId + "/"));
				intent.setPackage("com.facebook.orca");
				startActivity(intent);
			}
			else
			{
				PrefsUtil.showShortToast(ResUtil.getString("k9str_messenger_no_install"));
			}
		}
		else if (v == copyInfoButton)
		{
			// A null result selects the shorter format, which only fills in the device id and user
			// name.
			K9GameRoleParams gameRole = JsonStore.readConfig("gameRoleInfo", K9GameRoleParams.class);
			String copyInfo = null;

			if (gameRole != null)
			{
				String did = DeviceState.deviceInfo.deviceId;
				// Assumes RalroNor.userInfo is set, meaning the user is logged in.
				String accountId = RalroNor.userInfo.getUser_name();

				String roleName = gameRole.getRoleName();
				// Null or empty role fields become empty strings, so the formatted text shows a
				// blank rather than the word null.
				if (TextUtils.isEmpty(roleName))
				{
					roleName = "";
				}
				String roleId = gameRole.getRoleId();
				if (TextUtils.isEmpty(roleId))
				{
					roleId = "";
				}
				String serverName = gameRole.getServerName();
				if (TextUtils.isEmpty(serverName))
				{
					serverName = "";
				}

				// Arguments are passed in this order: device id, account, server name, role name,
				// role id. String.format throws if the format needs more arguments or a type does
				// not fit, and that throw is caught and treated as a failed copy.
				String copyInfoFormat = ResUtil.getString("k9str_copy_role_info_detail");

				try
				{
					copyInfo = String.format(copyInfoFormat, did, accountId, serverName, roleName, roleId);
				}
				catch (Exception e)
				{
					copyInfo = null;
				}
			}
			else
			{
				String copyInfoFormatSimple = ResUtil.getString("k9str_copy_role_info_detail_simple");
				try
				{
					copyInfo = String.format(copyInfoFormatSimple, DeviceState.deviceInfo.deviceId, RalroNor.userInfo.getUser_name());
				}
				catch (Exception e)
				{
					copyInfo = null;
				}
			}

			// copyInfo is null only when formatting threw, and then the failure toast is shown.
			if (copyInfo != null)
			{
				CommonUtil2.copyToClipboard(this, copyInfo);
				PrefsUtil.showLongToast(ResUtil.getString("k9str_copy_role_info_succ"));
			}
			else
			{
				PrefsUtil.showShortToast(ResUtil.getString("k9str_copy_role_info_fail"));
			}
		}
	}

	/**
	 * Shared with the other user-center screens: reopen UserActivity when entered from it, then
	 * always finish.
	 */
	@Override
	public void onBackPressed()
	{
		if (fromUserCenter)
		{
			startActivity(new Intent(this, UserActivity.class));
		}
		finish();
	}
}
