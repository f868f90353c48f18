/*
 * Builds the layout in code: a white vertical column of title, tips and red warning, then a
 * horizontal row holding cancel and confirm. Texts come from ResUtil by resource name, so both
 * modes use the same views and differ only in texts and the warning's visibility. Cancel only
 * dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api2.SdkUtils;
import app.callback.AuthCallback;
import app.dialog2.DialogView;
import app.sdk.ResUtil;

/**
 * 确认框：标题、提示、红色警告和取消/确认两个按钮。switchWarning 为 true 时是游客切换账号前的警告，
 * 否则是普通提示，文字由调用方设置。确认先关闭弹窗再回调。
 */
public class AuthCodeDialog {
    public final Dialog dialog;
    public final TextView titleView;
    public final TextView tipsView;
    public final TextView redTipsView;
    public final TextView cancelButton;
    public final TextView confirmButton;

    public AuthCodeDialog(Context context, boolean switchWarning, final AuthCallback callback) {
        dialog = new Dialog(context, ResUtil.getStyleId("k9stls_FloatDlg"));
        int dp10 = SdkUtils.dp2px(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp10, dp10, dp10, dp10);
        // In warning mode, title and tips use the switch-account strings. Otherwise the title is
        // the generic tips string, and tipsView stays empty until the caller sets it through the
        // public field.
        titleView = addText(root, switchWarning ? "k9str_switch_account_b" : "k9str_tips", DialogView.colorTextDark);
        titleView.setTextSize(20);
        tipsView = addText(root, switchWarning ? "k9str_switch_tips" : null, DialogView.colorTextGray);
        redTipsView = addText(root, "k9str_switch_red_tips", Color.RED);
        // The red warning is always created but set to GONE outside warning mode, so it takes no
        // space.
        redTipsView.setVisibility(switchWarning ? View.VISIBLE : View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        cancelButton = addText(buttons, "k9str_cancel", DialogView.colorAccent);
        confirmButton = addText(buttons, "k9str_confirm", DialogView.colorAccent);
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        confirmButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        dialog.setContentView(root);
    }

    /**
     * A null stringName leaves the view without text. In the horizontal button row each view gets
     * width 0 and weight 1, so cancel and confirm split the row evenly. In the vertical root,
     * views fill the width with weight 0.
     */
    private static TextView addText(LinearLayout parent, String stringName, int color) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int dp5 = SdkUtils.dp2px(parent.getContext(), 5);
        view.setPadding(dp5, dp5, dp5, dp5);
        if (stringName != null) {
            view.setText(ResUtil.getString(stringName));
        }
        boolean row = parent.getOrientation() == LinearLayout.HORIZONTAL;
        parent.addView(view, new LinearLayout.LayoutParams(row ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, row ? 1 : 0));
        return view;
    }

    public void show() {
        dialog.show();
    }
}
