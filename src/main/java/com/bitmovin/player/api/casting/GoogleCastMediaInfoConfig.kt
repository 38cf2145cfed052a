/*
 * Lets the app choose, for each source config, the cast media info of that source; the default
 * type is Generic.
 */
package com.bitmovin.player.api.casting

import com.bitmovin.player.api.source.SourceConfig

/** How a source is described to the cast receiver. */
data class GoogleCastMediaInfoConfig(val mediaType: GoogleCastMediaType = GoogleCastMediaType.Generic)

/** Lets the app choose the cast media info of each source; null keeps the default. */
fun interface MediaInfoConfigurer {
    fun onConfigure(sourceConfig: SourceConfig): GoogleCastMediaInfoConfig?
}
