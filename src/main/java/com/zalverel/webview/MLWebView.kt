/*
 * A WebView with JavaScript turned on, which the page's scripts need in order to call the bridge
 * that WebFragment adds.
 */
package com.zalverel.webview

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

class MLWebView(context: Context) : WebView(context) {

    init {
        settings.javaScriptEnabled = true
        // A plain client keeps the pages that links lead to inside this view
        webViewClient = WebViewClient()
    }
}
