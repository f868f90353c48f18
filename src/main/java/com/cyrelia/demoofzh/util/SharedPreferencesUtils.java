/*
 * Reads and writes values in one private preferences file, converting every value with
 * String.valueOf, so callers get Strings back and parse them themselves.
 */
package com.cyrelia.demoofzh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游戏壳自己的共享参数，值按字符串保存。
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_data";

    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default also goes through String.valueOf, so a null default comes back as "null" and
        // an int 5 as "5".
        return prefs(context).getString(key, String.valueOf(defaultObject));
    }

    public static void setParam(Context context, String key, Object object) {
        // apply() queues the disk write, but the new value is readable at once through getParam.
        prefs(context).edit().putString(key, String.valueOf(object)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
