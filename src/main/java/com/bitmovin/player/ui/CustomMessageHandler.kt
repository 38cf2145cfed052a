/*
 * Wraps the object the page can reach and holds the page's WebView for subclasses to use.
 */
package com.bitmovin.player.ui

import android.webkit.WebView

/**
 * The app's object that the page reaches as `BMPCustomMessageHandler`; its `@JavascriptInterface`
 * methods are [javascriptInterface]. The page's WebView is handed over once it is registered.
 */
open class CustomMessageHandler(val javascriptInterface: Any?) {
    /** The WebView showing the page, for a subclass that answers it; null until registered. */
    protected var pageWebView: WebView? = null
        private set

    /**
     * Each call replaces any WebView held before; the setter of pageWebView is private, so only
     * this method changes it.
     */
    fun setWebView(webView: WebView) {
        pageWebView = webView
    }
}
