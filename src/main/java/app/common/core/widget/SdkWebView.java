/*
 * WebView for SDK pages with JavaScript on. Installing a plain WebViewClient keeps clicked links
 * loading inside this view instead of leaving for another app.
 */
package app.common.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 页面用的 WebView：开启 JS，链接在本页内打开。
 */
public class SdkWebView extends WebView {
    public SdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
