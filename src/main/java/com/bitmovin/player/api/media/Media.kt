/*
 * Declares the shared shapes that AudioTrack, SubtitleTrack, AudioQuality and VideoQuality
 * implement. Also defines track roles, track filtering levels, labeling callbacks and adaptation
 * settings.
 */
package com.bitmovin.player.api.media

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality

/** An audio or subtitle track of a source. */
interface Track {
    val url: String?
    val label: String?
    val id: String
    val isDefault: Boolean
    val language: String?
    val roles: List<MediaTrackRole>
}

/** A role (DASH Role / Accessibility descriptor) of a track. */
data class MediaTrackRole(val schemeIdUri: String, val value: String? = null, val id: String? = null)

/** An audio or video quality. */
interface Quality {
    /**
     * Only id is required here; label and codec may be null.
     */
    val id: String
    val label: String?
    val bitrate: Int
    val averageBitrate: Int
    val peakBitrate: Int
    val codec: String?
}

/** How strictly tracks the device can't play are filtered out. */
enum class MediaFilter { Strict, Loose, None }

/** Optional callbacks that name tracks and qualities. */
data class LabelingConfig(
    var audioLabeler: AudioLabeler? = null,
    var subtitleLabeler: SubtitleLabeler? = null,
    var videoQualityLabeler: VideoQualityLabeler? = null,
    var audioQualityLabeler: AudioQualityLabeler? = null,
) {
    /**
     * Each labeler is a fun interface, so a lambda can stand in for it, as AudioLabeler {
     * it.language }. Each one returns a nullable label.
     */
    fun interface AudioLabeler { fun getAudioLabel(track: AudioTrack): String? }
    fun interface SubtitleLabeler { fun getSubtitleLabel(track: SubtitleTrack): String? }
    fun interface VideoQualityLabeler { fun getVideoQualityLabel(quality: VideoQuality): String? }
    fun interface AudioQualityLabeler { fun getAudioQualityLabel(quality: AudioQuality): String? }
}

/**
 * maxSelectableVideoBitrate defaults to Int.MAX_VALUE, which no Int bitrate exceeds, so by default
 * no quality is excluded by bitrate.
 */
data class AdaptationConfig(
    val initialBandwidthEstimateOverride: Long? = null,
    val maxSelectableVideoBitrate: Int = DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE,
    val isRebufferingAllowed: Boolean = true,
    val preload: Boolean = DEFAULT_PRELOAD,
    val qualityStabilityBalance: Float = 0.5f,
) {
    /**
     * The defaults are constants, so callers can compare a config's values against them.
     */
    companion object {
        const val DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE = Int.MAX_VALUE
        const val DEFAULT_PRELOAD = true
    }
}
