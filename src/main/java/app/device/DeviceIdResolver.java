/*
 * Turns an advertising id delivered through IdCallback into a stable device id. The first run
 * hashes the best available id and caches it in device preferences, and later runs reuse the
 * cached value. Results are written into the shared DeviceState.deviceInfo and mirrored under
 * temDid and temGid before control passes to the wrapped callback.
 */
package app.device;

import static app.device.DeviceState.deviceInfo;
import static app.device.DeviceState.tag;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.api2.SdkUtils;
import app.util.Md5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DeviceIdResolver implements IdCallback {

    public final IdCallback callback;

    @Override
    public void onGoogleIdReady(String googleId) {
        SdkUtils.infoLog(tag, "googleAdId:" + googleId);
        // A null or empty id keeps the previous googleAdId, which starts as the empty string set
        // by DeviceInfo.
        if (!TextUtils.isEmpty(googleId)) {
            deviceInfo.googleAdId = googleId;
        }
        SharedPreferences deviceSp = SdkUtils.getDeviceSharedPreferences();
        // A cached id always wins, so the device id stays the same even if the advertising id
        // later changes or first becomes available.
        String deviceUniqueId9Sp = deviceSp.getString("local9DeviceUniqueId9", "");
        if (!TextUtils.isEmpty(deviceUniqueId9Sp)) {
            deviceInfo.deviceId = deviceUniqueId9Sp;
            SdkUtils.warnLog(tag, "使用缓存的DeviceUniqueId9：" + deviceInfo.deviceId);
        } else {
            String gid = deviceInfo.googleAdId;
            if (!TextUtils.isEmpty(gid)) {
                List<String> gaids = new ArrayList<>();
                gaids.add("00000000-0000-0000-0000-000000000000");
                gaids.add("0000-0000");
                boolean match = false;
                for (String s : gaids) {
                    if (s.equals(gid)) {
                        // 空字符串gid覆盖固定代码为00000000-0000-0000-0000-000000000000的gaid
                        match = true;
                        break;
                    }
                }
                if (match) {
                    gid = "";
                }
            }
            // Fallback order is advertising id, then androidId, then a random value. "unknown"
            // counts as missing at each step.
            if (TextUtils.isEmpty(gid) || "unknown".equals(gid)) {
                gid = deviceInfo.androidId;
            }
            String deviceUniqueId9;
            if (TextUtils.isEmpty(gid) || "unknown".equals(gid)) {
                // A random UUID plus the current time differs on every first run; the value
                // becomes stable only because it is cached below.
                deviceUniqueId9 = Md5Util.md5(UUID.randomUUID().toString() + System.currentTimeMillis());
            } else {
                // MD5 yields 32 lowercase hex characters, so the stored id has that length
                // whatever the source.
                deviceUniqueId9 = Md5Util.md5(gid);
            }
            // apply() writes asynchronously; this run uses the in-memory deviceId set next.
            SdkUtils.getDeviceSharedPreferences().edit().putString("local9DeviceUniqueId9", deviceUniqueId9).apply();
            deviceInfo.deviceId = deviceUniqueId9;
            SdkUtils.infoLog(tag, "首次DeviceUniqueId9：" + deviceInfo.deviceId);
        }
        SdkUtils.infoLog(tag, "DeviceMsg：" + deviceInfo.toString());
        SharedPreferences.Editor editor = SdkUtils.getDeviceSharedPreferences().edit();
        editor.putString("temDid", deviceInfo.deviceId);
        editor.putString("temGid", deviceInfo.googleAdId);
        editor.apply();
        // Passes on the raw googleId argument, not the zero-filtered value, and only after
        // deviceInfo is filled, so the callback sees the resolved deviceId.
        callback.onGoogleIdReady(googleId);
    }

    public DeviceIdResolver(IdCallback callback) {
        this.callback = callback;
    }
}
