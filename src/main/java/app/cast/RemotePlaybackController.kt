/*
 * The listeners registered at construction share two flags. resumePlaying is captured while
 * casting waits for a device, and playbackStarted is set by Playing; both shape the playlist load
 * sent to the remote loader once casting starts. When casting stops, local playback resumes only
 * if the session is active and the app is in the foreground, and the local position is then synced
 * from the remote player. detachListeners unregisters all four listeners.
 */
package app.cast

import app.event.PlayerEvent2 as PrivateCastEvent
import app.events.CastEventEmitter
import app.events.EventEmitter3
import app.playback2.isActive
import app.playback4.CastPlayer
import app.playback4.PlaybackControls
import app.playback4.PlayerAdapter
import app.playback4.PlaylistSources
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import player.state.SessionStore
import playlist.Playlist2

/**
 * Reacts to local [PlayerEvent]s and the cast-stopping signal from [CastEventEmitter]
 * to hand playback over between the local player and the cast device.
 */
internal class RemotePlaybackController(
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val sourceProvider: PlaylistSources,
    private val playlist: Playlist2,
    private val localPlaybackService: PlaybackControls,
    private val localPlayer: PlayerAdapter,
    private val remoteSourceLoader: CastSourceLoader,
    private val remotePlayer: CastPlayer,
    private val castEventEmitter: CastEventEmitter,
) {

    /**
     * Captured just before the local player is paused, so it records whether playback was running
     * before casting took over.
     */
    private var resumePlaying = false
    /**
     * Nothing here resets this flag, so after the first Playing event every later cast start uses
     * the local current time.
     */
    private var playbackStarted = false

    private val playingListener: (PlayerEvent.Playing) -> Unit = {
        playbackStarted = true
    }

    private val castStoppingListener: (PrivateCastEvent.CastStopping) -> Unit = {
        if (store.sessionHolder.playback.value.isActive && !store.sessionState.isAppInBackground.value) {
            localPlaybackService.play()
        }

        val sourceId = sourceProvider.activeSource
        if (sourceId == null) {
            // Live streams are aligned by time shift rather than by absolute position, both with
            // and without an active source.
            if (remotePlayer.isLive) {
                localPlayer.timeShift(remotePlayer.timeShift)
            } else {
                localPlayer.seek(remotePlayer.currentTime)
            }
        } else {
            if (remotePlayer.isLive) {
                localPlayer.timeShift(remotePlayer.timeShift)
            } else {
                // With an active source, a VOD position is applied through the playlist so that
                // the seek targets that source.
                playlist.seek(sourceId, remotePlayer.currentTime)
            }
        }
    }

    private val castStartedListener: (PlayerEvent.CastStarted) -> Unit = { castStarted ->
        val sourceId = sourceProvider.activeSource
        remoteSourceLoader.loadPlaylist(
            PlaylistConfig(sourceProvider.sources),
            localPlayer.playbackSpeed.toDouble(),
            resumePlaying,
            startOffset = when {
                // Before any playback, the start offset comes from the active source's options, or
                // is null when there is no active source or it has no options.
                playbackStarted -> localPlayer.currentTime
                else -> sourceId?.config?.options?.let(::resolveStartOffset)
            },
        )
    }

    private val castWaitingForDeviceListener: (PlayerEvent.CastWaitingForDevice) -> Unit = {
        resumePlaying = localPlayer.isPlaying
        localPlaybackService.pause()
    }

    init {
        eventEmitter.on(PlayerEvent.Playing::class, playingListener)
        eventEmitter.on(PlayerEvent.CastStarted::class, castStartedListener)
        eventEmitter.on(PlayerEvent.CastWaitingForDevice::class, castWaitingForDeviceListener)
        castEventEmitter.addListener(PrivateCastEvent.CastStopping::class, castStoppingListener)
    }

    fun detachListeners() {
        eventEmitter.off(playingListener)
        eventEmitter.off(castWaitingForDeviceListener)
        eventEmitter.off(castStartedListener)
        castEventEmitter.removeListener(castStoppingListener)
    }
}
