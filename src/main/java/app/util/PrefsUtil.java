/*
 * Wraps one SharedPreferences file, base_config_sp, opened through x.app(), and shows toasts on
 * the same context. Strings are read raw. Objects are stored as Base64 text of UTF-8 JSON and
 * decoded with Gson. putValue writes only a few primitive types.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import app.charset.Charsets;

import com.google.gson.Gson;

import org.xutils.x;

public class PrefsUtil {

    /**
     * 共享配置文件的名称
     */
    private final static String FILE_NAME = "base_config_sp";


    public static String getString(String key) {
        // Returns null when the key is absent.
        return getPrefs().getString(key, null);
    }


    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        // Expects single-line NO_WRAP Base64 and reads the decoded bytes as UTF-8 JSON. Malformed
        // Base64 or JSON throws rather than returning null.
        return gson.fromJson(TextUtils.isEmpty(json)
                ? "" : new String(Base64.decode(json, Base64.NO_WRAP), Charsets.utf8Charset), clazz);
    }

    /**
     * 长时间显示Toast
     *
     * @param msg 显示的内容
     */
    @SuppressLint("WrongConstant")
    public static void showLongToast(String msg) {
        Toast result = Toast.makeText(x.app(), msg, Toast.LENGTH_LONG);
        // setGravity has no effect on text toasts for apps targeting Android R or later, so it is
        // only called on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            result.setGravity(Gravity.CENTER, 0, 0);
        }
        result.show();
    }

    public static void showShortToast(String msg) {
        Toast result = Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            result.setGravity(Gravity.CENTER, 0, 0);
        }
        result.show();
    }


    public static SharedPreferences getPrefs() {
        return x.app().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 以key/value的方式，向sp中存储值的 key 要保存的数据对应的key value 要保存的数据
     */
    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Only Integer, String, Boolean and Long are stored. Any other type, or null, is skipped
        // silently, and apply() then commits an empty edit.
        if (value instanceof Integer) {
            editor.putInt(key, (int) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (long) value);
        }
        editor.apply();
    }
}
