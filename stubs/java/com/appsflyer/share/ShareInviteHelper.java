/*
 * Stand-in for AppsFlyer's invite helper (see AppsFlyerLib): an invite is logged as an event.
 */
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class ShareInviteHelper {
    public static void logInvite(Context context, String channel, Map<String, String> values) {
        Map<String, Object> event = new HashMap<>(values);
        event.put("af_channel", channel);
        AppsFlyerLib.getInstance().logEvent(context, "af_invite", event);
    }
}
