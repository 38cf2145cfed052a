/*
 * Combines read-only playback state with commands, and as a CastDisposable it has a disposal step.
 * Only playbackSpeed can be written as a property; every other change goes through the functions.
 */
package app.playback4

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi
import lifecycle.CastDisposable
import playlist.Playlist2

/**
 * Read access to playback, quality, ad and time-shift state, along with the controls that act on
 * it.
 */
internal interface PlayerStatus : CastDisposable {
    /**
     * Nullable, as is videoQuality, so callers must handle the case where there is no quality to
     * report.
     */
    val audioQuality: AudioQuality?

    val bufferApi: BufferApi

    val bufferLevelApi: Playlist2

    val currentTime: Double

    val currentVideoFrameRate: Float

    /**
     * Returns the current ad as a PlayerSource.
     */
    val ad: PlayerSource

    /**
     * Boxed Double, so the duration can be null.
     */
    val duration: Double?

    val isAd: Boolean

    val isPlaying: Boolean

    val isStalled: Boolean

    val droppedVideoFrames: Int

    val lowLatencyApi: LowLatencyApi

    val maxTimeShift: Double

    val isPaused: Boolean

    fun pause()

    fun play()

    var playbackSpeed: Float

    val timeShift: Double

    fun preload()

    val playbackTimeOffsetToAbsoluteTime: Double

    val playbackTimeOffsetToRelativeTime: Double

    fun refresh()

    fun scheduleAd(adItem: AdItem)

    fun seek(time: Double)

    fun setMaxSelectableVideoBitrate(maxBitrateBps: Int)

    fun skipAd()

    /**
     * Shares its name with the timeShift property: calling it with an offset is the command, and
     * reading the property gives the current value.
     */
    fun timeShift(offset: Double)

    val videoQuality: VideoQuality?

    val vrApi: VrApi
}
