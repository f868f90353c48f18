/*
 * Callback contract each tracker implements; Analytics forwards logEvent, onRegistration and
 * onLogin to it, and init takes the application plus an id string.
 */
package app.analytics.api;

import android.app.Activity;
import android.app.Application;

public interface AnalyticsListener {
    void init(Application app,String appId);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void logEvent(String eventName);

    void onLaunch(Activity activity);

    void onLogin(String uid);

    void onLogout();

    void onRegister(String uid);

    void onRegistration(String eventName, String uid, String method);

    void onPurchase(String uid, String id, int amount);
}
