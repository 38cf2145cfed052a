package com.bitmovin.player.ui.web.support

/**
 * Optional UI settings read from XML (styleable) attributes.
 *
 * Any field left null indicates it was not declared in the XML.
 */
internal data class ConfigAttributes(
    val isAutoplayEnabled: Boolean?,
    val isTimeShiftEnabled: Boolean?,
    val isMuted: Boolean?,
    val playerUiCss: String?,
    val playerUiJs: String?,
    val supplementalPlayerUiCss: String?,
)
