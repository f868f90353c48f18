/*
 * Stand-in for AppsFlyer's deep-link listener type (see AppsFlyerLib).
 */
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
