/*
 * Persists any object as Base64-encoded UTF-8 Gson JSON in the private preferences file
 * "k9sea_sdkconfig_sp", using the given name as the key, and reads it back into a chosen class.
 */
package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import org.xutils.x;

import app.charset.Charsets;

public class JsonStore {
     public static void saveConfig(String fileName, Object object) {
        // A null object writes nothing, so any earlier value under that key stays.
        if (object == null) {
            return;
        }
        SharedPreferences.Editor edit = x.app().getSharedPreferences("k9sea_sdkconfig_sp", Context.MODE_PRIVATE).edit();
        String json = new Gson().toJson(object);
        // NO_WRAP keeps the Base64 text on a single line, and readConfig decodes with the same
        // flag.
        edit.putString(fileName, TextUtils.isEmpty(json) ? "" : Base64.encodeToString(json.getBytes(Charsets.utf8Charset), Base64.NO_WRAP)).apply();
    }

    public static <T> T readConfig(String fileName, Class<T> clazz) {
        String json = x.app().getSharedPreferences("k9sea_sdkconfig_sp", Context.MODE_PRIVATE).getString(fileName, null);
        // A key that was never saved, or was saved as an empty string, reads back as null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(TextUtils.isEmpty(json) ? "" : new String(Base64.decode(json, Base64.NO_WRAP), Charsets.utf8Charset), clazz);
    }
}
