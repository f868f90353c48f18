/*
 * Sends the same analytics calls to Firebase Analytics. The FirebaseAnalytics instance is obtained
 * only in onLaunch, so every other event method drops its event until onLaunch has run with an
 * activity; init, the activity callbacks and logout do nothing. Each event packs its values into a
 * Bundle, mostly under Firebase's predefined event and parameter names.
 */
package app.analytics.impl;

import app.api2.SdkUtils;
import app.device.DeviceState;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker extends TrackerBase {

    /**
     * Null until onLaunch; each event method checks it before logging.
     */
    public FirebaseAnalytics firebase;
    
    @Override
    public void init(Application app,String appId) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onLaunch(Activity activity) {
        // Fetched from the activity on every launch and reused by later events.
        firebase = FirebaseAnalytics.getInstance(activity);
        if (firebase != null) {
            Bundle params = new Bundle();
            
            firebase.logEvent("k9_game_launch", params);
            Log.i("FireBaseImpl", "onLaunch: ");
        }
    }

    @Override
    public void onLogin(String uid) {
        if (firebase != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, uid);

            firebase.logEvent(FirebaseAnalytics.Event.LOGIN, params);
        }
        // This log line is written even when firebase is null and nothing was sent.
        Log.i("FireBaseImpl", "login: ");
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRegister(String uid) {
        if (firebase != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, uid);
            firebase.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
        }
        Log.i("FireBaseImpl", "regist: ");
    }

    @Override
    public void onRegistration(String eventName, String uid, String method) {
        if (firebase != null) {
            Bundle params = new Bundle();
            // uid is ignored here; the item id is the device id and the method string is passed
            // through.
            params.putString(FirebaseAnalytics.Param.ITEM_ID, DeviceState.deviceInfo.deviceId);
            params.putString(FirebaseAnalytics.Param.METHOD, method);

            firebase.logEvent(eventName, params);
            Log.d("FireBaseImpl", "logRegistEvent:eventName," +eventName);
        }
    }

    @Override
    public void onPurchase(String uid, String id, int amount) {
        if (firebase != null) {
            Double revenue = SdkUtils.centsToYuan(amount);
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            // The purchase id fills both item id and transaction id; value is the centsToYuan
            // result as a double, with currency USD.
            params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, id);
            params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
            firebase.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
            Log.i("FireBaseImpl", "pay: " + params.toString());
        }
    }

    @Override
    public void logEvent(String eventName) {
        if (firebase != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, DeviceState.deviceInfo.deviceId);
            firebase.logEvent(eventName, params);
            Log.d("FireBaseImpl", "logEvent:eventName," +eventName);
        }
    }
}
