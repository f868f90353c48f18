/*
 * Short-lived activity that runs one share action. startShare fills in the share text and URL,
 * preferring saved preferences for non-image shares, and starts this activity with the platform,
 * text and URL as extras. onCreate builds a FacebookShareHelper. For Facebook it shows a
 * ShareDialog with a photo or a link; for the other platforms it hands off to another app through
 * shareToApp. Non-Facebook shares finish at once through onBackPressed, which reports onUnknow to
 * the game's ShareCallback. Facebook shares stay open so onActivityResult can pass the dialog
 * result to the CallbackManager.
 */
package com.garneria.bgsdk.plugin;

import app.util.PrefsUtil;
import app.common.share.helper.FacebookShareHelper;
import app.ralronor.core.RalroNor;
import app.api2.SdkUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garneria.gamesdk.out.ISharePlatform;
import com.garneria.gamesdk.out.ShareCallback;

public class ShareAct extends Activity
{

	public FacebookShareHelper shareHelper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A missing extra gives 0. A value no case matches shares nothing and, not being FACEBOOK,
		// finishes at once.
		int sharePlatform = getIntent().getIntExtra("sharePlatform", 0);
		String shareText = getIntent().getStringExtra("shareText");
		String shareUrl = getIntent().getStringExtra("shareUrl");

		shareHelper = new FacebookShareHelper(this, shareText, shareUrl);

		switch (sharePlatform)
		{
			case ISharePlatform.FACEBOOK:// facebook分享
				// Only shareType 1 with a bitmap shares a photo. Anything else, including
				// shareType 1 with no bitmap, falls back to a link share.
				if (FacebookShareHelper.shareType == 1 && FacebookShareHelper.shareBitmap != null)
				{
					SdkUtils.sdkInfoLog("shareToFbImg");
					// Stored on the helper so onActivityResult can route the dialog's result to
					// facebookCallback.
					shareHelper.callbackManager = CallbackManager.Factory.create();
					ShareDialog dialog = new ShareDialog(shareHelper.activity);
					dialog.registerCallback(shareHelper.callbackManager, shareHelper.facebookCallback);
					// If the dialog cannot show photo content, nothing is shown and the activity
					// stays open until back is pressed.
					if (ShareDialog.canShow(SharePhotoContent.class))
					{
						SharePhoto photo = new SharePhoto.Builder().setBitmap(FacebookShareHelper.shareBitmap).build();
						dialog.show(new SharePhotoContent.Builder().addPhoto(photo).build());
					}
				}
				else
				{
					shareHelper.callbackManager = CallbackManager.Factory.create();
					ShareDialog dialog = new ShareDialog(shareHelper.activity);
					dialog.registerCallback(shareHelper.callbackManager, shareHelper.facebookCallback);
					if (ShareDialog.canShow(ShareLinkContent.class))
					{
						// Without any share URL the link is left out, as Uri.parse throws on null.
						dialog.show(new ShareLinkContent.Builder().setContentUrl(shareHelper.shareUrl == null ? null : Uri.parse(shareHelper.shareUrl)).build());
					}
				}
				break;
			case ISharePlatform.TWITTER:// twitter分享
				// Each remaining platform goes through shareToApp with its target package and
				// activity class.
				shareHelper.shareToApp("com.twitter.android", "com.twitter.composer.ComposerActivity");
				break;
			case ISharePlatform.MESSENGER:// messenger分享
				shareHelper.shareToApp("com.facebook.orca", "com.facebook.messenger.intents.ShareIntentHandler");
				break;
			case ISharePlatform.WHATSAPP:// whatsapp分享
				shareHelper.shareToApp("com.whatsapp", "com.whatsapp.contact.picker.ContactPicker");
				break;
			case ISharePlatform.LINE:// Line分享
				shareHelper.shareToApp("jp.naver.line.android",
						"com.linecorp.line.share.common.view.FullPickerLaunchActivity");
				break;
		}

		// Only the Facebook dialog returns a result to this activity, so every other platform
		// closes right away.
		if (sharePlatform != ISharePlatform.FACEBOOK)
		{
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Finishing comes first, then the callback. No concrete result is known here, so onUnknow
		// is reported whenever this runs.
		finish();
		ShareCallback shareCallback = RalroNor.getInstance().shareCallback;
		if (shareCallback != null)
		{
			shareCallback.onUnknow();
		}
	}

	public static void startShare(Activity activity, int sharePlatform, String shareText, String shareUrl)
	{
		// 针对非图片分享
		if (FacebookShareHelper.shareType == 0)
		{
			// 优先取已保存的分享文案和链接
			String remoteText = PrefsUtil.getString("share_text9");
			// Non-empty saved text replaces the caller's text. The saved URL is used only when the
			// caller passed none, so a caller's URL is kept even when share_url9 holds another.
			if (!TextUtils.isEmpty(remoteText))
			{
				shareText = remoteText;
			}

			if (TextUtils.isEmpty(shareUrl))
			{
				String remoteUrl = PrefsUtil.getString("share_url9");
				shareUrl = remoteUrl;
			}

		}

		Intent intent = new Intent(activity, ShareAct.class);
		intent.putExtra("sharePlatform", sharePlatform);
		intent.putExtra("shareText", shareText);
		intent.putExtra("shareUrl", shareUrl);
		activity.startActivity(intent);
	}

	@Override
	public void onDestroy()
	{
		// Drops the helper's hold on this activity and clears the static bitmap, so neither
		// outlives the share.
		shareHelper.activity = null;
		shareHelper.shareText = null;
		shareHelper.callbackManager = null;
		FacebookShareHelper.shareBitmap = null;
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("ShareUtil", "requestCode: " + requestCode);
		Log.i("ShareUtil", "resultCode: " + resultCode);
		// This is null on every path except the Facebook dialog, and then the result is only
		// logged.
		CallbackManager callbackManager = shareHelper.callbackManager;
		if (callbackManager != null)
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
