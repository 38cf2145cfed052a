package app.thumbnail

import com.bitmovin.media3.common.Timeline
import com.bitmovin.player.api.TweaksConfig

val log: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(SourceThumbnailProvider::class.java)

/**
 * Single entry point for skip rules; today only the live check applies.
 */
fun Timeline.Window.shouldSkipImageParsing(config: TweaksConfig) =
    isLiveImageParsingDisabled(config)

/**
 * Checks if the current content is live and if the TweaksConfig
 * disabled thumbnail parsing for live videos.
 */
private fun Timeline.Window.isLiveImageParsingDisabled(config: TweaksConfig): Boolean {
    // Non-live content is never skipped; live content is parsed only when the tweak enables it.
    return isLive && !config.enableImageMediaPlaylistThumbnailParsingForLive
}
