/*
 * Robolectric tests of LoadUtil.load, the resource download step run before the game starts. A
 * local HTTP server serves the files, and LaunchHandler is replaced by one that records each
 * message as "cmd progressValue". Idling the main looper delivers the posted messages before the
 * asserts read them. The tests cover a normal download, a response that breaks off mid-body, and
 * an empty URL list.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.cyrelia.demoofzh.util.CommonUtil;
import com.cyrelia.demoofzh.util.LoadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoadUtilTest {
    /**
     * One server per test instance; setUp resets its files and request log.
     */
    private final StandInServer server = StandInServer.start();
    private final List<String> posted = new ArrayList<>();

    @Before
    public void setUp() {
        server.reset();
        // Replacing the static handler routes every progress and start message into this test's
        // own list. Bundle.getInt gives 0 for a missing key, so a message without progress is
        // recorded with 0.
        CommonUtil.LaunchHandler = new Handler(Looper.getMainLooper(), message -> {
            posted.add(message.getData().getString("cmd") + " " + message.getData().getInt("progressValue"));
            return true;
        });
    }

    @Test
    public void downloadsEachUrlIntoTheTargetDirThenStartsTheGame() throws Exception {
        byte[] js = "var game = 1;".getBytes();
        byte[] png = new byte[5000];
        Arrays.fill(png, (byte) 7);
        server.files.put("/res/js/main.js", js);
        server.files.put("/res/img/a.png", png);
        String jsUrl = server.base + "/res/js/main.js";
        String pngUrl = server.base + "/res/img/a.png?v=1";
        CommonUtil.remoteDefaultDataSB.setLength(0);
        // The sizes match the served bodies: "var game = 1;" is 13 bytes and the image is 5000
        // bytes.
        CommonUtil.remoteDefaultDataSB.append("{\"resources\":[{\"url\":\"" + jsUrl + "\",\"size\":13},{\"url\":\"" + pngUrl + "\",\"size\":5000}]}");

        LoadUtil.load(Arrays.asList(jsUrl, pngUrl), false);
        shadowOf(Looper.getMainLooper()).idle();

        // Each file is saved under the target dir plus the full URL text.
        assertArrayEquals(js, Files.readAllBytes(new File(CommonUtil.getTargetDir() + jsUrl).toPath()));
        // For the image URL, the "?v=1" query is dropped from the saved path.
        assertArrayEquals(png, Files.readAllBytes(new File(CommonUtil.getTargetDir() + server.base + "/res/img/a.png").toPath()));
        assertEquals("progress 100", posted.get(posted.size() - 2));
        // The download ends with progress 100 followed by startGame, which carries no progress
        // value and so reads as 0.
        assertEquals("startGame 0", posted.get(posted.size() - 1));
    }

    @Test
    public void aUrlThatBreaksOffIsTriedFiveTimesThenGivenUpWithNoPartLeft() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        // A raw socket on port 0 gets a free local port, so the reply can be made to break off in
        // a way a normal server would not.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    client.getInputStream().read(new byte[4096]);
                    // A chunked header and one 4-byte chunk with no closing zero chunk, after
                    // which the connection closes, so each attempt fails partway through the body.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\npart\r\n".getBytes());
                    tries.incrementAndGet();
                } catch (IOException e) {
                    // Closing the server socket makes accept throw, which ends this loop.
                    return;
                }
            }
        }).start();
        String url = "http://127.0.0.1:" + socket.getLocalPort() + "/res/broken.js";
        LoadUtil.load(Collections.singletonList(url), false);
        // The socket is closed right after load returns, so the count of five relies on every
        // attempt having been served before that.
        socket.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, tries.get());
        // After the last failed try no partial file is left, and the game is still started.
        assertFalse(new File(CommonUtil.getTargetDir() + url).exists());
        assertEquals("startGame 0", posted.get(posted.size() - 1));
    }

    @Test
    public void anEmptyListStartsTheGameAtOnce() {
        LoadUtil.load(new ArrayList<>(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing to download, the only message is startGame and no request reaches the
        // server.
        assertEquals("[startGame 0]", posted.toString());
        assertTrue(server.requests.isEmpty());
    }
}
