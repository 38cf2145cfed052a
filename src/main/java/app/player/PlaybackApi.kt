/*
 * Declares what a playback facade answers, with no state of its own: ad scheduling and skipping,
 * play, pause and seek, time shift within a maximum, stall, pause and live flags, speed, the VR
 * and low-latency sub-APIs, and the current audio and video quality and frame figures.
 */
package app.player

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi

/**
 * Playback surface of the player: transport control, time and time shift, live state, quality data
 * and ad handling.
 */
interface PlaybackApi {
    fun scheduleAd(adItem: AdItem)

    val maxTimeShift: Double

    val timeShift: Double

    /**
     * Takes an offset; the current value is read back through getTimeShift and bounded by
     * getMaxTimeShift.
     */
    fun timeShift(offset: Double)

    val isStalled: Boolean

    val playbackSpeed: Float

    val isPaused: Boolean

    fun pause()

    fun play()

    val isPlaying: Boolean

    fun seek(time: Double)

    val lowLatency: LowLatencyApi

    val vr: VrApi

    val isLive: Boolean

    /**
     * Boxed, so a caller must handle a null duration before unboxing.
     */
    val duration: Double?

    val currentVideoFrameRate: Float

    /**
     * Both quality reads are nullable, so a caller needs a branch for when no quality is known
     * yet.
     */
    val playbackAudioData: AudioQuality?

    val playbackVideoData: VideoQuality?

    val currentTime: Double

    val playbackTimeOffsetToAbsoluteTime: Double

    val playbackTimeOffsetToRelativeTime: Double

    fun isAd(): Boolean

    val droppedVideoFrames: Int

    fun skipAd()
}
