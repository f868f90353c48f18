/*
 * Tests of the JSON commands the shell accepts from the game, plus the startup version checks.
 * Each test sets server state, launches through `Host`, sends commands with `host.js`, and checks
 * server requests, messages sent to JS, launched intents and the static state of TapDB and
 * ThinkingData. The `role` and `splash` helpers are also used by other test classes.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.cyrelia.demoofzh.cons.GameCons;
import com.tds.tapdb.sdk.TapDB;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ralronor.core.RalroNor;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ShellCommandsTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        host.server.reset();
        // TapDB events and `inviteInfoBackup` are static, so they are cleared to keep an earlier
        // test's data out of this one.
        TapDB.events.clear();
        RalroNor.getInstance().inviteInfoBackup = null;
    }

    /**
     * Builds a role command with fixed server "s1"/"Server 1" and role "Hero"/"r1" at the given
     * level, plus twelve extra keys set to "1"; for example `role("roleCreate", "3")` is what
     * `ScreensTest` uses for its copied role info.
     */
    static String role(String cmd, String level) throws Exception {
        JSONObject role = new JSONObject().put("cmd", cmd).put("serverID", "s1").put("serverName", "Server 1")
                .put("gameRoleName", "Hero").put("gameRoleID", "r1").put("gameRoleLevel", level);
        for (String key : new String[]{"vipLevel", "gameRoleBalance", "partyName", "partyId", "gameRoleGender", "gameRolePower",
                "roleCreateTime", "partyRoleId", "professionId", "profession", "friendlist", "partyRoleName"}) {
            role.put(key, "1");
        }
        return role.toString();
    }

    /**
     * Collects the texts in `main`'s view tree in order; "[]" means the splash is gone.
     */
    static String splash(MainActivity main) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        Host.texts(main.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    @Test
    public void newerServerVersionShowsUpdateDialogWhoseGoOpensTheStorePage() {
        // A server version above the installed one shows the update dialog, and the game URL stays
        // null, so the game is never loaded.
        host.server.ver = 5;
        host.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(host.shown.contains("Please go to the Google Play and download the latest package to continue the game! | go"));
        assertNull(host.engine().gameUrl);

        host.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = host.external.get(host.external.size() - 1);
        assertEquals("http://play.google.com/store/apps/details?id=com.cyrelia.demoofzh", store.getDataString());
    }

    @Test
    public void trialVersionAtOrBelowInstalledLoadsTestEntryWithSandbox() {
        // A trial version of 1, at or below the installed version, loads the beta test entry with
        // `isWXBanshu=1` and sets `GameCons.isWXBanshu` to 1.
        host.server.trialVer = 1;
        host.launch();
        assertTrue(host.engine().gameUrl.startsWith(host.server.gameUrl + "/beta/test/hongkong/index.html?isios=false&isWXBanshu=1"));
        assertEquals(1, GameCons.isWXBanshu);
    }

    @Test
    public void jsLoadingUpdatesSplashAndEnterGameRemovesItOnceButSendsInitDataEachTime() throws Exception {
        MainActivity main = host.launch();
        // A `jsLoading` command with `type` "2" does not report `#code_load_comp`; `type` "1" does
        // and moves the splash to 1/3, and a command with no `type` leaves it unchanged.
        host.js("{\"cmd\":\"jsLoading\",\"type\":\"2\"}");
        assertFalse(TapDB.events.contains("#code_load_comp"));
        host.js("{\"cmd\":\"jsLoading\",\"type\":\"1\"}");
        assertTrue(TapDB.events.contains("#code_load_comp"));
        assertEquals("[Please wait...1/3]", splash(main));
        host.js("{\"cmd\":\"jsLoading\"}");
        assertEquals("[Please wait...1/3]", splash(main));

        host.js("{\"cmd\":\"enterGame\"}");
        assertEquals("[]", splash(main));
        // The first `enterGame` removes the splash; after clearing `sentToJS`, the second one
        // still sends `gameInitData`, whose `DeviceToken` is the 32-character `temDid` stored in
        // preferences.
        host.engine().sentToJS.clear();
        host.js("{\"cmd\":\"enterGame\"}");
        String deviceId = main.getSharedPreferences("deviceMsg_k9o_sp", Context.MODE_PRIVATE).getString("temDid", null);
        assertEquals(deviceId, host.sent("gameInitData").getString("DeviceToken"));
        assertEquals(32, deviceId.length());
    }

    @Test
    public void loginSendsLoginCompleteWithInviteAndNextStartLogsInBySession() throws Exception {
        host.launch();
        // The deep link's sub1, sub4 and sub5 values reach `loginComplete` as `inviteUserId`,
        // `inviteUserIdExt1` and `inviteUserIdExt2`.
        JSONObject link = new JSONObject().put("deep_link_sub1", "inviter9").put("deep_link_sub4", "e1").put("deep_link_sub5", "e2");
        AppsFlyerLib.getInstance().deepLinkListener.onDeepLinking(new DeepLinkResult(new DeepLink(link)));
        host.js("{\"cmd\":\"login\"}");
        JSONObject login = host.sent("loginComplete");
        String userId = login.getString("user_id");
        assertEquals(host.server.lastRequest("/api/user/login").getString("device_id"), login.getString("device_id"));
        assertEquals("inviter9 e1 e2 false", login.getString("inviteUserId") + " " + login.getString("inviteUserIdExt1")
                + " " + login.getString("inviteUserIdExt2") + " " + login.getBoolean("isBind"));
        assertFalse(login.getString("token").isEmpty());

        Host next = new Host();
        next.launch();
        // Requests are cleared after the second launch, so only the login of `next` is counted: it
        // sends the first login's token as `session_id` to relogin and does not call login.
        host.server.requests.clear();
        next.js("{\"cmd\":\"login\"}");
        assertNull(host.server.lastRequest("/api/user/login"));
        assertEquals(login.getString("token"), host.server.lastRequest("/api/user/relogin").getString("session_id"));
        assertEquals(userId, next.sent("loginComplete").getString("user_id"));

        // Logout sends `loginout` to JS and clears `RalroNor.userInfo`.
        next.js("{\"cmd\":\"sdklogout\"}");
        assertNotNull(next.sent("loginout"));
        assertNull(RalroNor.userInfo);
    }

    @Test
    public void roleReportsCarryTheirDataTypeAndTapDbGetsLevelAndServer() throws Exception {
        host.launch();
        host.js("{\"cmd\":\"login\"}");
        host.js(role("roleCreate", "1"));
        // `roleCreate` reports `data_type` 0, while `roleUplevel` and `enterGameReport` both
        // report 1.
        assertEquals(0, host.server.lastRequest("/api/role/report").getInt("data_type"));
        host.js(role("roleUplevel", "7"));
        assertEquals(1, host.server.lastRequest("/api/role/report").getInt("data_type"));
        assertEquals(7, TapDB.level);
        host.js(role("enterGameReport", "8"));
        JSONObject report = host.server.lastRequest("/api/role/report");
        assertEquals("1 8 r1 Hero", report.getInt("data_type") + " " + report.getString("role_level") + " "
                + report.getString("role_id") + " " + report.getString("role_name"));
        assertEquals("s1", TapDB.server);
        assertTrue(TapDB.events.contains("#get_roleInfo_success"));

        // A non-numeric level throws out of `host.js` and leaves TapDB at level 8 from the
        // previous report; `settle` then lets pending work finish before requests are cleared.
        assertThrows(NumberFormatException.class, () -> host.js(role("roleUplevel", "high")));
        assertEquals(8, TapDB.level);
        host.settle();
        host.server.requests.clear();
        // Without the `friendlist` key, no role report request is made.
        host.js(role("roleUplevel", "9").replace("\"friendlist\":\"1\",", ""));
        assertNull(host.server.lastRequest("/api/role/report"));
    }

    @Test
    public void translationSendsTranslatedTextToJs() throws Exception {
        host.launch();
        host.js("{\"cmd\":\"translation\",\"text\":\"hello\",\"sourcelang\":\"en\",\"targetlang\":\"ja\"}");
        JSONObject result = host.sent("translationSuccess");
        assertEquals("hello", result.getString("OriginalTxt"));
        // In the test environment the translated text is the original prefixed with the target
        // language, so "hello" to "ja" gives "[ja] hello".
        assertEquals("[ja] hello", result.getString("TranslatedTxt"));
    }

    @Test
    public void setLangIsUsedAtTheNextStart() throws Exception {
        host.launch();
        // The saved language appears only in the next start's game URL, and that start's status
        // request is recorded with an empty JSON body.
        host.js("{\"cmd\":\"setLang\",\"lang\":\"ja\"}");
        Host next = new Host();
        next.launch();
        assertTrue(next.engine().gameUrl.contains("&language=ja&"));
        assertTrue(host.server.requests.toString().contains("/api/v1/server/status {}"));
    }

    @Test
    public void deviceCommandsActOnClipboardIntentsAndSystemBars() throws Exception {
        MainActivity main = host.launch();
        host.js("{\"cmd\":\"get_bind_state\"}");
        assertFalse(host.sent("changeBind").getBoolean("isBind"));
        host.js("{\"cmd\":\"copyStr\",\"str\":\"abc\"}");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.js("{\"cmd\":\"openURL\",\"url\":\"http://x.example/page\"}");
        Intent view = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW + " http://x.example/page", view.getAction() + " " + view.getDataString());
        host.js("{\"cmd\":\"showMarket\"}");
        assertTrue(host.external.get(host.external.size() - 1).getDataString().startsWith("http://play.google.com/store/apps/details?id="));
        // The UI flags are zeroed first, so the assertion proves that `hideBottomUIMenu` sets
        // `SYSTEM_UI_FLAG_HIDE_NAVIGATION`.
        main.getWindow().getDecorView().setSystemUiVisibility(0);
        host.js("{\"cmd\":\"hideBottomUIMenu\"}");
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void analyticsCommandsReachTapDbAndThinkingData() throws Exception {
        MainActivity main = host.launch();
        host.js("{\"cmd\":\"setUser\",\"userId\":\"u1\",\"nickname\":\"n\"}");
        assertEquals("u1", TapDB.userId);
        host.js("{\"cmd\":\"taLogin\",\"accountId\":\"acc1\"}");
        // Asking for the instance with the same app id and server URL returns the one holding the
        // login id and tracked events.
        ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(main, GameCons.thinkapp_id, GameCons.ta_server_url);
        assertEquals("acc1", ta.loginId);
        host.js("{\"cmd\":\"thinking_track\",\"event\":\"ev\",\"jsonStr\":\"{\\\"a\\\":1}\",\"time\":0}");
        assertEquals("ev {\"a\":1}", ta.events.get(ta.events.size() - 1));
        host.js("{\"cmd\":\"server_login_success\"}");
        assertTrue(TapDB.events.contains("#server_login_success"));
        // An unrecognised command is sent back to JS under its own name.
        host.js("{\"cmd\":\"unknownCommand\"}");
        assertNotNull(host.sent("unknownCommand"));
    }

    @Test
    public void exitGameAndConfirmedBackDialogEndTheProcess() throws Exception {
        MainActivity main = host.launch();
        SecurityManager previous = System.getSecurityManager();
        // This security manager turns `System.exit` into a `SecurityException` carrying the
        // status. Its empty `checkPermission` allows everything else, including restoring the
        // previous manager in `finally`.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, () -> host.js("{\"cmd\":\"exitGame\"}"));
            assertTrue(main.isFinishing());

            // On a second launch, back shows a confirm dialog with both buttons, and its positive
            // button exits with status 0.
            MainActivity second = new Host().launch();
            second.onBackPressed();
            app.dialog2.DialogView dialog = (app.dialog2.DialogView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                    .getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(View.VISIBLE, dialog.negativeView.getVisibility());
            SecurityException exit = assertThrows(SecurityException.class, () -> dialog.positiveView.performClick());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
