/*
 * A WebView built from layout attributes that turns on JavaScript and DOM storage and keeps link
 * navigation inside itself.
 */
package com.gc.czy.xxx;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * H5 游戏页面的 WebView：开启 JS 与 DOM 存储，页面在本 WebView 内打开
 */
public class HcWebView extends WebView {

    public HcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without a client set here, a followed link would be handed to another app instead of
        // loading in this view.
        setWebViewClient(new WebViewClient());
    }
}
