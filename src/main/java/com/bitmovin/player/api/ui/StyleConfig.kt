/*
 * Immutable UI style settings with defaults: the UI shown, asset-hosted CSS and script, no
 * supplemental CSS, first frame not hidden, and Fit scaling.
 */
package com.bitmovin.player.api.ui

enum class ScalingMode { Fit }

data class StyleConfig(
    val isUiEnabled: Boolean = true,
    val playerUiCss: String = "file:///android_asset/bitmovinplayer-ui.css",
    val supplementalPlayerUiCss: String? = null,
    val playerUiJs: String = "file:///android_asset/bitmovinplayer-ui.js",
    val isHideFirstFrame: Boolean = false,
    val scalingMode: ScalingMode = ScalingMode.Fit,
)
