/*
 * Handles the server reply to a third-party account bind or unbind request. On success it updates
 * the Google or Facebook entry in the shared RalroNor.userInfo bind record, clears BindChecker's
 * bind state, closes the activity and notifies the registered game callback. Code 2075 either
 * hands a result code back to the calling page or shows a dialog, and any other code just shows
 * the server message.
 */
package app.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ralronor.core.RalroNor;
import app.ralronor.core.api2.ApiCallback;
import app.dialog.AuthCodeDialog;
import app.lib.account.BindChecker;
import app.util.PrefsUtil;

import com.daltabex.plugin.bean.BaseBeanResponse;
import com.daltabex.plugin.bean.OverSeaThirdInfo;

public final class BindAccountCallback extends ApiCallback<BaseBeanResponse> {
    /**
     * Chooses the success action: 1 stores the new binding, 3 removes one, and 2 or any other
     * value does nothing beyond the toast.
     */
    public final int bindType;
    public final String accountName;
    public final String email;
    public final String connectId;
    /**
     * Selects which bind slot is touched: 1 is Google, 2 is Facebook; other values change no slot.
     */
    public final int platform;
    public final Activity activity;
    /**
     * When true, a 2075 reply is passed back to the caller through the activity result instead of
     * a dialog.
     */
    public final boolean fromBindPage;

    public BindAccountCallback(Context context, int bindType, String accountName, String email, String connectId, int platform, Activity activity, boolean fromBindPage) {
        super(context);
        this.bindType = bindType;
        this.accountName = accountName;
        this.email = email;
        this.connectId = connectId;
        this.platform = platform;
        this.activity = activity;
        this.fromBindPage = fromBindPage;
    }

    @Override
    public void onSuccess(BaseBeanResponse result) {
        super.onSuccess(result);

        int code = result.getCode();
        if (code == 0) {

            // The server message is shown for every success, including bind types that take no
            // further action.
            PrefsUtil.showLongToast(result.getMsg());

            switch (bindType) {
                case 1:
                    // Holds the identity of the newly bound third-party account, built from the
                    // values passed to the constructor.
                    OverSeaThirdInfo.ThridBean thridBean = new OverSeaThirdInfo.ThridBean();
                    thridBean.setName(accountName);
                    thridBean.setEmail(email);
                    thridBean.setConnect_id(connectId);

                    OverSeaThirdInfo bind_accounts = RalroNor.userInfo.getBind_accounts();
                    // A user with no bindings yet has no record, so a fresh one is made; the
                    // record is written back to userInfo even when the platform matches neither
                    // case.
                    if (bind_accounts == null) {
                        bind_accounts = new OverSeaThirdInfo();
                    }
                    switch (platform) {
                        case 1:
                            // Google
                            bind_accounts.setGoogle(thridBean);
                            break;
                        case 2:
                            // Facebook
                            bind_accounts.setFacebook(thridBean);
                            break;
                    }

                    // userInfo is updated before onBindEvent runs, so the listener is notified
                    // only after the stored bindings have changed.
                    RalroNor.userInfo.setBind_accounts(bind_accounts);
                    BindChecker.clearBindState();
                    activity.finish();

                    // 回调业务层
                    if (RalroNor.callback != null)
                        RalroNor.callback.onBindEvent(RalroNor.getInstance().getBindInfo());

                    break;
                case 2:
                    break;
                case 3:
                    // Unbinding clears the platform slot by setting it to null rather than
                    // removing the whole record.
                    OverSeaThirdInfo bind_accounts2 = RalroNor.userInfo.getBind_accounts();
                    if (bind_accounts2 == null) {
                        bind_accounts2 = new OverSeaThirdInfo();
                    }
                    switch (platform) {
                        case 1:
                            // Google
                            bind_accounts2.setGoogle(null);
                            break;
                        case 2:
                            // Facebook
                            bind_accounts2.setFacebook(null);
                            break;
                    }

                    RalroNor.userInfo.setBind_accounts(bind_accounts2);
                    BindChecker.clearBindState();
                    activity.finish();

                    // 回调业务层
                    if (RalroNor.callback != null)
                        RalroNor.callback.onBindEvent(RalroNor.getInstance().getBindInfo());

                    break;
                default:
                    break;
            }

        } else if (2075 == result.getCode()) {// 该账号已被其他用户绑定

            // 2222 is the result code the bind page receives for an account already bound
            // elsewhere.
            if (fromBindPage) {
                activity.setResult(2222);
                activity.finish();
            } else {
                // 提示：已其他账号绑定
                AuthCodeDialog authCodeDialog = new AuthCodeDialog(activity, false, null);
                // The dialog is reused only as a message box: the red tip is hidden and the text
                // comes from a string resource looked up by name.
                authCodeDialog.redTipsView.setVisibility(View.GONE);
                authCodeDialog.tipsView.setText(ResUtil.getString("k9str_third_account_already_bind"));
                authCodeDialog.show();
            }

        } else {
            PrefsUtil.showLongToast(result.getMsg());
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        // Network or parse failures only show the exception text; no bind state changes.
        PrefsUtil.showShortToast(ex.toString());
    }
}
