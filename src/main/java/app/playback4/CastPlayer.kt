/*
 * Presents a cast session through the `PlaybackApi` contract. State queries read the shared
 * `SessionStore` or forward to injected services, and commands forward to `playbackService` or to
 * the store-level `play`/`pause` helpers. Ad scheduling, ad skipping and bitrate capping only emit
 * a feature-unsupported warning through `eventEmitter`. Some values are fixed: duration is null
 * and frame rate is 0. `release` tears down the services this class was handed, so it should be
 * the last call made on an instance.
 */
package app.playback4

import app.player.PlaybackApi
import app.audio.AudioQualityService
import app.cast.CastEventRelay
import app.cast.CastMessageBinding
import app.cast.CastMessagingService
import app.cast.CastStoreSync
import app.cast.SourceManager
import app.cast.StreamListener
import app.cast.getConnectedSession
import com.google.android.gms.cast.framework.CastContext
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi
import app.events.EventEmitter3 as EventEmitter
import app.events.emitFeatureUnsupportedWarning
import app.live.LatencyController
import app.live.PlaybackTimeSource
import app.playback2.PlaybackState
import app.playback2.isActive
import app.quality.VideoQualityService
import player.state.SessionStore
import player.state.play
import player.state.pause

internal class CastPlayer(
    private val store: SessionStore,
    private val castContext: CastContext,
    private val castMessagingService: CastMessagingService,
    private val eventEmitter: EventEmitter,
    private val configService: PlayerSettings,
    private val timeService: LatencyController,
    private val playbackTimeProvider: PlaybackTimeSource,
    private val playbackService: PlaybackControls,
    private val videoQualityService: VideoQualityService,
    private val audioQualityService: AudioQualityService,
    private val remoteTrackChangeObserver: CastMessageBinding,
    private val remoteDurationObserver: CastStoreSync,
    private val lowLatencyApi: LowLatencyApi,
    private val vrApi: VrApi,
    private val castSourcesManager: StreamListener,
    private val castSourcesMapper: SourceManager,
    private val cafStateConverter: CastEventRelay,
) : PlaybackApi {
    /**
     * Read from the store on every access rather than cached, so `isStalled`, `isPaused`,
     * `isPlaying` and `play` always see the latest value.
     */
    private val playbackState: PlaybackState
        get() = store.sessionHolder.playback.value

    private var isAdPlaying = false

    /**
     * Disposes eleven collaborators in this fixed order. The store, cast context, event emitter
     * and the low-latency and VR APIs are not released here, so whoever owns them must release
     * them.
     */
    fun release() {
        castMessagingService.dispose()
        castSourcesManager.dispose()
        castSourcesMapper.destroy()
        cafStateConverter.dispose()
        remoteTrackChangeObserver.dispose()
        playbackService.dispose()
        playbackTimeProvider.dispose()
        timeService.dispose()
        videoQualityService.dispose()
        audioQualityService.dispose()
        remoteDurationObserver.dispose()
    }

    fun setPlaybackSpeed(playbackSpeed: Float) {
        playbackService.setPlaybackSpeed(playbackSpeed)
    }

    /**
     * The requested bitrate is ignored: nothing is changed, and the caller only gets a warning
     * event.
     */
    fun setMaxVideoBitrate(maxVideoBitrate: Int) {
        eventEmitter.emitFeatureUnsupportedWarning(
            "Limiting the maximum selectable video bitrate is not supported while connected to a cast-compatible device.",
        )
    }

    /**
     * Each step of the chain is null-safe, so the call does nothing when there is no connected
     * session or it has no remote media client.
     */
    fun stopCastSession() {
        castContext.getConnectedSession()?.remoteMediaClient?.stop()
    }

    ////
    // PlaybackApi
    ////

    override val currentTime: Double
        get() = store.sessionHolder.playbackTime.value

    /**
     * Always null for a cast session, so callers must handle an unknown duration.
     */
    override val duration: Double?
        get() = null

    override val isLive: Boolean
        get() = playbackService.isLive

    override val lowLatency: LowLatencyApi
        get() = lowLatencyApi

    override val vr: VrApi
        get() = vrApi

    override val maxTimeShift: Double
        get() = timeService.maxTimeShift

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() = playbackTimeProvider.timeShiftLimit

    override val playbackTimeOffsetToRelativeTime: Double
        get() = playbackTimeProvider.liveEdge

    override val timeShift: Double
        get() = timeService.timeShift

    /**
     * Identity comparison against the single `Stalled` state. `isPlaying` below instead uses
     * `isActive`, which is not a comparison against one state.
     */
    override val isStalled: Boolean
        get() = playbackState === PlaybackState.Stalled

    override val isPaused: Boolean
        get() = playbackState === PlaybackState.Paused

    override val isPlaying: Boolean
        get() = playbackState.isActive

    override val droppedVideoFrames: Int
        get() = playbackService.droppedVideoFrames

    override val playbackSpeed: Float
        get() = playbackService.playbackSpeed

    /**
     * Always 0 here, whatever is playing on the receiver.
     */
    override val currentVideoFrameRate: Float
        get() = 0f

    override val playbackVideoData: VideoQuality
        get() = videoQualityService.playbackVideoData

    override val playbackAudioData: AudioQuality
        get() = audioQualityService.playbackAudioData

    override fun isAd(): Boolean
        = isAdPlaying

    override fun scheduleAd(adItem: AdItem) {
        eventEmitter.emitFeatureUnsupportedWarning(
            "Scheduling an ad is not supported while connected to a cast-compatible device.",
        )
    }

    override fun seek(position: Double) {
        playbackService.seek(position)
    }

    override fun skipAd() {
        eventEmitter.emitFeatureUnsupportedWarning(
            "Skipping an ad is not supported while connected to a cast-compatible device.",
        )
    }

    override fun timeShift(offset: Double) {
        playbackService.timeShift(offset)
    }

    /**
     * A finished session is restarted through `playbackService.reset()` instead of a normal play.
     * Any other state goes to the store-level `play` helper, which also receives the event
     * emitter.
     */
    override fun play() {
        if (playbackState === PlaybackState.Finished) {
            playbackService.reset()
        } else {
            play(store, eventEmitter)
        }
    }

    /**
     * Forwards to the store-level `pause` helper, always passing `true` as its third argument.
     */
    override fun pause() {
        pause(store, eventEmitter, true)
    }
}
