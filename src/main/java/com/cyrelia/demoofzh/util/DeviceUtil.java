/*
 * Exposes one static lookup that reads a string from a private preferences file written by the
 * SDK.
 */
package com.cyrelia.demoofzh.util;

import android.content.Context;

public class DeviceUtil {
    /**
     * SDK 解析出的设备id（SDK 初始化时存入 deviceMsg_k9o_sp 的 temDid），还没解析出来时为空串。
     */
    public static String getDeviceId(Context context) {
        return context.getSharedPreferences("deviceMsg_k9o_sp", Context.MODE_PRIVATE).getString("temDid", "");
    }
}
