/*
 * Wraps an xUtils request callback with an optional progress dialog and user-facing error toasts.
 * A dialog is shown when the callback is built with an Activity, and onSuccess, onError and
 * onFinished each end in releaseDialog, so subclasses that override them should call super to keep
 * the dialog from lingering.
 */
package app.api2;

import app.util.PrefsUtil;
import app.util.CommonUtil2;
import app.dialog.DialogHolder;
import network.ProxyException;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public abstract class LoadingCallback<T> implements Callback.CommonCallback<T> {
    public static final String logTag = "a";

    public DialogHolder progressDialog;

    public LoadingCallback() {
    }

    /**
     * Only an Activity context gets a dialog; any other context leaves progressDialog null, as the
     * no-argument constructor does.
     */
    public LoadingCallback(Context context) {
        if (context instanceof Activity) {
            progressDialog = new DialogHolder(context);
            progressDialog.show();
        }
    }

    @Override
    public void onSuccess(T result) {
        releaseDialog();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e(logTag, "onError: " + ex);
        releaseDialog();

        String msg;
        if (ex instanceof HttpException) {
            msg = "Server error ！！！";
        } else if (ex instanceof JsonSyntaxException) {
            msg = "Server data format error ！！！";
        } else if (ex instanceof ProxyException) {
            msg = ex.getMessage();
        } else {
            // Errors of any other type are only logged, with no toast shown.
            return;
        }

        PrefsUtil.showShortToast(msg);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
        releaseDialog();
    }

    public final void releaseDialog() {
        CommonUtil2.dismissSafely(progressDialog);
        progressDialog = null;
    }

}
