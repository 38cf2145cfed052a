/*
 * Configures casting: receiver styling and custom values, whether manifest, segment and licence
 * requests carry credentials, and a media info hook.
 */
package com.bitmovin.player.api.casting

data class RemoteControlConfig(
    val receiverStylesheetUrl: String? = null,
    val customReceiverConfig: Map<String, String> = emptyMap(),
    val sendManifestRequestsWithCredentials: Boolean = false,
    val sendSegmentRequestsWithCredentials: Boolean = false,
    val sendDrmLicenseRequestsWithCredentials: Boolean = false,
    val onConfigureMediaInfo: MediaInfoConfigurer? = null,
)
