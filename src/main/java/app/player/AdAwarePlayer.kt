/*
 * Wraps a Bitmovin Player by delegation and passes its playback and source events on to a set of
 * AdEventListener callbacks. Each handler is subscribed once in init and calls every registered
 * listener, while TimeChanged events go to a TimeTracker. loadUrl and loadSource tell listeners
 * about the new source before loading it. They then re-arm pendingStart so that the next Play
 * reports onAdBreakStarted instead of onPlay.
 */
package app.player

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.event.on
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType

import ads2.AdEventListener

import app.playback4.createSource

class AdAwarePlayer(private val player: Player) : Player by player {

    /**
     * Add and remove replace this immutable set, so a duplicate add is ignored and a change made
     * during a dispatch only applies from the next event.
     */
    private var videoAdPlayerCallbacks = setOf<AdEventListener>()

    /**
     * Given bound property references rather than values, so every read through them sees the
     * current listener set, position and duration.
     */
    private val timeTracker =
        TimeTracker(
            this::videoAdPlayerCallbacks,
            this::currentTime,
            this::duration,
        )

    // True until the first Play event after a source has been loaded.
    private var pendingStart = true

    init {
        on<PlayerEvent.Error>(this::onError)
        on<PlayerEvent.Paused>(this::onPaused)
        on<PlayerEvent.Play>(this::onPlay)
        on<PlayerEvent.Playing>(this::onPlaying)
        on<PlayerEvent.PlaybackFinished>(this::onPlaybackFinished)
        on<SourceEvent.Loaded>(this::onSourceLoaded)
        on<PlayerEvent.TimeChanged>(this::onTimeChanged)
    }

    private fun notifyErrors() {
        videoAdPlayerCallbacks.forEach { it.onReady() }
    }

    private fun onError(e: PlayerEvent.Error) = notifyErrors()

    private fun onPaused(paused: PlayerEvent.Paused) = videoAdPlayerCallbacks.forEach { it.onPaused(paused.time) }

    private fun onPlay(play: PlayerEvent.Play) {
        // pendingStart starts as true, so the first Play, even one before any loadSource call,
        // also reports onAdBreakStarted.
        if (pendingStart) {
            videoAdPlayerCallbacks.forEach { it.onAdBreakStarted() }
        } else {
            videoAdPlayerCallbacks.forEach { it.onPlay(play.time) }
        }
        pendingStart = false
    }

    private fun onPlaybackFinished(playbackFinished: PlayerEvent.PlaybackFinished) = videoAdPlayerCallbacks.forEach { it.onAdEnded() }

    private fun onPlaying(playing: PlayerEvent.Playing) = videoAdPlayerCallbacks.forEach { it.onPlaying(playing.time) }

    private fun onTimeChanged(e: PlayerEvent.TimeChanged) = timeTracker.update(e)

    private fun onSourceLoaded(loaded: SourceEvent.Loaded) = videoAdPlayerCallbacks.forEach { it.onAdSkipped() }

    fun loadUrl(url: String) {
        // A URL that SourceConfig.fromUrl rejects with IllegalArgumentException is loaded as a
        // progressive source instead.
        val config = try {
            SourceConfig.fromUrl(url)
        } catch (e: IllegalArgumentException) {
            SourceConfig(
                url = url,
                type = SourceType.Progressive,
            )
        }
        loadSource(createSource(config))
    }

    fun addCallback(videoAdPlayerCallback: AdEventListener) {
        videoAdPlayerCallbacks = videoAdPlayerCallbacks.plus(videoAdPlayerCallback)
    }

    fun removeCallback(videoAdPlayerCallback: AdEventListener) {
        videoAdPlayerCallbacks = videoAdPlayerCallbacks.minus(videoAdPlayerCallback)
    }

    fun loadSource(source: Source) {
        videoAdPlayerCallbacks.forEach { callback ->
            callback.onSourceChanged(
                sourceConfig = source.config,
            )
        }
        load(source)
        // Set after load so that the next Play is reported as the start of the new source.
        pendingStart = true
    }
    fun notifyReset() {
        videoAdPlayerCallbacks.forEach { it.onAdStarted() }
    }
}
