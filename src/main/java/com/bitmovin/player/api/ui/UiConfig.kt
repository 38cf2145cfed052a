package com.bitmovin.player.api.ui

/** The player's user interface. */
sealed class UiConfig {
    /** The HTML/JS UI shown in a WebView, loaded from these locations. */
    data class WebUi(
        val cssLocation: String? = "file:///android_asset/bitmovinplayer-ui.css",
        val supplementalCssLocation: String? = null,
        val jsLocation: String? = "file:///android_asset/bitmovinplayer-ui.js",
        val playbackSpeedSelectionEnabled: Boolean = false,
        val forceSubtitlesIntoViewContainer: Boolean = false,
        /** JSON handed to the page as is. */
        val customOptions: String? = null,
    ) : UiConfig()
}
