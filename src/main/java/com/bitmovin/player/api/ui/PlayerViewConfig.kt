package com.bitmovin.player.api.ui

/** The player view's configuration: the UI it shows. */
data class PlayerViewConfig(val uiConfig: UiConfig)
