/*
 * Turns the player's decoder format changes into playback-quality actions on the session store,
 * and turns the store's later quality changes into video and audio quality-changed player events.
 * Analytics callbacks and changes of the active source id both dispatch SetPlaybackVideoQuality or
 * SetPlaybackAudioQuality. Four coroutines in one scope collect the store flows. The collectors
 * for the quality flows emit events that pair the new value with the last one they saw.
 * Construction registers the listener and starts the collectors; dispose sets a flag, unregisters
 * the listener and cancels the scope.
 */
package activeperiod

import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import app.events.EventEmitter3
import app.playback3.PlayerController
import app.playback4.PlaylistSources
import app.quality.toVideoQuality
import app.scope.ScopeFactory
import app.audio.tracks.createAudioQuality
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.media3.exoplayer.DecoderReuseEvaluation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import lifecycle.CastDisposable
import com.bitmovin.media3.common.Format
import player.state.PlayerAction
import player.state.SessionStore

internal class PlaybackEventBridge(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val sourceProvider: PlaylistSources,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: PlayerController,
) : CastDisposable {
    /**
     * Owns all four collector coroutines, so cancelling it in dispose stops every store
     * subscription at once.
     */
    private val scope = scopeProvider.createScope()
    /**
     * Read by both analytics callbacks, which return without dispatching once dispose has set it.
     */
    private var disposed = false

    // Last reported qualities, sent as the previous value of the quality-changed events.
    private var videoQuality: VideoQuality? = null
    private var audioQuality: AudioQuality? = null

    private val listener =
        object : AnalyticsListener {
            override fun onVideoInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                format: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?,
            ) {
                // Set first in dispose, so a callback that still arrives makes no store update.
                if (disposed) return

                // Only format changes of the currently playing window are relevant.
                if (eventTime.currentWindowIndex != eventTime.windowIndex) return

                // The format is mapped against the active source's config, and the store update
                // reaches listeners only through the video quality collector.
                store.dispatch(
                    PlayerAction.SetPlaybackVideoQuality(
                        format.toVideoQuality(currentSourceConfig()),
                    ),
                )
            }

            override fun onAudioInputFormatChanged(
                eventTime: AnalyticsListener.EventTime,
                audioFormat: Format,
                decoderReuseEvaluation: DecoderReuseEvaluation?,
            ) {
                if (disposed) return

                // Only format changes of the currently playing window are relevant.
                if (eventTime.currentWindowIndex != eventTime.windowIndex) return

                store.dispatch(
                    PlayerAction.SetPlaybackAudioQuality(
                        createAudioQuality(audioFormat, currentSourceConfig()),
                    ),
                )
            }
        }

    /**
     * The listener is added before the collectors are launched, and each collector runs in the
     * shared scope.
     */
    init {
        exoPlayer.addAnalyticsListener(listener)
        observeSubtitleChanges()
        observeSourceChanges()
        observeVideoQuality()
        observeAudioQuality()
    }

    private fun observeSubtitleChanges() {
        scope.launch {
            store.getSessionHolder().activeSourceId.source.collect {
                // When the player has no current video format, this source change is ignored and
                // nothing is dispatched.
                val mediaSourceEvent = exoPlayer.getVideoFormat() ?: return@collect
                // Re-publish the video quality of the current format when the active source changes.
                store.dispatch(
                    PlayerAction.SetPlaybackVideoQuality(
                        mediaSourceEvent.toVideoQuality(currentSourceConfig()),
                    ),
                )
            }
        }
    }

    private fun observeAudioQuality() {
        scope.launch {
            // Skip the first emission; events are only sent for later changes.
            store
                .getSessionHolder()
                .playbackAudioQuality
                .source
                .drop(1)
                .collect {
                    // The previous value is null on the first reported change, because the field
                    // starts null and the first store value is dropped. For example, with store
                    // values q0, q1, q2 the events are (null, q1) and then (q1, q2).
                    eventEmitter.emit(PlayerEvent.AudioPlaybackQualityChanged(audioQuality, it))
                    // Updated after emitting, so the next event carries this value as the previous
                    // one.
                    audioQuality = it
                }
        }
    }

    private fun observeVideoQuality() {
        scope.launch {
            // Skip the first emission; events are only sent for later changes.
            store
                .getSessionHolder()
                .playbackVideoQuality
                .source
                .drop(1)
                .collect {
                    // As with audio, the first event after construction has a null previous
                    // quality.
                    eventEmitter.emit(PlayerEvent.VideoPlaybackQualityChanged(videoQuality, it))
                    videoQuality = it
                }
        }
    }

    private fun observeSourceChanges() {
        scope.launch {
            store.getSessionHolder().activeSourceId.source.collect {
                // When the player has no current audio format, this source change is ignored and
                // nothing is dispatched.
                val mediaSourceEvent = exoPlayer.getAudioFormat() ?: return@collect
                // Re-publish the audio quality of the current format when the active source changes.
                store.dispatch(
                    PlayerAction.SetPlaybackAudioQuality(
                        createAudioQuality(mediaSourceEvent, currentSourceConfig()),
                    ),
                )
            }
        }
    }

    // Config of the currently active source.
    private fun currentSourceConfig(): SourceConfig =
        sourceProvider
            .getSource(store.getSessionHolder().activeSourceId.value)
            .config

    /**
     * The flag is set before the listener is removed and the scope is cancelled. After this no
     * further actions are dispatched and no quality events are emitted.
     */
    override fun dispose() {
        disposed = true
        exoPlayer.removeAnalyticsListener(listener)
        scope.cancel()
    }
}
