/*
 * Takes the page's top and bottom UI sizes, its readiness and an unsupported-version notice.
 */
package com.bitmovin.player.ui.web.bridge

/** What the page reports about itself through the bridge. */
internal interface PlayerStateListener {
    fun setUiSizes(top: Double, bottom: Double)

    fun uiReady()

    fun onUnsupportedUiVersionDetected()
}
