/*
 * Keeps the active source's sync target in step with player events and re-emits the metadata it
 * reports as PlayerEvent.Metadata. Construction hooks a shared MetadataEventForwarder into the
 * player and renderer processor, wires the current target and subscribes the handlers; dispose
 * undoes all three. Seek and TimeShift disable the target, while Seeked, TimeShifted and the first
 * Playing re-enable it at the playback time. Each TimeChanged is pushed to the target on a
 * coroutine scope that dispose cancels.
 */
package app.playback.sync

import com.bitmovin.player.api.event.PlayerEvent
import app.events.EventEmitter3
import app.hls.PlaybackComponent as SyncTarget
import app.hls.toTimestamp
import app.playback3.PlayerComponent as ExtendedPlayerListener
import app.playback3.PlayerController
import app.playback4.PlayerSource as InternalSource
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import player.state.SessionStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.CastDisposable

internal class PlaybackSyncController(scopeProvider: ScopeFactory, private val store: SessionStore, private val eventEmitter: EventEmitter3, private val sourceProvider: PlaylistSources, private val exoPlayer: PlayerController, private val rendererReportProcessor: ExtendedPlayerListener) : CastDisposable {

    private val metadataListener = MetadataEventForwarder(scopeProvider, store, sourceProvider, eventEmitter, exoPlayer)
    private val syncScope = scopeProvider.createScope()
    // Whether the next Playing event restarts the sync target
    private var canSync = true

    init
    {
        exoPlayer.addAnalyticsListener(metadataListener)
        rendererReportProcessor.addMetadataListener(metadataListener)
        // With no previous target at construction, only the active source's target, if any, is
        // attached and enabled.
        swapSyncTargets(oldTarget = null, newTarget = currentSyncTarget())

        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        eventEmitter.on(PlayerEvent.Playing::class, ::onPlaying)
        eventEmitter.on(PlayerEvent.TimeShifted::class, ::onTimeShifted)
        eventEmitter.on(PlayerEvent.TimeShift::class, ::onTimeShift)
        eventEmitter.on(PlayerEvent.Seeked::class, ::onSeeked)
        eventEmitter.on(PlayerEvent.Seek::class, ::onSeek)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition)
    {
        // Both sources must be InternalSource or the cast throws; canSync is then re-armed so the
        // next Playing restarts sync.
        swapSyncTargets(oldTarget = (event.from as InternalSource).playbackState, newTarget = (event.to as InternalSource).playbackState)
        canSync = true
    }

    private fun onPlaying(event: PlayerEvent.Playing)
    {
        // Example: Playing at 12.5 enables the target, seeks it to 12.5 and clears canSync, so
        // later Playing events do nothing until a transition or playback finish.
        if (!canSync) return

        restartSync(time = event.time)
    }

    private fun onTimeShifted(event: PlayerEvent.TimeShifted)
    {
        // Reads the stored playback time and ignores canSync.
        restartSync(time = store.sessionHolder.playbackTime.value)
    }

    private fun onSeeked(event: PlayerEvent.Seeked)
    {
        restartSync(time = store.sessionHolder.playbackTime.value)
    }

    private fun onSeek(event: PlayerEvent.Seek)
    {
        disableSync()
    }

    private fun onTimeShift(event: PlayerEvent.TimeShift)
    {
        disableSync()
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished)
    {
        // Starts the target as a transition away from it would, and re-arms canSync.
        currentSyncTarget()?.start()
        canSync = true
    }

    private fun onTimeChanged(event: PlayerEvent.TimeChanged)
    {
        val sync = currentSyncTarget() ?: return
        // Updates run asynchronously on syncScope, so cancelling it in dispose drops any still
        // pending.
        syncScope.launch {
            sync.update(event.time.toTimestamp())
        }
    }

    private fun onMetadataEncountered(time: Long, metadata: MetadataHolder)
    {
        eventEmitter.emit(PlayerEvent.Metadata(metadata = metadata.metadata, type = metadata.type))
    }

    private fun restartSync(time: Double?)
    {
        canSync = false
        if (time == null)
        {
            currentSyncTarget()?.enable()
        }
        else
        {
            currentSyncTarget()?.enable()
            currentSyncTarget()?.seek(time.toTimestamp())
        }
    }

    private fun disableSync()
    {
        currentSyncTarget()?.disable()
    }

    private fun currentSyncTarget(): SyncTarget?
    {
        // Null when no source is active, which turns every sync call into a no-op.
        val source = sourceProvider.findActiveSource() ?: return null
        return source.playbackState
    }

    private fun swapSyncTargets(oldTarget: SyncTarget?, newTarget: SyncTarget?)
    {
        if (oldTarget != null)
        {
            // The empty listener stops the outgoing target from emitting metadata for a source no
            // longer active.
            oldTarget.setListener { _, _ -> }
            oldTarget.start()
        }
        if (newTarget != null)
        {
            // The arguments are cast, so a target reporting other types throws here.
            newTarget.setListener { time, metadata -> onMetadataEncountered(time as Long, metadata as MetadataHolder) }
            newTarget.enable()
        }
    }

    override fun dispose()
    {
        metadataListener.dispose()
        syncScope.cancel()

        rendererReportProcessor.addMetadataListener(null)
        exoPlayer.removeAnalyticsListener(metadataListener)

        eventEmitter.off(::onPlaylistTransition)
        eventEmitter.off(::onPlaying)
        eventEmitter.off(::onTimeShifted)
        eventEmitter.off(::onTimeShift)
        eventEmitter.off(::onSeeked)
        eventEmitter.off(::onSeek)
        eventEmitter.off(::onPlaybackFinished)
        eventEmitter.off(::onTimeChanged)
    }
}
