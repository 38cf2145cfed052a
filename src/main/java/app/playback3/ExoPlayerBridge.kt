/*
 * Wraps an ExoPlayer built from injected track selection, load control, bandwidth metering,
 * analytics and a reporting renderer factory, and exposes it through PlayerController. Most calls
 * are forwarded inside runOnAppThread, which blocks the caller until the work finishes on the
 * player's application looper. Live-offset reads and writes and the renderer codec toggle go
 * through runOnPlaybackThread instead. Construction builds the player, then applies default
 * playback and seek parameters, a volume taken from the session store, and a paused start. The
 * listener sets mirror what was registered so release can detach them before releasing the player;
 * after that, listener and frame-listener calls are ignored.
 */
package app.playback3

import android.content.Context
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder

import com.bitmovin.media3.common.AudioAttributes
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.exoplayer.ExoPlayer
import com.bitmovin.media3.exoplayer.RendererCapabilities
import com.bitmovin.media3.exoplayer.SeekParameters
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.common.util.Util
import com.bitmovin.media3.exoplayer.source.MediaSource

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.exoplayer.video.VideoFrameMetadataListener

import player.state.SessionManager

import app.hls.ComponentFactory
import app.hls.createComponentFactory
import app.hls.toMillis
import app.playback3.PlayerComponent as ExtendedPlayerListener

import app.network.TrackedBuffer
import app.player.tracks.PlayerTrackSelector
import app.renderer.ReportingVideoRenderer
import app.renderer.ReportingRendererFactory
import app.events.EventEmitter3
import app.scope.ScopeFactory
import media.tracking.MediaPeriodTracker

import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

/**
 * A [PlayerController] backed by an [ExoPlayer] whose calls are run on the player's
 * application or playback thread.
 */
