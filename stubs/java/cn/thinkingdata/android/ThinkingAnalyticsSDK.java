/*
 * Stand-in for the ThinkingData analytics client (not served): it logs and keeps the events it is
 * given, with the super properties merged in, and keeps the distinct id and login id it is asked
 * for. It sends nothing.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the ThinkingData SDK, which keeps its distinct id across launches, this stub draws a
 * fresh random UUID for each instance.
 */
public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public final String appId;
    public final String serverUrl;
    public final List<String> events = new ArrayList<>();
    public final Map<String, Long> timedEvents = new HashMap<>();
    public String loginId;
    private final String distinctId = UUID.randomUUID().toString();
    private JSONObject superProperties = new JSONObject();
    private DynamicSuperPropertiesTracker dynamicTracker;

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId, serverUrl);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public void track(String event) {
        track(event, new JSONObject(), new Date());
    }

    public void track(String event, JSONObject properties) {
        track(event, properties, new Date());
    }

    public void track(String event, JSONObject properties, Date time) {
        JSONObject all = new JSONObject();
        try {
            merge(all, superProperties);
            if (dynamicTracker != null) {
                merge(all, dynamicTracker.getDynamicSuperProperties());
            }
            merge(all, properties);
            Long start = timedEvents.remove(event);
            if (start != null) {
                all.put("#duration", (time.getTime() - start) / 1000.0);
            }
        } catch (JSONException e) {
            Log.e("ThinkingAnalytics", "track " + event, e);
        }
        events.add(event + " " + all);
        Log.i("ThinkingAnalytics", "track " + event + " at " + time.getTime() + " " + all + " login=" + loginId);
    }

    public void timeEvent(String event) {
        timedEvents.put(event, System.currentTimeMillis());
    }

    public void setSuperProperties(JSONObject properties) {
        try {
            merge(superProperties, properties);
        } catch (JSONException e) {
            Log.e("ThinkingAnalytics", "setSuperProperties", e);
        }
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        dynamicTracker = tracker;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void login(String accountId) {
        loginId = accountId;
    }

    public void logout() {
        loginId = null;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }
}
