/*
 * Mirrors the cast receiver's remote media client into a local PlayerState and republishes it as
 * private events. Listeners are attached on the main thread at construction and again on each
 * CastStarted event. The progress listener updates only the playback time. The status callback
 * also publishes the available audio and subtitle lists and the selected tracks, and hands the
 * client to the playlist aggregator. CastStopped resets the state; dispose raises a flag that
 * makes the progress, metadata and status handlers return early, then detaches them. The
 * PrivateEventEmitter methods forward to the cast event emitter.
 */
package app.cast

import com.google.android.gms.cast.framework.CastContext
import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import app.event.PlayerEvent2
import app.events.CastEventEmitter
import app.events.EventEmitter3 as EventEmitter
import app.events.MetadataListener
import app.events.PrivateEvent
import app.events.PrivateEventEmitter
import app.hls.toSeconds as millisecondsToSeconds
import app.cast.CastMediaUtils.getMediaItemList
import app.cast.CastMediaUtils.getQueueItemList
import app.cast.CastMediaUtils.reportMediaError
import lifecycle.CastDisposable
import player.PlayerState
import app.events2.MainThreadDispatcher.runOnMainThread
import kotlin.reflect.KClass

@Suppress("TooManyFunctions")
internal class CastEventRelay(
    private val castContext: CastContext,
    private val playlistStateAggregator: CastStateListener,
    private val eventEmitter: CastEventEmitter,
    private val publicEventEmitter: EventEmitter,
    private val mainHandler: Handler,
) : CastDisposable, PrivateEventEmitter {
    /**
     * Set before the listeners are detached, because detaching is posted to the main handler and
     * queued callbacks can still arrive until then.
     */
    private var disposed: Boolean = false

    /**
     * Always replaced by a new value instead of changed in place; only this class assigns it,
     * while others read it.
     */
    var state = PlayerState()
        private set

    /** Updates state and notifies listener when playback is progressing. */
    private val progressListener =
        RemoteMediaClient.ProgressListener { positionMs, _ ->
            if (disposed) return@ProgressListener
            val remoteMediaClient =
                castContext.getRemoteMediaClient()
                    ?: return@ProgressListener
            // Only the time is given, converted from milliseconds to seconds, so the track
            // arguments stay null for progress updates.
            updateState(remoteMediaClient, time = positionMs.millisecondsToSeconds())
            eventEmitter.emit(PlayerEvent2.PlayerState(state))
        }

    /** Listens to updates and errors of the [RemoteMediaClient]. */
    private val statusListener =
        object : RemoteMediaClient.Callback() {
            override fun onMediaError(error: MediaError) {
                reportMediaError(publicEventEmitter, error)
            }

            override fun onMetadataUpdated() {
                if (disposed) return
                val client = castContext.getRemoteMediaClient()
                // The client may be null here and is passed on as is.
                playlistStateAggregator.attach(client)
            }

            override fun onStatusUpdated() {
                if (disposed) return
                val remoteMediaClient =
                    castContext.getRemoteMediaClient() ?: run {
                        // Without a client the aggregator is told with null, and no lists or state
                        // are emitted.
                        playlistStateAggregator.attach(null)
                        return
                    }

                playlistStateAggregator.attach(remoteMediaClient)

                // The queue item list serves as the audio list and the media item list as the
                // subtitle list; both are emitted before selection so listeners receive the lists
                // ahead of the state that refers to them.
                val availableAudios = remoteMediaClient.getQueueItemList()
                val availableSubtitles = remoteMediaClient.getMediaItemList()

                eventEmitter.emit(
                    PlayerEvent2.GetAvailableAudio(availableAudios.toTypedArray()),
                )
                eventEmitter.emit(
                    PlayerEvent2.GetAvailableSubtitles(availableSubtitles.toTypedArray()),
                )

                // Each selection is chosen from the client's current mediaStatus among the lists
                // just built.
                val selectedSubtitle =
                    selectSubtitleTrack(remoteMediaClient.mediaStatus, availableSubtitles)
                val selectedAudio =
                    selectAudioTrack(remoteMediaClient.mediaStatus, availableAudios)

                updateState(
                    remoteMediaClient,
                    subtitleTrack = selectedSubtitle,
                    audioTrack = selectedAudio,
                )
                // Emitted only after the state holds the new tracks.
                eventEmitter.emit(PlayerEvent2.PlayerState(state))
            }
        }

    init {
        // Registered by function reference so dispose can remove the same handlers with off.
        publicEventEmitter.on(PlayerEvent.CastStarted::class, ::onCastStarted)
        publicEventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
        // Attach the listeners to the remote media client of the current session.
        runOnMainThread(mainHandler) {
            // If no client exists yet, nothing is attached here and onCastStarted attaches later.
            val client = castContext.getRemoteMediaClient() ?: return@runOnMainThread
            // Progress updates are requested every 500 ms.
            client.addProgressListener(progressListener, 500L)
            client.registerCallback(statusListener)
        }
    }

    override fun dispose() {
        disposed = true
        // No further cast start or stop events reach this relay after these two calls.
        publicEventEmitter.off(::onCastStarted)
        publicEventEmitter.off(::onCastStopped)
        runOnMainThread(mainHandler) {
            val client = castContext.getRemoteMediaClient() ?: return@runOnMainThread
            client.removeProgressListener(progressListener)
            client.unregisterCallback(statusListener)
        }
    }

    private fun onCastStarted(event: PlayerEvent.CastStarted) {
        if (disposed) return
        // Attach all listeners to the current remote media client,
        // or emit a warning if there is none.
        castContext.getRemoteMediaClient()?.let {
            // Remove listeners that may already be attached.
            it.removeProgressListener(progressListener)
            it.unregisterCallback(statusListener)
            // Then add them.
            it.addProgressListener(progressListener, 500L)
            it.registerCallback(statusListener)
            playlistStateAggregator.attach(it)
        } ?: run {
            // Without a client the relay cannot follow the receiver, so only a warning is emitted.
            publicEventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.General,
                    "Could not attach listeners to remote media client.",
                ),
            )
        }
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        // Runs even after dispose, since it has no disposed check.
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
            // The client's current mediaStatus and any null arguments are passed to
            // updatePlaybackState, which builds the new state from the previous one.
            state =
                CastMediaUtils.updatePlaybackState(
                    state, remoteMediaClient.mediaStatus,
                    subtitleTrack,
                    audioTrack,
                    time,
                )
        }
    }

    fun resetState() {
        synchronized(state) {
            state = PlayerState()
            // Clears the aggregator together with the state so playlist data from a finished
            // session is not carried over.
            playlistStateAggregator.reset()
        }
    }

    /**
     * Private event traffic goes straight to the cast event emitter; this class adds no filtering.
     */
    override fun dispatch(event: PrivateEvent) = eventEmitter.dispatch(event)

    override fun unsubscribe(action: (PrivateEvent) -> Unit) {
        eventEmitter.unsubscribe(action)
    }

    override fun subscribeForClass(
        eventClass: Class<out PrivateEvent>,
        eventListener: MetadataListener,
    ) = eventEmitter.subscribeForClass(eventClass, eventListener)

    override fun unsubscribe(eventListener: MetadataListener) {
        eventEmitter.unsubscribe(eventListener)
    }

    override fun subscribeForEventClass(
        eventClass: KClass<out PrivateEvent>,
        action: (PrivateEvent) -> Unit,
    ) {
        eventEmitter.subscribeForEventClass(eventClass, action)
    }
}
