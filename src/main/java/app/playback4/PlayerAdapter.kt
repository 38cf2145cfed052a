/*
 * Implements the playback API by sending each query or command either to the optional ad player or
 * to the content stream, depending on whether an ad is playing. Content state is read from the
 * session store's holders, and content commands go to the playback, latency and quality services.
 * The init block applies the seek mode, language normalization and an optional per-frame event
 * once, at construction. When no ad player is given, ad checks report false and ad commands emit a
 * usage warning instead. dispose releases every service this class receives except the track
 * selector and player controller.
 */
package app.playback4

import app.player.PlaybackApi
import app.audio.AudioQualityService
import app.quality.FrameRateService
import app.quality.VideoQualityService
import app.events.EventEmitter3
import app.events.emitFeatureUnsupportedWarning
import app.events.emitIncorrectApiUsageWarning
import app.playback2.PlaybackState
import app.playback2.isActive
import app.playback3.PlayerController
import app.player.tracks.PlayerTrackSelector as PlayerComponent
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.vr.VrApi
import ads2.AdPlayer
import ads2.VolumeSyncController
import app.live.LatencyController
import app.live.PlaybackTimeSource
import app.live.PlaybackTimeReporter
import app.subtitle2.CueController as SubtitleDefaults
import player.state.SessionStore
import lifecycle.CastDisposable
import player.state.pause
import player.state.play
import com.bitmovin.media3.common.util.Util
import app.vr.VrService

