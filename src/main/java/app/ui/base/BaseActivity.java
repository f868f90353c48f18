/*
 * Base for the SDK's full-screen activities: onCreate fixes orientation, reads the fromUserCenter
 * intent extra, inflates the layout named by getLayoutName and then calls initViews, so subclasses
 * look up views by resource name there. Starting and finishing these activities runs without
 * transition animations.
 */
package app.ui.base;

import app.api2.SdkUtils;
import app.sdk.ResUtil;
import app.sdk.ScreenUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.x;

public abstract class BaseActivity extends Activity {

	public boolean fromUserCenter;
	

	public <T extends View> T findView(String id) {
		// Resolves the id by name in ResUtil.packageName; the cast is unchecked, so a mismatched
		// view type fails where the result is assigned.
		return (T) findViewById(x.app().getResources().getIdentifier(id, "id", ResUtil.packageName));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation fix must run before super.onCreate, while the activity info can still be
		// changed.
		SdkUtils.fixOrientation(this);
		super.onCreate(savedInstanceState);
		// 设置方向失败时只记录日志
		try {
			setRequestedOrientation(ScreenUtil.screenInfo.realOrientation);
		} catch (Exception e) {
			String msg = "\u8bbe\u7f6e\u65b9\u5411\uff1a" + e;
			if (SdkUtils.debugEnabled) {
				Log.w("K9OverSeaLog", msg);
			}
		}
		// Read before setContentView and initViews so subclasses can already use it while building
		// views.
		fromUserCenter = getIntent().getBooleanExtra("fromUserCenter", false);
		setContentView(ResUtil.getLayoutId(getLayoutName()));
		initViews();
	}

	public abstract void initViews();

	public void initTitleBar(String title) {
		ImageView back = findView("iv_chead_back");
		TextView titleView = findView("tv_chead_title");
		ImageView close = findView("iv_chead_close");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		// title is a string resource name resolved through ResUtil, not the displayed text.
		titleView.setText(ResUtil.getString(title));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}



	public abstract String getLayoutName();

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
}
