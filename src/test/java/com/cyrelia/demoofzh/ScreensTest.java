/*
 * Robolectric tests drive the user-center screens and a dialog builder through `Host`, starting
 * each test from a launched game with a logged-in user and the user center open. Each test taps
 * views and then checks the results: which screen is on top, which external intents went out, what
 * messages were shown, and what landed on the clipboard. `Host` keeps the server, the
 * shown-message list and the external-intent list, so it links each action to the assertions that
 * follow.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garneria.bgsdk.plugin.ProblemActivity;
import com.garneria.bgsdk.plugin.RulesActivity;
import com.garneria.bgsdk.plugin.ThridPlatformActivity;
import com.garneria.bgsdk.plugin.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.dialog2.DialogView;
import app.ralronor.core.RalroNor;
import app.util.PrefsUtil;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // The server is reset first so requests and settings from an earlier test cannot leak in;
        // the order launch, login, then open the user center leaves every test here starting on
        // `UserActivity`.
        host.server.reset();
        host.launch();
        host.js("{\"cmd\":\"login\"}");
        host.js("{\"cmd\":\"openUserCenterPage\"}");
    }

    /**
     * Returns the newest entry in `host.shown`; on an empty list the index would be -1, so call it
     * only after something was shown.
     */
    private String lastShown() {
        return host.shown.get(host.shown.size() - 1);
    }

    @Test
    public void feedbackOpensFanPageAndCopiesRoleInfoAndBackReturnsToTheUserCenter() throws Exception {
        host.tap(host.screen(UserActivity.class).feedbackView);
        ProblemActivity problem = host.screen(ProblemActivity.class);
        // Opening `ProblemActivity` leaves no `UserActivity` reachable through `host.screen`,
        // which is why the test can later check that back brings it back.
        assertTrue(host.screen(UserActivity.class) == null);

        host.tap(problem.fansView);
        Intent fans = host.external.get(host.external.size() - 1);
        assertEquals(host.server.base + "/fanpage", fans.getDataString());
        host.tap(problem.messengerView);
        // No Messenger app exists in the test environment, so the tap shows this message instead
        // of opening anything.
        assertEquals("Messenger is not installed", lastShown());

        // Device id and account are read before copying so the expected clip text is built from
        // the same values the screen uses.
        String did = app.device.DeviceState.deviceInfo.deviceId;
        String account = RalroNor.userInfo.getUser_name();
        host.tap(problem.copyInfoButton);
        ClipboardManager clipboard = (ClipboardManager) problem.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Device: " + did + "\nAccount: " + account, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Before any role report the clip has only the two lines; `role("roleCreate", "3")`
        // supplies server "Server 1", name "Hero" and id "r1", which add three more lines.
        host.js(ShellCommandsTest.role("roleCreate", "3"));
        host.tap(problem.copyInfoButton);
        assertEquals("Device: " + did + "\nAccount: " + account + "\nServer: Server 1\nRole: Hero\nRole ID: r1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Info copied, send it to customer service", lastShown());

        // Storing an empty `facebook_url` makes the fan-page tap show an error message rather than
        // send an intent.
        PrefsUtil.putValue("facebook_url", "");
        host.tap(problem.fansView);
        assertEquals("Url cannot be empty!", lastShown());

        problem.onBackPressed();
        // `settle` lets the pending activity transition run before checking that `UserActivity` is
        // back on top.
        host.settle();
        assertNotNull(host.screen(UserActivity.class));
    }

    @Test
    public void rulesShowTheAgreementThenThePrivacyPolicy() {
        host.tap(host.screen(UserActivity.class).rulesView);
        RulesActivity rules = host.screen(RulesActivity.class);
        // The agreement tab is the one shown and selected first; tapping the other tab loads the
        // privacy page into the same web view.
        assertEquals(host.server.base + "/rules/agreement", shadowOf(rules.webView).getLastLoadedUrl());
        assertTrue(rules.yhxyView.isSelected());
        host.tap(rules.yszcView);
        assertEquals(host.server.base + "/rules/privacy", shadowOf(rules.webView).getLastLoadedUrl());
        assertTrue(rules.yszcView.isSelected());
        rules.onBackPressed();
        host.settle();
        assertNotNull(host.screen(UserActivity.class));
    }

    @Test
    public void thirdPlatformScreenOpensWithItsLayoutAndCloses() {
        // The screen is started directly from the top activity, and `settle` runs the launch so
        // `host.screen` can find it.
        host.top().startActivity(new Intent(host.top(), ThridPlatformActivity.class));
        host.settle();
        ThridPlatformActivity screen = host.screen(ThridPlatformActivity.class);
        assertEquals(View.GONE, screen.<View>findView("tv_tp_fb_unlink").getVisibility());
        host.tap(screen.findView("iv_tp_close"));
        assertTrue(host.screen(ThridPlatformActivity.class) == null);
    }

    @Test
    public void dialogNegativeButtonShowsItsTextAndRunsItsListener() {
        AtomicInteger clicks = new AtomicInteger();
        // The positive button gets no listener; the test only checks that the negative button
        // shows its text, runs its listener exactly once, and leaves `builder.dialog` null after
        // the tap.
        DialogView.DialogBuilder builder = new DialogView.DialogBuilder(host.top(), 300)
                .setPositiveButton("Yes", null)
                .setNegativeButton("No", v -> clicks.incrementAndGet());
        assertEquals("No", builder.dialogView.negativeView.getText().toString());
        host.tap(builder.dialogView.negativeView);
        assertEquals(1, clicks.get());
        assertTrue(builder.dialog == null);
    }
}