internal class ExoPlayerBridge(
    context: Context,
    store: SessionManager,
    scopeProvider: ScopeFactory,
    eventEmitter: EventEmitter3,
    trackSelector: PlayerTrackSelector,
    loadControl: AdaptiveBitrateController,
    analyticsCollector: MediaPeriodTracker,
    rendererReportProcessor: ExtendedPlayerListener,
    bandwidthMeter: TrackedBuffer,
    exoPlayerConfig: ExoPlayerConfig,
) : PlayerController {
    /**
     * At most one of surface and surfaceHolder is recorded, because setSurface and
     * setSurfaceHolder each clear the other.
     */
    private var surfaceHolder: SurfaceHolder? = null
    private var surface: Surface? = null
    /**
     * Set first in release. Once true, listener registration, listener removal and
     * setFrameListener return without touching the player.
     */
    private var released = false

    private var loadControl: AdaptiveBitrateController = loadControl
    private val rendererReportProcessor: ExtendedPlayerListener = rendererReportProcessor
    /**
     * Reads the config on every call rather than caching a value, and is handed to the renderer
     * factory in init.
     */
    private val bufferingSupplier: () -> Boolean = { exoPlayerConfig.shouldApplyTtmlRegionWorkaround }
    private val componentFactory: ComponentFactory = createComponentFactory()
    private val scope = scopeProvider.createMainScope()
    /**
     * Passed to the builder as the live playback speed control, so the latency getters and setter
     * below work on the same offsets the player targets.
     */
    private val positionTracker = componentFactory.createExoPlayer()
    /**
     * Lazy because player is only assigned in init; the first use is a runOnAppThread call in init
     * after build, when player already exists.
     */
    private val appThreadDispatcher by lazy {
        componentFactory.createHandlerDispatcher(
            player.applicationLooper,
            "ExoPlayer app thread dispatcher",
        )
    }
    private val playbackThreadDispatcher by lazy {
        componentFactory.createDispatcher(
            player.playbackLooper,
            "ExoPlayer playback thread dispatcher",
        )
    }
    /**
     * Immutable sets that are replaced on each change, so registering the same listener twice
     * leaves one entry. They record what must be removed from the player on release.
     */
    private var analyticsListeners = emptySet<AnalyticsListener>()
    private var eventListeners = emptySet<Player.Listener>()

    private val rendererReporter: ReportingRendererFactory
    private val player: ExoPlayer

    init {
        rendererReporter =
            componentFactory.createVideoRenderer(
                context,
                eventEmitter,
                rendererReportProcessor,
                bufferingSupplier,
                exoPlayerConfig.devicesThatRequireSurfaceWorkaround,
                exoPlayerConfig.enableVideoDecoderInitializationFallback,
                exoPlayerConfig.enableAudioDecoderInitializationFallback,
                exoPlayerConfig.forceReuseVideoCodecOnColorInfoMismatch,
            )

        // The codec selector is set on the renderer factory before that factory is handed to the
        // builder.
        if (exoPlayerConfig.preferSoftwareDecoding) {
            rendererReporter.setMediaCodecSelector(PreferredDecoderInfoSelector())
        }

        // Lazy preparation is off, so the player prepares every source in the playlist up front
        // rather than when each is reached. Audio focus and becoming-noisy handling follow the
        // config flags.
        val mediaPlayerBuilder =
            componentFactory
                .createRendererBuilder(context, rendererReporter)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter)
                .setUseLazyPreparation(false)
                .setAnalyticsCollector(analyticsCollector)
                .setAudioAttributes(AudioAttributes.DEFAULT, exoPlayerConfig.shouldHandleAudioFocus)
                .setHandleAudioBecomingNoisy(exoPlayerConfig.shouldHandleWhenAudioBecomingNoisy)
                .setLivePlaybackSpeedControl(positionTracker)

        // Both timeouts are optional. When one is null the builder keeps its own default;
        // otherwise the duration is converted to milliseconds.
        exoPlayerConfig.detachSurfaceTimeout?.let {
            mediaPlayerBuilder.setDetachSurfaceTimeoutMs(it.toMillis())
        }

        exoPlayerConfig.releasePlayerTimeout?.let {
            mediaPlayerBuilder.setReleaseTimeoutMs(it.toMillis())
        }

        player = mediaPlayerBuilder.build()

        reattachListeners()

        if (surface != null) {
            runOnAppThread {
                player.setVideoSurface(surface)
            }
        } else if (surfaceHolder != null) {
            runOnAppThread {
                player.setVideoSurfaceHolder(surfaceHolder)
            }
        }

        setPlaybackParameters(PlaybackParameters.DEFAULT)

        // The store keeps volume on a 0 to 100 scale, so a stored 75 becomes 0.75. A muted session
        // starts at 0 whatever its stored level.
        setVolume(
            if (store.sessionState.localVolume.value.muted) {
                0f
            } else {
                store.sessionState.localVolume.value.volume.toFloat() / 100f
            },
        )

        // The player starts paused, so callers must set play-when-ready to true to start playback.
        setPlayWhenReady(false)

        setSeekParameters(SeekParameters.DEFAULT)
    }

    /**
     * Blocks the calling thread until doWork returns on the application thread, then returns its
     * result. The immediate dispatcher runs the block in place when the caller is already on that
     * thread, and nested calls such as stop's setPlayWhenReady rely on this.
     */
    private fun <T> runOnAppThread(doWork: () -> T): T {
        return runBlocking(appThreadDispatcher.immediate) {
            doWork()
        }
    }

    /**
     * Uses the same blocking pattern, but dispatches onto the playback looper, where the player
     * uses the live speed control and the renderers.
     */
    private fun <T> runOnPlaybackThread(doWork: () -> T): T {
        return runBlocking(playbackThreadDispatcher) {
            doWork()
        }
    }

    /**
     * Rebuilds the current track selection parameters with only the audio type flag changed, so
     * all other constraints stay as they were.
     */
    private fun setAudioTrackDisabled(disabled: Boolean) {
        runOnAppThread {
            // Track type 1 is audio.
            player.trackSelectionParameters =
                player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(1, disabled).build()
        }
    }

    /**
     * Registers every remembered listener with the player; detachListeners undoes it.
     */
    private fun reattachListeners() {
        analyticsListeners.forEach(player::addAnalyticsListener)
        eventListeners.forEach(player::addListener)
    }

    private fun clearListeners() {
        analyticsListeners = emptySet()
        eventListeners = emptySet()
    }

    /**
     * Listeners are detached before release, so the player no longer holds them when it is
     * released.
     */
    private fun releasePlayer() {
        detachListeners()
        runOnAppThread {
            player.release()
        }
    }

    private fun detachListeners() {
        analyticsListeners.forEach(player::removeAnalyticsListener)
        eventListeners.forEach(player::removeListener)
    }

    /**
     * The flag is passed as ExoPlayer's reset-position argument. prepare follows at once, so
     * loading starts without a separate prepare call.
     */
    override fun setMediaSources(mediaSourceList: List<MediaSource>, enabled: Boolean) {
        runOnAppThread {
            player.setMediaSources(mediaSourceList, enabled)
            player.prepare()
        }
    }

    override fun addMediaSource(index: Int, mediaSource: MediaSource) {
        runOnAppThread {
            player.addMediaSource(index, mediaSource)
        }
    }

    /**
     * Removes by playlist index, so the indexes of later sources shift down by one.
     */
    override fun removeMediaSource(index: Int) {
        runOnAppThread { player.removeMediaItem(index) }
    }

    override fun prepare() {
        runOnAppThread { player.prepare() }
    }

    override fun getVideoFormat(): Format? {
        return player.videoFormat
    }

    override fun getAudioFormat(): Format? {
        return player.audioFormat
    }

    override fun getCurrentPosition(): Long {
        return runOnAppThread {
            player.currentPosition
        }
    }

    override fun getBufferedPosition(): Long {
        return runOnAppThread {
            player.bufferedPosition
        }
    }

    override fun getContentPosition(): Long {
        return runOnAppThread {
            player.contentPosition
        }
    }

    override fun setSeekParameters(value: SeekParameters) {
        runOnAppThread {
            player.seekParameters = value
        }
    }

    override fun getPlaybackLooper(): Looper {
        return player.playbackLooper
    }

    override fun getRendererType(index: Int): Int {
        return runOnAppThread {
            player.getRendererType(index)
        }
    }

    override fun getPlaybackState(): Int {
        return runOnAppThread {
            player.playbackState
        }
    }

    /**
     * Reports the same value as getPlaybackState.
     */
    override fun getPlayerState(): Int {
        return runOnAppThread {
            player.playbackState
        }
    }

    /**
     * The speed control keeps offsets in microseconds and they are returned in milliseconds, so
     * 3,000,000 becomes 3000. Util.usToMs passes an unset time through unchanged.
     */
    override fun getTargetLatencyTicks(): Long {
        return runOnPlaybackThread {
            Util.usToMs(positionTracker.targetLiveOffsetUs)
        }
    }

    /**
     * Converts milliseconds to microseconds, so 2500 becomes 2,500,000, and installs the result as
     * an override of the target live offset.
     */
    override fun setLatencyTicks(position: Long) {
        runOnPlaybackThread {
            positionTracker.setTargetLiveOffsetOverrideUs(Util.msToUs(position))
        }
    }

    override fun getMinLatencyTicks(): Long {
        return runOnPlaybackThread {
            Util.usToMs(positionTracker.minLiveOffsetUs)
        }
    }

    override fun getFallbackLatencyTicks(): Long = runOnPlaybackThread { Util.usToMs(positionTracker.fallbackLiveOffsetUs) }

    override fun seekToDefaultPosition() {
        runOnAppThread {
            player.seekToDefaultPosition()
        }
    }

    /**
     * Records the surface and forgets any holder, so the two are never both kept. Passing null
     * detaches video output from the player.
     */
    override fun setSurface(surface: Surface?) {
        this.surface = surface
        this.surfaceHolder = null
        runOnAppThread {
            player.setVideoSurface(surface)
        }
    }

    /**
     * Mirror of setSurface: records the holder and forgets any plain surface.
     */
    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        this.surfaceHolder = surfaceHolder
        this.surface = null
        runOnAppThread {
            player.setVideoSurfaceHolder(surfaceHolder)
        }
    }

    /**
     * Marks the bridge released first so later listener calls become no-ops. It then cancels the
     * main scope, disposes the report processor, detaches listeners and releases the player, and
     * finally empties the listener sets.
     */
    override fun release() {
        this.released = true
        scope.cancel()
        rendererReportProcessor.dispose()
        releasePlayer()
        clearListeners()
    }

    /**
     * Stops the player and also clears play-when-ready, so a later prepare does not resume
     * playback on its own.
     */
    override fun stop() {
        runOnAppThread {
            player.stop()
            setPlayWhenReady(false)
        }
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        runOnAppThread {
            player.playWhenReady = playWhenReady
        }
    }

    override fun getPlayWhenReady(): Boolean = player.playWhenReady

    /** The engine changes play-when-ready only on the bridge's requests. */
    override fun getPlayWhenReadyReason(): Int = com.bitmovin.media3.common.Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST

    override fun getPlaybackSuppressionReason(): Int = player.playbackSuppressionReason

    override fun disableAudioTrack() {
        setAudioTrackDisabled(true)
    }

    override fun enableAudioTrack() {
        setAudioTrackDisabled(false)
    }

    /**
     * Clamps to the range 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.
     */
    override fun setVolume(volume: Float) {
        runOnAppThread {
            player.volume = volume.coerceIn(0f, 1f)
        }
    }

    /**
     * Applies the given seek parameters for this single seek and then restores the previous ones.
     * All of it runs in one app-thread block, so no other call routed through the app thread runs
     * in between.
     */
    override fun seekTo(position: Long, seekParameters: SeekParameters) {
        runOnAppThread {
            val currentSeekParameters = player.seekParameters

            player.seekParameters = seekParameters

            player.seekTo(position)

            player.seekParameters = currentSeekParameters
        }
    }

    override fun seekTo(index: Int, position: Long) {
        runOnAppThread {
            player.seekTo(index, position)
        }
    }

    override fun seekTo(position: Long) {
        runOnAppThread {
            player.seekTo(position)
        }
    }

    override fun getPlaybackParameters(): PlaybackParameters {
        return runOnAppThread {
            player.playbackParameters
        }
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        runOnAppThread {
            player.playbackParameters = playbackParameters
        }
    }

    override fun getDuration(): Long {
        return runOnAppThread {
            player.duration
        }
    }

    override fun isPlaying(): Boolean {
        return runOnAppThread {
            player.isPlaying
        }
    }

    override fun isLoading(): Boolean {
        return runOnAppThread {
            player.isLoading
        }
    }

    override fun getCurrentTracks(): Tracks {
        return runOnAppThread {
            player.currentTracks
        }
    }

    override fun getCurrentTimeline(): Timeline {
        return runOnAppThread {
            player.currentTimeline
        }
    }

    /**
     * Ignored once released.
     */
    override fun setFrameListener(listener: VideoFrameMetadataListener) {
        if (released) return

        runOnAppThread {
            player.setVideoFrameMetadataListener(listener)
        }
    }

    override fun setRepeatMode(repeatMode: Int) {
        runOnAppThread {
            player.setRepeatMode(repeatMode)
        }
    }

    /**
     * Renderers are collected on the app thread, keeping only video-type renderers that are
     * ReportingVideoRenderer instances; others are skipped silently. The codec toggle then runs on
     * the playback thread, where those renderers are driven.
     */
    override fun setVideoRenderingEnabled(enabled: Boolean) {
        val videoRenderers =
            runOnAppThread {
                (0 until player.rendererCount).mapNotNull { index ->
                    // Track type 2 is video.
                    player.getRenderer(index).takeIf { it.trackType == 2 } as? ReportingVideoRenderer
                }
            }
        runOnPlaybackThread {
            videoRenderers.forEach { it.setCodecEnabled(enabled) }
        }
    }

    /**
     * The listener is recorded in eventListeners as well as added to the player, so release can
     * detach it. A null listener, or any call after release, does nothing.
     */
    override fun addListener(listener: Player.Listener?) {
        if (released || listener == null) return

        eventListeners += listener
        player.addListener(listener)
    }

    override fun removeListener(listener: Player.Listener?) {
        if (released || listener == null) return

        eventListeners -= listener
        player.removeListener(listener)
    }

    /**
     * Analytics listeners follow the same bookkeeping as event listeners, so release detaches them
     * too.
     */
    override fun addAnalyticsListener(listener: AnalyticsListener?) {
        if (released || listener == null) return

        analyticsListeners += listener
        player.addAnalyticsListener(listener)
    }

    override fun removeAnalyticsListener(listener: AnalyticsListener?) {
        if (released || listener == null) return

        analyticsListeners -= listener
        player.removeAnalyticsListener(listener)
    }

    /**
     * Builds one capabilities entry per renderer, in renderer index order. The nested app-thread
     * call in getRendererCount runs in place because it is already on that thread.
     */
    override fun getRendererCapabilities(): Array<RendererCapabilities> {
        return runOnAppThread {
            (0 until getRendererCount()).map {
                player.getRenderer(it).capabilities
            }.toTypedArray()
        }
    }

    override fun getRendererCount(): Int {
        return runOnAppThread {
            player.rendererCount
        }
    }
}
