/*
 * Wraps one shared ThinkingAnalyticsSDK instance so the app can send analytics calls using JSON
 * strings. init must run first, and it creates the instance only when GameCons.ta_server_url is
 * non-empty. While the instance is null, every other method returns without acting, and distinctId
 * returns "". JSON strings are parsed here, and parse errors are printed rather than thrown.
 */
package com.cyrelia.demoofzh.util;

import android.content.Context;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.cyrelia.demoofzh.cons.GameCons;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsMgr {

    /**
     * This stays null until init succeeds, and every call checks it before use.
     */
    static ThinkingAnalyticsSDK instance = null;

    public static void init(Context context) {
        if (CommonUtil.isEmpty(GameCons.ta_server_url)) {
            return;
        }
        // The instance is built from the app id and server URL in GameCons.
        instance = ThinkingAnalyticsSDK.sharedInstance(context, GameCons.thinkapp_id, GameCons.ta_server_url);
    }

    /**
     * An eventTime above 0, in milliseconds since the epoch, selects the timed overloads. An empty
     * json string means the event has no properties.
     */
    public static void track(String event, String json, long eventTime) {
        if (null == instance) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            if (!json.isEmpty()) {
                jsonObject = new JSONObject(json);
            }
            if (eventTime > 0) {
                // The instant is written as UTC wall-clock text and then read back in the device's
                // default zone. On a UTC+8 device, an event at 12:00 UTC therefore becomes a Date
                // at 04:00 UTC.
                SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                sdf0.setTimeZone(TimeZone.getTimeZone("UTC")); // 设置时区为UTC
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date d = new Date();
                d.setTime(eventTime);
                // 把UTC时间的字符串按本地时区解析为事件时间
                Date date = sdf.parse(sdf0.format(d));
                if (jsonObject == null) {
                    // The timed overload needs a properties object, so an empty {} is passed when
                    // none were given.
                    instance.track(event, new JSONObject("{}"), date);
                } else {
                    // 第三个参数为事件的发生时间
                    instance.track(event, jsonObject, date);
                }
            } else {
                if (jsonObject == null) {
                    instance.track(event);
                } else {
                    instance.track(event, jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public static void timeEvent(String event) {
        if (null == instance) {
            return;
        }
        instance.timeEvent(event);
    }

    /**
     * Empty or malformed JSON leads to no SDK call at all.
     */
    public static void setSuperProperties(String json) {
        if (null == instance) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            if (!json.isEmpty()) {
                jsonObject = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        instance.setSuperProperties(jsonObject);
    }

    /**
     * jsonStr is captured once and parsed again each time the SDK asks for properties. Empty or
     * malformed text makes the callback return null.
     */
    public static void setDynamicSuperPropertiesTracker(final String jsonStr) {
        if (null == instance) {
            return;
        }
        instance.setDynamicSuperPropertiesTracker(new ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                JSONObject superProperties = null;
                try {
                    if (!jsonStr.isEmpty()) {
                        superProperties = new JSONObject(jsonStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (superProperties == null) {
                    return null;
                }
                // Each call stamps "dynamicTime" with the current device-zone time at that moment,
                // not the time of registration.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                String date = sdf.format(new Date());
                try {
                    superProperties.put("dynamicTime", date);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return superProperties;
            }
        });

    }

    /**
     * Returns "" before init or when init was skipped.
     */
    public static String distinctId() {
        if (null == instance) {
            return "";
        }
        return instance.getDistinctId();
    }

    public static void login(String userId) {
        if (null == instance) {
            return;
        }
        instance.login(userId);
    }

    public static void logout() {
        if (null == instance) {
            return;
        }
        instance.logout();
    }
}
