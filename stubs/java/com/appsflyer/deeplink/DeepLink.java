/*
 * Stand-in for an AppsFlyer deep link (see AppsFlyerLib): the link's query values by name.
 */
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {
    private final JSONObject values;

    public DeepLink(JSONObject values) {
        this.values = values;
    }

    public String getStringValue(String key) {
        return values.isNull(key) ? null : values.optString(key);
    }

    public String getCampaign() {
        return getStringValue("campaign");
    }
}
