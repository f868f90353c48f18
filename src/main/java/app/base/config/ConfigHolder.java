/*
 * Reads the bundled properties asset into the shared GameConfig parameter map. RalroNor.init later
 * reads the analytics keys from that map.
 */
package app.base.config;

import android.content.Context;
import android.util.Log;

import app.analytics.impl.GameConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * SDK 配置（gameId、gameKey、各统计平台的 key），来自随包发布的 assets/k9sdk_config.properties。
 */
public class ConfigHolder {
    public static final String FILE_NAME = "k9sdk_config.properties";

    public static GameConfig instance = new GameConfig();

    public static void load(Context context) {
        Properties properties = new Properties();
        // A missing or unreadable asset is only logged. The loop below then copies nothing, and
        // entries already in the map stay as they were.
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e("K9OverSeaLog", "读取配置失败：" + e);
        }
        for (String name : properties.stringPropertyNames()) {
            instance.params.put(name, properties.getProperty(name));
        }
    }
}
