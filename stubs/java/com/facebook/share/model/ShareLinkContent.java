/*
 * Stand-in for Facebook's link share content (see com.facebook.FacebookActivity).
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Exposes contentUrl as a public field, not Facebook's getter.
 */
public class ShareLinkContent {
    public final Uri contentUrl;

    private ShareLinkContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public static class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
