/*
 * Collects request parameters for the signed API calls in a key-sorted map, seeded with the app
 * id, the timestamp in seconds, a client flag and the device id. Callers chain put and
 * addDeviceInfo, then call sign last, because the signature covers only what the map holds at that
 * moment; the resulting params map is what SdkUtils.postRequest sends as the JSON body.
 */
package app.api2;

import app.device.DeviceState;
import app.base.config.ConfigHolder;
import app.util.Md5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ParamBuilder {
    public TreeMap<String, Object> params;

    public ParamBuilder() {
        params = new TreeMap<>();
        params.put("app_id", SdkUtils.getGameId());
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("client", "1");
        params.put("device_id", DeviceState.deviceInfo.deviceId);//设备id

        // @see addDeviceInfo();
        // @see sign();
    }

    /**
     * Null values are dropped here, while empty strings are kept in the body but skipped by
     * sign().
     */
    public ParamBuilder put(String key, Object value) {
        if (null != value) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * 添加设备相关信息
     */

    public ParamBuilder addDeviceInfo() {
        HashMap<String, String> deviceParams = new HashMap<String, String>();
        deviceParams.put("android_id", DeviceState.deviceInfo.androidId);
        deviceParams.put("gaid", DeviceState.deviceInfo.googleAdId);
        deviceParams.put("brand", DeviceState.deviceInfo.phoneCompany);
        deviceParams.put("model", DeviceState.deviceInfo.phoneType);
        deviceParams.put("sdk_ver", "2.0.58");
        deviceParams.put("game_ver", DeviceState.deviceInfo.appVersionName);
        deviceParams.put("os_ver", DeviceState.deviceInfo.androidSystemVersion);
        params.put("device", new JSONObject(deviceParams).toString());
        return this;
    }

    /***
     * sign（签名）规则：
     * 1、请求参数（参数为空时不传入）按名称以正序排列；
     * 2、组成 a=x&b=y…拼装字符串；
     * 3、md5计算出sign；
     */

    public ParamBuilder sign() {
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            final String key = entry.getKey();
            final Object value = entry.getValue();

            // Empty values are left out of the signed string, e.g. {app_id=7, client=1, name=}
            // signs as app_id=7&client=1.
            if (value == null || (value instanceof String && "".equals(value))) {
                continue;
            }

            sb.append(key).append("=").append(value).append("&");
        }
        // Drops the trailing '&'; timestamp and client are never empty, so at least one pair was
        // appended.
        sb.deleteCharAt(sb.length() - 1);
        String temp = Md5Util.md5(sb.toString());
        params.put("sign", Md5Util.md5(temp + "|" + ConfigHolder.instance.params.get("gameKey")));
        return this;
    }
}
