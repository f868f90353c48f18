package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tds.tapdb.sdk.TapDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startInitsSdkLoadsLiveEntryAndShowsSplash() {
        Host host = new Host();
        host.server.reset();
        TapDB.events.clear();
        MainActivity main = host.launch();

        assertTrue(TapDB.events.contains("#sdk_init_end"));
        assertTrue(host.engine().gameUrl, host.engine().gameUrl.startsWith(host.server.gameUrl
                + "/mrxz/hongkong/index.html?isios=false&isWXBanshu=0&language="));
        assertEquals("[Please wait...0/3]", ShellCommandsTest.splash(main));
    }
}
