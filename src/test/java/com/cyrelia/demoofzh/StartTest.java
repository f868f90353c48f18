package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tds.tapdb.sdk.TapDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startInitsSdkLoadsLiveEntryAndShowsSplash() {
        Host host = new Host();
        host.server.reset();
        host.server.trialVer = 2;
        TapDB.events.clear();
        MainActivity main = host.launch();

        assertTrue(TapDB.events.contains("#sdk_init_end"));
        assertTrue(host.engine().gameUrl, host.engine().gameUrl.startsWith(host.server.gameUrl
                + "/mrxz/hongkong/index.html?isios=false&isWXBanshu=0&language="));
        List<String> texts = new ArrayList<>();
        Host.texts(main.getWindow().getDecorView(), texts);
        assertEquals("[Please wait...0/3]", texts.toString());
    }
}
