/*
 * Shared base for trackers, holding the app id and invite link URL.
 */
package app.analytics.impl;

import app.analytics.api.AnalyticsListener;

public abstract class TrackerBase implements AnalyticsListener {
    public String appId;
    public String oneLinkUrl;
}
