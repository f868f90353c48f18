/*
 * Stand-in for AppsFlyer's deep-link result (see AppsFlyerLib): FOUND with a link, or NOT_FOUND.
 */
package com.appsflyer.deeplink;

public class DeepLinkResult {
    private final DeepLink deepLink;

    public DeepLinkResult(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public Status getStatus() {
        return deepLink == null ? Status.NOT_FOUND : Status.FOUND;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public enum Status {
        FOUND, NOT_FOUND, ERROR
    }
}
