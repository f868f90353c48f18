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

    public ParamBuilder put2(String key, Object value) {
        if (null != value) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * 添加设备相关信息
     */

    public ParamBuilder addDeviceInfo() {
        String tag = DeviceState.tag;
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("android_id", DeviceState.deviceInfo.androidId);
        params2.put("gaid", DeviceState.deviceInfo.googleAdId);
        params2.put("brand", DeviceState.deviceInfo.phoneCompany);
        params2.put("model", DeviceState.deviceInfo.phoneType);
        params2.put("sdk_ver", "2.0.58");
        params2.put("game_ver", DeviceState.deviceInfo.appVersionName);
        params2.put("os_ver", DeviceState.deviceInfo.androidSystemVersion);
        params.put("device", new JSONObject(params2).toString());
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

            if (value == null || (value instanceof String && "".equals(value))) {
                continue;
            }

            sb.append(key).append("=").append(value).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        String temp = Md5Util.md5(sb.toString());
        params.put("sign", Md5Util.md5(temp + "|" + ConfigHolder.instance.params.get("gameKey")));
        return this;
    }
}
