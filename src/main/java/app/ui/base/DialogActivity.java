/*
 * Base for dialog-style login screens. initViews, run by BaseActivity after the layout is set,
 * creates Facebook and Google login helpers, wires the close and login buttons, lets the subclass
 * adjust views in setupLoginViews, and then sizes the window. The login button last pressed is
 * remembered in fbLogin, and onActivityResult routes the result to the matching helper.
 */
package app.ui.base;

import app.login.FacebookLoginHelper;
import app.login.GoogleLoginHelper;
import app.login.LoginHelper;

import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 对话框类型Activity的统一管理
 *
 */

public abstract class DialogActivity extends BaseActivity {

    public ImageView closeButton;
    public ImageView fbLoginButton;
    public ImageView ggLoginButton;
    public TextView titleView;
    /**
     * True after the Facebook button, false after the Google button; it starts false, so a result
     * before any press goes to the Google helper.
     */
    public boolean fbLogin;
    public LoginHelper fbLoginHelper;
    public LoginHelper ggLoginHelper;

    @Override
    public void initViews() {   
        // Both helpers are built up front, each given fromUserCenter as read in
        // BaseActivity.onCreate.
        fbLoginHelper = new FacebookLoginHelper(DialogActivity.this, fromUserCenter);
        ggLoginHelper = new GoogleLoginHelper(DialogActivity.this, fromUserCenter);
                
        closeButton = (ImageView) findView("iv_tp_close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        titleView = (TextView) findView("tv_tp_title");
        fbLoginButton = (ImageView) findView("iv_tp_fb_login");
        ggLoginButton = (ImageView) findView("iv_tp_gg_login");

        fbLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is set before the subclass handler runs, so the later activity result
                // reaches the right helper.
                fbLogin = true;
                onFbLogin();
            }
        });
        ggLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbLogin = false;
                onGgLogin();
            }
        });

        setupLoginViews();

        // 设置窗口大小
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Point out = new Point();
        getWindowManager().getDefaultDisplay().getSize(out);
        // Width is the shorter screen side, so a 1920 by 1080 screen gives a 1080 wide window in
        // either orientation.
        params.width = out.x > out.y ? out.y : out.x;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public abstract void onGgLogin();

    public abstract void onFbLogin();

    public abstract void setupLoginViews();

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        (fbLogin ? fbLoginHelper : ggLoginHelper).handleResult(requestCode, resultCode, data);
    }

}
