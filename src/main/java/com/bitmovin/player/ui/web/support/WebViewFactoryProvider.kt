/*
 * Creates its one ViewFactory when the object is first used and returns that same instance on
 * every call.
 */
package com.bitmovin.player.ui.web.support

/** The one ViewFactory the web UI builds its views with. */
internal object WebViewFactoryProvider {
    private val instance = ViewFactory()

    fun getInstance(): ViewFactory = instance
}
