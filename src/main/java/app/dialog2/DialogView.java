/*
 * Builds, in code and without XML, a rounded white card with a title, a message and a two-button
 * row. DialogBuilder shows the card at once in a non-cancelable AlertDialog window of a
 * caller-given dp width. Its setters attach button listeners. A button click runs its listener and
 * then dismisses the dialog, with the dismiss happening only once.
 */
package app.dialog2;

import app.api2.SdkUtils;
import app.sdk.ResUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Children stack vertically: title, 1px divider, message, 1px divider, button row.
 */
public class DialogView extends LinearLayout {

    public final static int colorTextDark = Color.parseColor("#333333");
    public final static int colorTextGray = Color.parseColor("#666666");
    public final static int colorAccent = Color.parseColor("#7090fc");
    public final static int colorDivider = Color.parseColor("#dadada");

    public final TextView titleView;
    public final TextView messageView;
    public final TextView positiveView;
    public final TextView negativeView;

    public DialogView(Context context) {
        super(context);

        // dp5 is the base spacing unit. dp10 doubles the already converted pixel value instead of
        // converting 10dp separately.
        int dp5 = SdkUtils.dp2px(context, 5);
        int dp10 = dp5 * 2;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        // The corner radius is in pixels, so converting from dp keeps corners the same visual size
        // across densities.
        drawable.setCornerRadius(dp5);

        setBackground(drawable);
        setOrientation(VERTICAL);

        // title
        {
            titleView = new TextView(context);
            // Fake bold thickens the glyph strokes without needing a bold typeface.
            titleView.getPaint().setFakeBoldText(true);
            titleView.setTextColor(colorTextDark);
            // setTextSize takes sp units, so this size follows the user's font scale.
            titleView.setTextSize(20);
            // Placeholder title; setTitle replaces it.
            titleView.setText("温馨提示");
            titleView.setPadding(0, dp5, 0, dp5);
            {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                titleView.setLayoutParams(lp);
            }
            addView(titleView);

            View divider = new View(context);
            divider.setBackgroundColor(colorDivider);
            // Height 1 is one raw pixel, not dp, so the line stays hairline-thin on every density.
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            addView(divider);
        }

        // message
        {
            messageView = new TextView(context);
            messageView.setTextColor(colorTextGray);
            messageView.setTextSize(16);

            // A minimum of 80dp keeps short messages from shrinking the card. Longer text grows it
            // through WRAP_CONTENT.
            messageView.setMinHeight(SdkUtils.dp2px(context, 80));

            messageView.setPadding(dp5, dp5, dp5, dp5);
            // Adds dp5 pixels between lines with multiplier 1, so only the extra gap changes.
            messageView.setLineSpacing(dp5, 1);
            messageView.setGravity(Gravity.CENTER);
            // Placeholder message; setContent replaces it.
            messageView.setText("中间提示内容，可能有点长");
            messageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            addView(messageView);

            View divider = new View(context);
            divider.setBackgroundColor(colorDivider);
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            addView(divider);
        }

        // buttons
        {
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(HORIZONTAL);
            // weightSum 2 with each button at weight 1 splits the row in half. Hiding one button
            // and setting the other to weight 2 lets the remaining one fill the row.
            buttonLayout.setWeightSum(2);
            buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            {
                negativeView = new TextView(context);
                negativeView.setGravity(Gravity.CENTER);
                negativeView.setPadding(0, dp10, 0, dp10);
                negativeView.setTextColor(colorAccent);
                negativeView.setTextSize(16);
                negativeView.setText("取消");
                // Width 0 lets the weight alone decide the button's width.
                LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                negativeView.setLayoutParams(lp);
                buttonLayout.addView(negativeView);
            }

            {
                View divider = new View(context);
                divider.setBackgroundColor(colorDivider);
                LayoutParams lp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
                // Top and bottom margins keep the vertical divider shorter than the buttons beside
                // it.
                lp.setMargins(0, dp5, 0, dp5);
                divider.setLayoutParams(lp);
                buttonLayout.addView(divider);
            }

            {
                positiveView = new TextView(context);
                positiveView.setGravity(Gravity.CENTER);
                positiveView.setPadding(0, dp10, 0, dp10);
                positiveView.setTextColor(colorAccent);
                positiveView.setTextSize(16);
                positiveView.setText("确定");
                LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                positiveView.setLayoutParams(lp);
                buttonLayout.addView(positiveView);
            }

            addView(buttonLayout);
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setContent(String text) {
        messageView.setText(text);
    }

    /**
     * The constructor creates and shows the dialog, so it is visible before any button is
     * configured. The setters return this for chaining.
     */
    public static class DialogBuilder {

        public DialogView dialogView;
        public AlertDialog dialog;

        /**
         * The click lambda reads this field at click time, so replacing it later changes what
         * runs.
         */
        public View.OnClickListener positiveListener;

        public View.OnClickListener negativeListener;

        public DialogBuilder(Context context, float widthDp) {
            this.dialogView = new DialogView(context);
            // Not cancelable, so back presses and outside touches do not close it. Only
            // handleClick or code holding the public dialog field dismisses it.
            this.dialog = new AlertDialog.Builder(context, ResUtil.getStyleId("k9stls_FloatDlg"))
                    .setCancelable(false)
                    .show();
            Window window = this.dialog.getWindow();
            // The content is set after show() because AlertDialog installs its own layout on first
            // show, which would replace a view set earlier.
            window.setContentView(dialogView);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width comes from the caller's dp value; the height wraps the card, and the window is
            // centered.
            attributes.width = SdkUtils.dp2px(context, widthDp);
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }

        public DialogBuilder setPositiveButton(String text, View.OnClickListener onClickListener) {
            this.positiveListener = onClickListener;
            // An empty or null label hides the positive button and widens the negative one across
            // the row.
            if (TextUtils.isEmpty(text)) {
                dialogView.positiveView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogView.negativeView.getLayoutParams();
                // Weight 2 equals the row's weightSum, so the remaining button spans the full
                // width.
                layoutParams.weight = 2;
                dialogView.negativeView.setLayoutParams(layoutParams);
            } else {
                dialogView.positiveView.setText(text);
                dialogView.positiveView.setOnClickListener(view -> handleClick(this, positiveListener, view));
            }
            return this;
        }

        public DialogBuilder setNegativeButton(String text, View.OnClickListener onClickListener) {
            this.negativeListener = onClickListener;
            // An empty or null label hides the negative button and widens the positive one across
            // the row.
            if (TextUtils.isEmpty(text)) {
                dialogView.negativeView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogView.positiveView.getLayoutParams();
                layoutParams.weight = 2;
                dialogView.positiveView.setLayoutParams(layoutParams);
            } else {
                dialogView.negativeView.setText(text);
                dialogView.negativeView.setOnClickListener(view -> handleClick(this, negativeListener, view));
            }
            return this;
        }

        /**
         * The listener runs first. The dialog is then dismissed and the field set to null, so a
         * later click on either button only runs its listener.
         */
        public static void handleClick(DialogBuilder builder, View.OnClickListener listener, View view) {
            if (listener != null) {
                listener.onClick(view);
            }
            if (builder.dialog != null) {
                builder.dialog.dismiss();
                builder.dialog = null;
            }
        }

    }

}
