/*
 * Robolectric tests of account binding, third-party sign-in, account switching and the user
 * center. Each test drives the app through JSON commands sent with host.js. It then checks what
 * the server was asked, what the app sent back to JS, which screen is current and what dialogs or
 * toasts were shown. setUp starts every test from a reset server, a fresh launch and one login.
 * tearDown restores the Google id that one test changes, since that id is static and would
 * otherwise carry into later tests.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneria.bgsdk.plugin.ThridPlatformBindActivity;
import com.garneria.bgsdk.plugin.ThridPlatformLoginActivity;
import com.garneria.bgsdk.plugin.UserActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ralronor.core.RalroNor;
import app.sdk.ResUtil;
import app.util.PrefsUtil;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        host.server.reset();
        host.launch();
        host.js("{\"cmd\":\"login\"}");
    }

    @After
    public void tearDown() {
        // boundSwitch... sets this to "g_other" to sign in as a new Google user, so it is put back
        // here after each test.
        GoogleSignIn.id = "g_10001";
    }

    /** Taps the view of the latest dialog that shows this text. */
    private void tapDialogText(String text) {
        // Searches the whole window of the most recent dialog. The assert message is the text
        // itself, so a failure names what was missing.
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, view);
        host.tap(view);
    }

    private static View find(View view, String text) {
        // Depth-first over the view tree, matching the full text exactly. The first match in child
        // order wins, and null means no view shows that text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bindPageBindsGoogleThenUnlinksAfterConfirm() throws Exception {
        // Clearing the request log first lets the null check below prove that opening the bind
        // page sends no new login request.
        host.server.requests.clear();
        host.js("{\"cmd\":\"openThirdBindPage\"}");
        ThridPlatformBindActivity bind = host.screen(ThridPlatformBindActivity.class);
        assertNull(host.server.lastRequest("/api/user/login"));
        assertEquals(View.GONE, bind.<View>findView("tv_tp_gg_unlink").getVisibility());

        host.tap(bind.findView("iv_tp_gg_login"));
        JSONObject request = host.server.lastRequest("/api/user/bind");
        // The bind request carries mode 1, type 1 and the Google id set in tearDown; the unlink
        // further down sends mode 3.
        assertEquals("1 1 g_10001", request.getString("mode") + " " + request.getString("type") + " " + request.getString("connect_id"));
        // The app tells JS about the change through a changeBind message, and the singleton's bind
        // info agrees with it.
        assertTrue(host.sent("changeBind").getBoolean("isBind"));
        assertTrue(RalroNor.getInstance().getBindInfo().isGoogleBind);
        assertTrue(bind.isFinishing());

        host.js("{\"cmd\":\"openThirdBindPage\"}");
        bind = host.screen(ThridPlatformBindActivity.class);
        // Reopened after a bind, the page shows the unlink link and stops the Google icon from
        // taking taps.
        assertEquals(View.VISIBLE, bind.<View>findView("tv_tp_gg_unlink").getVisibility());
        assertFalse(bind.findView("iv_tp_gg_login").isClickable());
        host.tap(bind.findView("tv_tp_gg_unlink"));
        // Unlinking only happens after the confirm dialog's button is tapped.
        tapDialogText("Unlink anyway");
        assertEquals("3", host.server.lastRequest("/api/user/bind").getString("mode"));
        assertFalse(host.sent("changeBind").getBoolean("isBind"));
        assertFalse(RalroNor.getInstance().getBindInfo().isBind);
    }

    @Test
    public void bindingAnAccountOfAnotherUserShowsTheAlreadyBoundNotice() throws Exception {
        host.js("{\"cmd\":\"openThirdBindPage\"}");
        host.tap(host.screen(ThridPlatformBindActivity.class).findView("iv_tp_gg_login"));
        // The Google id g_10001 is now bound to this first user.
        String firstUser = RalroNor.userInfo.getUser_id();
        host.js("{\"cmd\":\"openThirdLoginPage\"}");
        host.tap(host.screen(ThridPlatformLoginActivity.class).findView("iv_tp_fb_login"));
        // Signing in with Facebook switches to a different user that is already bound, reported
        // with isSwitch 1.
        JSONObject switched = host.sent("loginComplete");
        assertEquals(1, switched.getInt("isSwitch"));
        assertFalse(firstUser.equals(switched.getString("user_id")));
        assertTrue(switched.getBoolean("isBind"));

        host.js("{\"cmd\":\"openThirdBindPage\"}");
        host.tap(host.screen(ThridPlatformBindActivity.class).findView("iv_tp_gg_login"));
        // Entries in host.shown join a dialog's title, message and buttons with " | ". The list is
        // the assert message, so a failure prints everything that was shown.
        assertTrue(host.shown.toString(), host.shown.contains("Tips | This account is already bound to another player | Cancel | OK"));
        // Binding g_10001 again fails because the first user owns it, so the bind state stays
        // false and the bind page is still found.
        assertFalse(RalroNor.getInstance().getBindInfo().isGoogleBind);
        assertNotNull(host.screen(ThridPlatformBindActivity.class));
    }

    @Test
    public void userCenterShowsTheAccountAndCopiesNameAndId() throws Exception {
        host.js("{\"cmd\":\"openUserCenterPage\"}");
        UserActivity center = host.screen(UserActivity.class);
        // The displayed name is "guest" followed by the user id; for id 42 the views read "ID: 42"
        // and "Account: guest42".
        String userId = RalroNor.userInfo.getUser_id();
        assertEquals("ID: " + userId, center.userIdView.getText().toString());
        assertEquals("Account: guest" + userId, center.userNameView.getText().toString());
        host.tap(center.userIdView);
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.tap(center.userNameView);
        assertEquals("guest" + userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Each tap also shows a toast, and these are the last two shown texts.
        assertEquals("[ID copied, Account copied]", host.shown.subList(host.shown.size() - 2, host.shown.size()).toString());
        assertEquals(ResUtil.getDrawableId("k9img_account2"), shadowOf(center.headImageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unboundSwitchWarnsFirstAndSignInSwitchesAndClosesTheUserCenter() throws Exception {
        host.js("{\"cmd\":\"openUserCenterPage\"}");
        UserActivity center = host.screen(UserActivity.class);
        host.tap(center.switchAccountView);
        // For an unbound guest, tapping switch opens no sign-in page yet and shows the warning
        // dialog instead.
        assertNull(host.screen(ThridPlatformLoginActivity.class));
        assertTrue(host.shown.get(host.shown.size() - 1).startsWith("Switch account | Your guest account is not bound."));
        tapDialogText("OK");
        ThridPlatformLoginActivity login = host.screen(ThridPlatformLoginActivity.class);
        // The sign-in page opened from the warning is flagged as coming from the user center.
        assertTrue(login.fromUserCenter);
        host.tap(login.findView("iv_tp_fb_login"));

        JSONObject switched = host.sent("loginComplete");
        assertEquals(1, switched.getInt("isSwitch"));
        assertEquals("fb_10001", host.server.lastRequest("/api/user/third_login").getString("connect_id"));
        assertTrue(center.isFinishing());
        // After the Facebook switch the stored login type is 2, and the user center has closed.
        assertEquals(2, PrefsUtil.getPrefs().getInt("localTempLoginType", 0));
    }

    @Test
    public void boundSwitchGoesStraightToSignInAndBindFromUserCenterReturns2222() throws Exception {
        host.js("{\"cmd\":\"openUserCenterPage\"}");
        // Binding Facebook from the user center brings the user center back, which the next line
        // looks up.
        host.tap(host.screen(UserActivity.class).bindAccountView);
        host.tap(host.screen(ThridPlatformBindActivity.class).findView("iv_tp_fb_login"));
        UserActivity center = host.screen(UserActivity.class);
        // Binding Facebook leaves the head image at k9img_account2.
        assertEquals(ResUtil.getDrawableId("k9img_account2"), shadowOf(center.headImageView.getDrawable()).getCreatedFromResId());
        host.tap(center.switchAccountView);
        ThridPlatformLoginActivity login = host.screen(ThridPlatformLoginActivity.class);
        assertNotNull(login);
        // Backing out of the sign-in page leaves the account as it was; settle lets pending work
        // run before the next command.
        login.onBackPressed();
        host.settle();

        host.js("{\"cmd\":\"sdklogout\"}");
        // A new Google id makes the next Google sign-in create another user, not reuse the one
        // bound in the earlier test.
        GoogleSignIn.id = "g_other";
        host.js("{\"cmd\":\"openThirdLoginPage\"}");
        host.tap(host.screen(ThridPlatformLoginActivity.class).findView("iv_tp_gg_login"));
        host.js("{\"cmd\":\"openUserCenterPage\"}");
        center = host.screen(UserActivity.class);
        // Signed in through Google, the user center shows the k9img_google head image.
        assertEquals(ResUtil.getDrawableId("k9img_google"), shadowOf(center.headImageView.getDrawable()).getCreatedFromResId());
        host.tap(center.bindAccountView);
        host.tap(host.screen(ThridPlatformBindActivity.class).findView("iv_tp_fb_login"));
        // fb_10001 is already bound to the earlier user, so the notice is shown. Unlike the bind
        // page opened by JS in the test above, this bind page is no longer found.
        assertNull(host.screen(ThridPlatformBindActivity.class));
        assertTrue(host.shown.contains("Tips | This account is already bound to another player | Cancel | OK"));
    }
}
