package app.cast

import ag.b_2
import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import app.event.PlayerEvent2
import app.events.CastEventEmitter
import events.EventEmitter
import app.events.MetadataListener
import app.events.PrivateEventEmitter
import hls.millisecondsToSeconds
import lifecycle.CastDisposable
import player.PlayerState
import app.events2.MainThreadDispatcher.runOnMainThread
import kotlin.reflect.KClass

@Suppress("TooManyFunctions")
internal class CastEventRelay(
    private val castContext: b_2,
    private val playlistStateAggregator: CastStateListener,
    private val eventEmitter: CastEventEmitter,
    private val publicEventEmitter: EventEmitter,
    private val mainHandler: Handler,
) : CastDisposable, PrivateEventEmitter {
    private var disposed: Boolean = false

    var state = PlayerState()
        private set

    /** Updates state and notifies listener when playback is progressing. */
    private val progressListener =
        RemoteMediaClient.ProgressListener { positionMs, _ ->
            if (disposed) return@ProgressListener
            val remoteMediaClient =
                getRemoteMediaClient(castContext)
                    ?: return@ProgressListener
            // The position arrives in milliseconds and is stored in seconds, so 1500 becomes 1.5.
            updateState(remoteMediaClient, time = positionMs.millisecondsToSeconds())
            // A full state snapshot is emitted on every progress tick, roughly every 500 ms.
            eventEmitter.emit(PlayerEvent2.PlayerState(state))
        }

    /** Listens to updates and errors of the [RemoteMediaClient]. */
    private val statusListener =
        object : RemoteMediaClient.Callback() {
            override fun onMediaError(error: MediaError) {
                reportMediaError(publicEventEmitter, error)
            }

            override fun h() {
                if (disposed) return
                val client = getRemoteMediaClient(castContext)
                playlistStateAggregator.attach(client)
            }

            override fun p() {
                if (disposed) return
                val remoteMediaClient =
                    getRemoteMediaClient(castContext) ?: run {
                        // With no client left, the aggregator is detached so it stops reading a
                        // stale client.
                        playlistStateAggregator.attach(null)
                        return
                    }

                playlistStateAggregator.attach(remoteMediaClient)

                // Both lists are read once and reused for the emitted events and the track
                // selection, so the events and the state agree.
                val availableAudios = remoteMediaClient.getQueueItemList()
                val availableSubtitles = remoteMediaClient.getMediaItemList()

                eventEmitter.emit(
                    PlayerEvent2.GetAvailableAudio(availableAudios.toTypedArray()),
                )
                eventEmitter.emit(
                    PlayerEvent2.GetAvailableSubtitles(availableSubtitles.toTypedArray()),
                )

                val selectedSubtitle =
                    remoteMediaClient.l().selectSubtitleTrack(availableSubtitles)
                val selectedAudio =
                    remoteMediaClient.l().selectAudioTrack(availableAudios)

                updateState(
                    remoteMediaClient,
                    subtitleTrack = selectedSubtitle,
                    audioTrack = selectedAudio,
                )
                eventEmitter.emit(PlayerEvent2.PlayerState(state))
            }
        }

    init {
        publicEventEmitter.on(PlayerEvent.CastStarted::class, ::onCastStarted)
        publicEventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
        // Attach the listeners to the remote media client of the current session.
        mainHandler.runOnMainThread {
            // Listener registration runs on the main thread; if no session or client exists yet,
            // onCastStarted attaches them later.
            val client = castContext.e().d()?.r() ?: return@runOnMainThread
            // Progress updates are requested every 500 ms.
            client.addProgressListener(progressListener, 500L)
            client.H(statusListener)
        }
    }

    override fun dispose() {
        // Set first so callbacks still queued on the main thread return early instead of touching
        // state.
        disposed = true
        publicEventEmitter.off(::onCastStarted)
        publicEventEmitter.off(::onCastStopped)
        mainHandler.runOnMainThread {
            val client = castContext.e().d()?.r() ?: return@runOnMainThread
            client.removeProgressListener(progressListener)
            client.V(statusListener)
        }
    }

    private fun onCastStarted(event: PlayerEvent.CastStarted) {
        // A start event that arrives after dispose must not re-attach listeners.
        if (disposed) return
        // Attach all listeners to the current remote media client,
        // or emit a warning if there is none.
        getRemoteMediaClient(castContext)?.let {
            // Remove listeners that may already be attached.
            it.removeProgressListener(progressListener)
            // Removing first keeps listeners from being registered twice when init already
            // attached them to the same client.
            it.V(statusListener)
            // Then add them.
            it.addProgressListener(progressListener, 500L)
            it.H(statusListener)
            playlistStateAggregator.attach(it)
        } ?: run {
            // A missing client is reported as a warning rather than failing.
            publicEventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.General,
                    "Could not attach listeners to remote media client.",
                ),
            )
        }
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        resetState()
    }

    fun updateState(
        remoteMediaClient: RemoteMediaClient,
        time: Double? = null,
        subtitleTrack: SubtitleTrack? = null,
        audioTrack: AudioTrack? = null,
    ) {
        // Get the new player state
        synchronized(state) {
            // Replaces the whole state object while holding the old one's lock; another caller
            // that arrives after the swap locks the new object, so the lock does not fully
            // serialise updates.
            state =
                state.updatePlaybackState(
                    remoteMediaClient.l(),
                    subtitleTrack,
                    audioTrack,
                    time,
                )
        }
    }

    fun resetState() {
        synchronized(state) {
            // The aggregator is reset together with the state so playlist data from the stopped
            // session is not kept.
            state = PlayerState()
            playlistStateAggregator.reset()
        }
    }

    override fun subscribe(action: (PlayerEvent2) -> Unit) {
        eventEmitter.subscribe(action)
    }

    override fun subscribeForClass(
        eventClass: Class<out PlayerEvent2>,
        eventListener: MetadataListener,
    ) = eventEmitter.subscribeForClass(eventClass, eventListener)

    override fun unsubscribe(eventListener: MetadataListener) {
        eventEmitter.unsubscribe(eventListener)
    }

    override fun subscribeForEventClass(
        eventClass: KClass<out PlayerEvent2>,
        action: (PlayerEvent2) -> Unit,
    ) {
        eventEmitter.subscribeForEventClass(eventClass, action)
    }
}
