/*
 * Tests of the login session's life: guest login, logout, a refused login's error dialog and a
 * refused session's forced sign-in. `Host` sends JSON commands to the shell and records both the
 * server requests and the messages sent back to the game. The shared AppsFlyer instance records
 * reported events. Starting a second `Host` models the next app start, which is where the stored
 * session is either reused or refused.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.garneria.bgsdk.plugin.ThridPlatformLoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.config.ConfigHolder;
import app.dialog2.DialogView;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        host.server.reset();
        // The AppsFlyer instance is shared across tests, so its recorded events are cleared to
        // count only this test's reports.
        AppsFlyerLib.getInstance().events.clear();
        host.launch();
    }

    @Test
    public void guestLoginIsReportedAndLogoutMakesTheNextLoginAGuestLoginAgain() throws Exception {
        host.js("{\"cmd\":\"login\"}");
        // The first login against a fresh server sends mode "3", which this test treats as the
        // guest login, and both register and login events follow.
        assertEquals("3", host.server.lastRequest("/api/user/login").getString("mode"));
        assertTrue(AppsFlyerLib.getInstance().events.contains("k9_sdk_regist_succ"));
        assertTrue(AppsFlyerLib.getInstance().events.contains("k9_sdk_login_succ"));
        String userId = host.sent("loginComplete").getString("user_id");

        host.js("{\"cmd\":\"sdklogout\"}");
        // Requests are cleared and a new `Host` is launched to model the next start; because
        // logout happened, that login must go to `/api/user/login` rather than `/api/user/relogin`
        // and still return the same user id.
        host.server.requests.clear();
        new Host().launch();
        host.js("{\"cmd\":\"login\"}");
        assertNull(host.server.lastRequest("/api/user/relogin"));
        assertNotNull(host.server.lastRequest("/api/user/login"));
        assertEquals(userId, host.sent("loginComplete").getString("user_id"));
    }

    @Test
    public void refusedGuestLoginShowsTheErrorDialogWhoseRetryLogsIn() throws Exception {
        String key = ConfigHolder.instance.params.get("gameKey");
        // A wrong `gameKey` makes the server refuse the request; the key is restored right after
        // the command, before any assertion can fail, so the retry signs correctly and later tests
        // are unaffected.
        ConfigHolder.instance.params.put("gameKey", "wrong");
        host.js("{\"cmd\":\"login\"}");
        ConfigHolder.instance.params.put("gameKey", key);
        assertNull(host.sent("loginComplete"));
        // The `DialogView` is the first child of the latest dialog's content frame.
        DialogView dialog = (DialogView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("sign error", dialog.messageView.getText().toString());
        // The error dialog offers only its positive button, which retries the login.
        assertEquals(View.GONE, dialog.negativeView.getVisibility());
        host.tap(dialog.positiveView);
        assertNotNull(host.sent("loginComplete"));
    }

    @Test
    public void refusedSessionOpensTheForcedSignInWhichLogsIn() throws Exception {
        host.js("{\"cmd\":\"login\"}");
        // Resetting the server after a login makes it refuse the session saved on the device, so
        // the next start's login opens the forced sign-in screen.
        host.server.reset();
        new Host().launch();
        host.js("{\"cmd\":\"login\"}");
        ThridPlatformLoginActivity login = host.screen(ThridPlatformLoginActivity.class);
        assertTrue(login.fromReLogin);
        assertEquals(View.INVISIBLE, login.closeButton.getVisibility());
        login.onBackPressed();
        // Back is ignored on the forced sign-in, so the activity keeps running.
        assertFalse(login.isFinishing());

        // `sentToJS` is cleared so `host.sent` can only find the `loginComplete` produced by this
        // sign-in tap.
        host.engine().sentToJS.clear();
        host.tap(login.findView("iv_tp_gg_login"));
        JSONObject loginComplete = host.sent("loginComplete");
        assertFalse(loginComplete.has("isSwitch"));
        assertTrue(loginComplete.getBoolean("isBind"));
        assertTrue(login.isFinishing());
    }
}
