/*
 * Delivers the advertising id to a callback on the main thread. A worker stores googleId and posts
 * message 66, and the main-looper handler then calls onGoogleIdReady with it.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.api2.SdkUtils;

public class GoogleIdHandler {
    public final IdCallback callback;
    public String googleId;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (66 == msg.what) {
                // Drops any further 66 messages already queued, so duplicate posts do not trigger
                // extra callbacks.
                handler.removeMessages(66);
                if (callback != null) {
                    SdkUtils.infoLog("GoogleIDUtil", "结束nextGo：" + googleId);
                    callback.onGoogleIdReady(googleId);
                }
            }
        }
    };

    public GoogleIdHandler(IdCallback callback) {
        this.callback = callback;
    }
}
