/*
 * Stand-in for the TapDB analytics client (not served): it logs what it is given and keeps the
 * user, level and server it is told, and the events it tracks. It sends nothing.
 */
package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TapDB {
    public static String clientId;
    public static String channel;
    public static String userId;
    public static int level;
    public static String server;
    public static final List<String> events = new ArrayList<>();

    public static void init(Context context, String clientId, String channel, String gameVersion, String properties) {
        TapDB.clientId = clientId;
        TapDB.channel = channel;
        Log.i("TapDB", "init " + clientId + " " + channel);
    }

    public static void setUser(String userId) {
        TapDB.userId = userId;
        Log.i("TapDB", "setUser " + userId);
    }

    public static void setLevel(int level) {
        TapDB.level = level;
        Log.i("TapDB", "setLevel " + level);
    }

    public static void setServer(String server) {
        TapDB.server = server;
        Log.i("TapDB", "setServer " + server);
    }

    public static void trackEvent(String name, JSONObject properties) {
        synchronized (events) {
            events.add(name);
        }
        Log.i("TapDB", "trackEvent " + name + " " + properties);
    }
}
