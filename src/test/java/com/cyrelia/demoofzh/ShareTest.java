/*
 * Tests of the `share` and `shareImg` commands: Facebook shares go through the Facebook activity,
 * and other platforms get a send intent. Share results are read back from what `MainActivity`
 * logs, so `ShadowLog` is cleared before each test. The static result code and error message on
 * `FacebookActivity` decide how a Facebook share ends, and `tearDown` restores them.
 */
package com.cyrelia.demoofzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.common.share.helper.FacebookShareHelper;
import app.util.PrefsUtil;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        host.server.reset();
        host.launch();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // These `FacebookActivity` fields are static and would otherwise carry a cancel or error
        // into the next test.
        FacebookActivity.resultCode = Activity.RESULT_OK;
        FacebookActivity.errorMessage = null;
    }

    /** What MainActivity logged: its share and payment results. */
    static List<String> shareResults() {
        // Messages are collected in log order, and the assertions compare them with the list's
        // `toString` form, such as "[a, b]".
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            results.add(item.msg);
        }
        return results;
    }

    private Intent lastOpened() {
        return host.opened.get(host.opened.size() - 1);
    }

    @Test
    public void facebookShareFallsBackToTheSavedLinkOrToNoneAndReportsSuccess() {
        // With an empty `surl`, the link falls back to the saved share address, here the test
        // server's `/share`, and the share is logged as a success.
        host.js("{\"cmd\":\"share\",\"type\":0,\"s1\":\"hello\",\"surl\":\"\",\"ext1\":\"\",\"ext2\":\"\"}");
        assertEquals(host.server.base + "/share", lastOpened().getStringExtra("link"));
        assertEquals("[分享成功]", shareResults().toString());

        // Once the saved `share_url9` is removed, the link extra holds the text "null" and the
        // share is still logged as a success.
        PrefsUtil.getPrefs().edit().remove("share_url9").commit();
        host.js("{\"cmd\":\"share\",\"type\":0,\"s1\":\"hello\",\"surl\":\"\",\"ext1\":\"\",\"ext2\":\"\"}");
        assertEquals("null", lastOpened().getStringExtra("link"));
        assertEquals("[分享成功, 分享成功]", shareResults().toString());
    }

    @Test
    public void facebookCancelAndErrorReachTheShareCallback() {
        // `RESULT_CANCELED` gives the cancel result; a non-null `errorMessage` then gives the
        // failure result with that message appended, both logged in order.
        FacebookActivity.resultCode = Activity.RESULT_CANCELED;
        host.js("{\"cmd\":\"share\",\"type\":0,\"s1\":\"hello\",\"surl\":\"http://x.example/a\",\"ext1\":\"\",\"ext2\":\"\"}");
        assertEquals("http://x.example/a", lastOpened().getStringExtra("link"));
        FacebookActivity.errorMessage = "network down";
        host.js("{\"cmd\":\"share\",\"type\":0,\"s1\":\"hello\",\"surl\":\"http://x.example/a\",\"ext1\":\"\",\"ext2\":\"\"}");
        assertEquals("[分享取消, 分享失败:network down]", shareResults().toString());
    }

    @Test
    public void otherPlatformsGetTheSavedTextAndTheUrlAndReportUnknown() {
        // `type` 3 sends a text intent to the `com.whatsapp` package made of the saved text
        // "demoofzh", a space and the URL; no callback comes back, so the result is logged as
        // unknown.
        host.js("{\"cmd\":\"share\",\"type\":3,\"s1\":\"hello\",\"surl\":\"http://x.example/a\",\"ext1\":\"\",\"ext2\":\"\"}");
        Intent send = host.external.get(host.external.size() - 1);
        assertEquals("com.whatsapp", send.getComponent().getPackageName());
        assertEquals("demoofzh http://x.example/a", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[分享结果未知]", shareResults().toString());
    }

    @Test
    public void shareImgSharesThePhotoAndATextShareAfterItSharesTheLinkAgain() {
        // A fixed image is decoded and encoded again for the command's `base64Img` field.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==");
        host.js("{\"cmd\":\"shareImg\",\"type\":0,\"base64Img\":\"" + Base64.getEncoder().encodeToString(png) + "\"}");
        assertTrue(lastOpened().getBooleanExtra("share", false));
        assertFalse(lastOpened().hasExtra("link"));
        assertEquals("[分享成功]", shareResults().toString());
        // After the image share, the static `shareBitmap` is cleared, and the next text share
        // carries its own link again.
        assertNull(FacebookShareHelper.shareBitmap);

        host.js("{\"cmd\":\"share\",\"type\":0,\"s1\":\"hello\",\"surl\":\"http://x.example/b\",\"ext1\":\"\",\"ext2\":\"\"}");
        assertEquals("http://x.example/b", lastOpened().getStringExtra("link"));
    }
}
