/*
 * Fans each analytics call out to every AnalyticsListener in the shared static listeners list, in
 * list order, after writing a debug log line under TAG. With an empty list a call only logs.
 * Callers must add trackers to listeners themselves.
 */
package app.analytics.api;

import app.api2.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public final class Analytics {
    public static final String TAG = "b";

    public static List<AnalyticsListener> listeners = new ArrayList<>();

    public static void logEvent(String eventName) {
        SdkUtils.debugLog(TAG,"logEvent: "+eventName);
        for (AnalyticsListener listener : listeners) {
            listener.logEvent(eventName);
        }
    }

    public static void logRegistration(String eventName,String uid,String method) {
        SdkUtils.debugLog(TAG,"logRegistEvent: "+eventName);

        for (AnalyticsListener listener : listeners) {
            listener.onRegistration(eventName,uid,method);
        }
    }

    public static void login(String uid) {
        SdkUtils.debugLog(TAG,"login: ");
        
        for (AnalyticsListener listener : listeners) {
            listener.onLogin(uid);
        }
    }
}
