/*
 * Stand-in for the AppsFlyer attribution client (an ad attribution service; the served client
 * reaches for its own servers as soon as it starts): it logs and keeps the events it is given and
 * keeps the deep-link listener it is handed, so that the host can deliver an invite link to it.
 * It sends nothing.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.deeplink.DeepLinkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public final List<String> events = new ArrayList<>();
    public DeepLinkListener deepLinkListener;
    public AppsFlyerConversionListener conversionListener;
    public String devKey;
    public String oneLinkId;
    public boolean debugLog;
    public boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        started = true;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        synchronized (events) {
            events.add(eventName);
        }
        Log.i("AppsFlyer", "logEvent " + eventName + " " + values);
    }
}
