/*
 * Holds the player configuration as data classes with defaults, so a bare PlayerConfig() is
 * complete and callers override only what they need. PlayerConfig's fields are vars and can be
 * replaced before Player.create reads them. The nested configs hold vals and are changed by
 * copy(). Player.create copies eight tweaks and two playback flags into the engine config, and
 * passes the whole PlayerConfig on to the component factory.
 */
package com.bitmovin.player.api

import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.subtitle.ForcedSubtitleCallback
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig

/** The whole configuration of a player. */
data class PlayerConfig(
    var key: String? = null,
    var styleConfig: StyleConfig = StyleConfig(),
    var playbackConfig: PlaybackConfig = PlaybackConfig(),
    var licensingConfig: LicensingConfig = LicensingConfig(),
    var advertisingConfig: AdvertisingConfig = AdvertisingConfig(),
    var remoteControlConfig: RemoteControlConfig = RemoteControlConfig(),
    var adaptationConfig: AdaptationConfig = AdaptationConfig(),
    var networkConfig: NetworkConfig = NetworkConfig(),
    var liveConfig: LiveConfig = LiveConfig(),
    var tweaksConfig: TweaksConfig = TweaksConfig(),
    var bufferConfig: BufferConfig = BufferConfig(),
)

/**
 * Chosen through PlaybackConfig.seekMode, where the default is Exact.
 */
enum class SeekMode { Exact, ClosestSync, PreviousSync, NextSync }

/**
 * The codec priorities are ordered lists of codec strings. handleAudioFocus and
 * handleAudioBecomingNoisy are the only fields here that Player.create copies into the engine
 * config.
 */
data class PlaybackConfig(
    val isAutoplayEnabled: Boolean = false,
    val isMuted: Boolean = false,
    val isTimeShiftEnabled: Boolean = true,
    val videoCodecPriority: List<String> = listOf("av1", "hevc", "hvc", "vp9", "avc"),
    val audioCodecPriority: List<String> = listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40"),
    val isTunneledPlaybackEnabled: Boolean = false,
    val seekMode: SeekMode = SeekMode.Exact,
    val forcedSubtitleCallback: ForcedSubtitleCallback? = null,
    val audioFilter: MediaFilter = MediaFilter.Loose,
    val videoFilter: MediaFilter = MediaFilter.Loose,
    val handleAudioFocus: Boolean = false,
    val handleAudioBecomingNoisy: Boolean = false,
)

/** [delay]: milliseconds the licence call waits after the player is created. */
data class LicensingConfig(val delay: Int = 0)

/** A device, named by its model or its device name. */
sealed class DeviceDescription {
    /**
     * Both variants are data classes, so entries in devicesThatRequireSurfaceWorkaround compare by
     * their name.
     */
    data class ModelName(val name: String) : DeviceDescription()
    data class DeviceName(val name: String) : DeviceDescription()
}

/**
 * Nullable fields default to null when no value is set. Player.create copies the TTML and surface
 * workarounds, preferSoftwareDecoding, both main-content codec fallbacks,
 * forceReuseVideoCodecOnColorInfoMismatch and the two timeouts into the engine config when the
 * player is created.
 */
data class TweaksConfig(
    val timeChangedInterval: Double = 0.2,
    val bandwidthEstimateWeightLimit: Int = 2000,
    val languagePropertyNormalization: Boolean = true,
    val localDynamicDashWindowUpdateInterval: Double? = null,
    val useFiletypeExtractorFallbackForHls: Boolean = false,
    val useDrmSessionForClearPeriods: Boolean = false,
    val useDrmSessionForClearSources: Boolean = false,
    val shouldApplyTtmlRegionWorkaround: Boolean = true,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription> = emptyList(),
    val enableImageMediaPlaylistThumbnailParsingForLive: Boolean = false,
    val enableExoPlayerDebugLogging: Boolean = false,
    val discardAdsWhileCasting: Boolean = false,
    val preferSoftwareDecodingForAds: Boolean = false,
    val preferSoftwareDecoding: Boolean = false,
    val allowChunklessPreparationForHls: Boolean = false,
    val enableFrameAboutToBeRenderedEvent: Boolean = false,
    val minForwardBufferLevelForQualityIncrease: Double? = null,
    val enableMainContentDecodingDuringAds: Boolean = true,
    val enableMainContentVideoCodecInitializationFallback: Boolean = true,
    val enableMainContentAudioCodecInitializationFallback: Boolean = true,
    val enableAdContentVideoCodecInitializationFallback: Boolean = true,
    val enableAdContentAudioCodecInitializationFallback: Boolean = true,
    val assumeEmsgMetadataForHlsChunklessPreparations: Boolean = false,
    val forceReuseVideoCodecOnColorInfoMismatch: Boolean = false,
    val releasePlayerTimeout: Double? = null,
    val detachSurfaceTimeout: Double? = null,
    val disableAudioTracksWhileInBackground: Boolean = false,
    val httpStatusCodesToTryFallback: List<Int>? = null,
    /** A cache the sources' data sources read through and write to; null for none. */
    val exoPlayerCache: com.bitmovin.media3.datasource.cache.Cache? = null,
)
