/*
 * Launch-time tests check the SDK-init event, the live game entry URL and the first splash text.
 * They also check the retry dialog shown while the status request fails. The `status.server`
 * system property chooses where the status request goes, so a test can point it at a broken or
 * missing answer and then back.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tds.tapdb.sdk.TapDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startInitsSdkLoadsLiveEntryAndShowsSplash() {
        Host host = new Host();
        host.server.reset();
        // TapDB events are static and are cleared so `#sdk_init_end` must come from this launch.
        TapDB.events.clear();
        MainActivity main = host.launch();

        assertTrue(TapDB.events.contains("#sdk_init_end"));
        // The message argument prints the actual URL if it does not match the live entry.
        assertTrue(host.engine().gameUrl, host.engine().gameUrl.startsWith(host.server.gameUrl
                + "/mrxz/hongkong/index.html?isios=false&isWXBanshu=0&language="));
        assertEquals("[Please wait...0/3]", ShellCommandsTest.splash(main));
    }

    @Test
    public void aBrokenOrMissingStatusAnswerAsksToRetryUntilTheGameStarts() {
        Host host = new Host();
        host.server.reset();
        // The original `status.server` value is saved and restored in `finally` so later tests use
        // the default status address.
        String status = System.getProperty("status.server");
        try {
            System.setProperty("status.server", host.server.base + "/bad");
            // A status answer of `{"c":0}` counts as broken, so launch shows the network-error
            // dialog with its retry button.
            host.server.files.put("/bad/api/v1/server/status", "{\"c\":0}".getBytes());
            host.launch();
            assertEquals("[Network error, please check your network and try again! | retry]", host.shown.toString());

            // Nothing is served under `/off`, so the retry fails too: a second dialog appears and
            // no game URL is set.
            System.setProperty("status.server", host.server.base + "/off");
            host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(2, host.shown.size());
            assertNull(host.engine().gameUrl);

            // With the real status address restored, the next retry starts the game on the live
            // entry.
            System.setProperty("status.server", status);
            host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(host.engine().gameUrl.startsWith(host.server.gameUrl + "/mrxz/hongkong/index.html"));
        } finally {
            System.setProperty("status.server", status);
        }
    }
}