internal class PlayerAdapter(
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    configService: PlayerSettings,
    private val timeService: LatencyController,
    private val playbackTimeProvider: PlaybackTimeSource,
    private val timeChangedEventEmittingService: PlaybackTimeReporter,
    private val playbackService: PlaybackControls,
    private val subtitleService: SubtitleDefaults,
    private val videoQualityService: VideoQualityService,
    private val audioQualityService: AudioQualityService,
    private val adPlayer: AdPlayer?,
    private val volumeSoftware: VolumeSyncController?,
    private val frameRateService: FrameRateService,
    private val exoPlayerErrorTranslator: ExoErrorReporter,
    override val lowLatency: LowLatencyApi,
    private val vrService: VrService,
    override val vr: VrApi,
    private val trackSelector: PlayerComponent,
    private val exoPlayer: PlayerController
) : PlaybackApi, CastDisposable {

    /**
     * Runs once at construction, so a later change to the player configuration is not picked up
     * here.
     */
    init {
        configService.playerConfig.playbackConfig.let {
            playbackService.setSeekMode(it.seekMode)
        }

        Util.languagePropertyNormalization = configService.playerConfig.tweaksConfig.languagePropertyNormalization

        if (configService.playerConfig.tweaksConfig.enableFrameAboutToBeRenderedEvent) {
            // Registered only when the tweak is enabled; each frame about to be rendered then
            // emits an event with its presentation and release times.
            exoPlayer.setFrameListener { presentationTimeUs, releaseTimeNs, _, _ ->
                eventEmitter.emit(PlayerEvent.FrameAboutToBeRendered(presentationTimeUs, releaseTimeNs))
            }
        }
    }

    /**
     * These ad flags fall back to false when there is no ad player, so every check routes to the
     * content stream.
     */
    private val isAdActive get() = adPlayer?.isAdActive ?: false
    private val playbackState get() = store.sessionHolder.playback.value
    private val isAdPaused get() = adPlayer?.isPaused ?: false
    private val isAdPlaying get() = adPlayer?.isPlaying ?: false
    /**
     * Only the exact Paused state counts; Stalled, Finished and the other states read as not
     * paused.
     */
    private val isStreamPaused get() = playbackState == PlaybackState.Paused

    private fun pauseAd() {
        adPlayer?.pause()
    }

    private fun pauseStream() {
        pause(store, eventEmitter, false)
    }

    private fun playStream() {
        // A finished stream is passed to playbackService.reset() instead of dispatching play to
        // the store.
        if (playbackState == PlaybackState.Finished) playbackService.reset()
        else play(store, eventEmitter)
    }

    /**
     * True when any source's type differs from the first source's type; an empty list returns
     * false before the first element is read, and a single source also gives false.
     */
    private fun isDifferentAdTypes(adItem: AdItem) = adItem.sources.any { it.type != adItem.sources[0].type }

    override fun dispose() {
        // Safe calls skip the optional ad player and volume controller when they were not
        // provided.
        volumeSoftware?.dispose()
        adPlayer?.dispose()
        frameRateService.dispose()
        subtitleService.dispose()
        videoQualityService.dispose()
        audioQualityService.dispose()
        vrService.dispose()
        timeChangedEventEmittingService.dispose()
        playbackService.dispose()
        playbackTimeProvider.dispose()
        timeService.dispose()
        exoPlayerErrorTranslator.dispose()
    }

    override var playbackSpeed: Float
        get() = playbackService.playbackSpeed
        set(value) {
            playbackService.setPlaybackSpeed(value)
        }

    fun selectTrack(groupIndex: Int) {
        val parameters = trackSelector.buildUponParameters().apply { setMaxVideoBitrate(groupIndex) }
        trackSelector.setParameters(parameters)
    }

    /**
     * During an ad the ad player's time is reported, falling back to 0.0; otherwise the store's
     * content playback time.
     */
    override val currentTime
        get() = when (isAd()) {
            true -> adPlayer?.currentTime ?: 0.0
            else -> store.sessionHolder.playbackTime.value
        }

    override val currentVideoFrameRate: Float
        get() = frameRateService.currentVideoFrameRate

    override val droppedVideoFrames: Int
        get() = playbackService.droppedVideoFrames

    override val maxTimeShift: Double
        get() = timeService.maxTimeShift

    override val playbackAudioData: AudioQuality?
        get() = store.sessionHolder.playbackAudioQuality.value

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() = playbackTimeProvider.timeShiftLimit

    override val playbackTimeOffsetToRelativeTime: Double
        get() = playbackTimeProvider.liveEdge

    override val playbackVideoData: VideoQuality?
        get() = store.sessionHolder.playbackVideoQuality.value

    override val timeShift: Double
        get() = timeService.timeShift

    /**
     * Both flags follow isAd(), so during an ad they describe the ad, not the paused or active
     * content underneath.
     */
    override val isPaused: Boolean
        get() = when (isAd()) {
            true -> isAdPaused
            false -> isStreamPaused
        }

    override val isPlaying: Boolean
        get() = when (isAd()) {
            true -> isAdPlaying
            false -> playbackState.isActive
        }

    override val isLive: Boolean
        get() = playbackService.isLive

    override val isStalled: Boolean
        get() = playbackState == PlaybackState.Stalled

    /**
     * Stops the player, seeks back to the start and prepares it again.
     */
    fun resetPlayback() {
        // Stopping first, then seeking to 0 and preparing, leaves the player ready again at the
        // start.
        exoPlayer.stop()
        exoPlayer.seekTo(0)
        exoPlayer.prepare()
    }

    override val duration: Double?
        get() {
            val adDuration = adPlayer?.let { it.duration?.toDouble() }
            return adDuration.takeIf { isAd() }
        }

    /**
     * False when no ad player exists.
     */
    override fun isAd() = adPlayer?.isAd() ?: false

    override fun pause() {
        when (isAd()) {
            true -> pauseAd()
            false -> pauseStream()
        }
    }

    override fun play() {
        // Checking isAdActive as well lets play reach the ad player for an ad that is due but not
        // yet playing.
        when (isAd() || isAdActive) {
            true -> {
                adPlayer?.play()
                // A due ad that the ad player was not handed (an IMA ad without an ad view group)
                // leaves the content to play.
                if (!isAd() && !isAdActive) playStream()
            }
            false -> playStream()
        }
    }

    override fun scheduleAd(adItem: AdItem) {
        if (adPlayer == null) {
            // The missing ad player is checked first, so the source-type check runs only when an
            // ad player exists.
            eventEmitter.emitIncorrectApiUsageWarning("Scheduling an ad is not supported as the interactive media ads SDK dependency is not available.")
        } else if (isDifferentAdTypes(adItem)) {
            eventEmitter.emitFeatureUnsupportedWarning("Scheduling an ad with different source types is not supported.")
        } else {
            adPlayer.scheduleAd(adItem)
        }
    }

    override fun seek(time: Double) {
        // Seeks requested during an ad are dropped without a warning.
        when (isAd()) {
            true -> {}
            false -> playbackService.seek(time)
        }
    }

    override fun skipAd() {
        if (adPlayer == null) {
            eventEmitter.emitIncorrectApiUsageWarning("Skipping an ad is not supported as the interactive media ads SDK dependency is not available.")
        } else {
            adPlayer.skipAd()
        }
    }

    override fun timeShift(time: Double) {
        // Forwarded to the playback service even while an ad plays.
        playbackService.timeShift(time)
    }
}
