package app.playback3

import com.bitmovin.player.api.DeviceDescription

/**
 * Configuration for the ExoPlayer-backed playback path.
 */
internal data class ExoPlayerConfig(
    val shouldApplyTtmlRegionWorkaround: Boolean,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
    val preferSoftwareDecoding: Boolean,
    val shouldHandleAudioFocus: Boolean,
    val shouldHandleWhenAudioBecomingNoisy: Boolean,
    val enableVideoDecoderInitializationFallback: Boolean,
    val enableAudioDecoderInitializationFallback: Boolean,
    val forceReuseVideoCodecOnColorInfoMismatch: Boolean,
    val releasePlayerTimeout: Double?,
    val detachSurfaceTimeout: Double?,
)
