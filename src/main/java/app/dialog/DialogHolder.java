/*
 * Shows a dialog holding only a progress spinner while requests run. Because it is not cancelable,
 * back presses do not close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import app.sdk.ResUtil;

/**
 * 请求期间显示的加载框，不能取消，由 CommonUtil2.dismissSafely 关闭。
 */
public class DialogHolder {
    public final Dialog dialog;

    public DialogHolder(Context context) {
        dialog = new Dialog(context, ResUtil.getStyleId("k9stls_FloatDlg"));
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }
}
