/*
 * Implements the player interface over a local player and an optional cast player, wiring together
 * the services passed in at construction. Construction loads the playlist into the local source
 * loader and, if present, into the cast playlist at the remote player's speed. Commands such as
 * play, pause and seek go through selectPlayer, which prefers the remote player while casting or
 * while a cast session is active. Most read-only properties go through selectRemotePlayer, which
 * switches only once casting is under way. Cast-related collaborators are nullable and are
 * null-checked wherever this class uses them. dispose tears the components down first and emits
 * Inactive last.
 */
package app.playback4

import app.events.EventEmitter3
import app.lowlatency.CastAwareLowLatency
import app.playback.sync.PlaybackSyncController as MetadataService
import app.vr.CastAwareVr
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.vr.VrApi
import impression.ImpressionReporter as ImpressionTracker
import player.state.PlayerAction
import player.state.PlayerStore2 as PlayerStore
import player.state.SessionStore
import app.playback4.PlaylistSourceManager as PlaylistSourceLoader
import app.playback4.PlayerAdapter as LocalPlayer
import playlist.TransitionObserver as PlaylistTransitioning
import app.live.PlayheadSeekController as PlayheadModeProcessing
import playlist.Playlist2 as PlaylistApiInternal
import app.buffer.PlayerBufferSync as BufferSettingsProcessing
import app.playback5.PlayerEventForwarder as ActivePeriodTranslator
import activeperiod.PlaybackEventBridge as PlaybackQualityTranslator
import app.subtitle2.SubtitleSync as SubtitleHandler
import app.live.PlaybackTimeSync as PlaybackTimeTranslator
import app.playback4.StartOffsetController as StartOffsetService
import app.cast.CastPlaybackControl as RemoteControlInternal
import app.cast.CastSourceLoader as CastPlaylist
import app.subtitle2.CastSubtitleSync as CastSubtitleHandler
import app.audio.CastAudioTrackSync as CastAdHandler
import app.playback4.PlayerStatus as PlayerInternal
import app.player.PlaybackApi as PlaybackControl
import app.playback4.CastPlayer as RemotePlayer
import app.cast.RemotePlaybackController as RemoteSession

internal class PlayerImpl(
    playlistConfig : PlaylistConfig,
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val sourceRegistry: PlayerSourceApi,
    private val sourceProvider: PlaylistSources,
    localSourceLoader: PlaylistSourceLoader,
    private val localPlayer: LocalPlayer,
    private val impressionTracker: ImpressionTracker?,
    private val playlistTransitioningService: PlaylistTransitioning,
    private val exoPlayerPlaybackStateTranslator: PlaybackEventListener,
    private val playbackProcessingService: PlaybackStateProcessor,
    private val playheadModeProcessingService: PlayheadModeProcessing,
    private val playlistApi : PlaylistApiInternal,
    bufferApi : BufferApi,
    private val bufferSettingsProcessingService: BufferSettingsProcessing,
    private val metadataService: MetadataService,
    private val activePeriodTranslator: ActivePeriodTranslator,
    private val playbackQualityTranslator: PlaybackQualityTranslator,
    private val externallyControlledSubtitleHandler: SubtitleHandler,
    private val playbackTimeTranslator: PlaybackTimeTranslator,
    private val startOffsetService: StartOffsetService,
    private val remoteControl: RemoteControlInternal?,
    private val castPlaylist: CastPlaylist?,
    private val remotePlayer: RemotePlayer?,
    private val remoteSession: RemoteSession?,
    private val castSubtitleHandler: CastSubtitleHandler?,
    private val adManager: CastAdHandler?,
) : PlayerInternal
{
    init
    {
        localSourceLoader.load(playlistConfig)
        // Without a remote player, the cast playlist is loaded at speed 1.0.
        castPlaylist?.loadPlaylist(playlistConfig, remotePlayer?.playbackSpeed?.toDouble() ?: 1.0)
    }

    // Playback commands go to the remote player while casting or while a cast session is being set up.
    private fun selectPlayer(): PlaybackControl
    {
        return when
        {
            // Needs both a remote player and a casting flag. If remoteControl reports casting but
            // there is no remote player, the local player is used.
            remotePlayer != null && isCasting() -> remotePlayer
            else -> localPlayer
        }
    }

    // Playback state is read from the remote player only while actually casting.
    private fun selectRemotePlayer(): PlaybackControl
    {
        return when
        {
            // Unlike selectPlayer, isCastActive alone is not enough here. During cast setup, reads
            // come from the local player while commands already go to the remote one.
            remotePlayer != null && remoteControl?.isCasting == true -> remotePlayer
            else -> localPlayer
        }
    }

    override val ad: PlayerSource
        get() = sourceProvider.activeSource

    override val audioQuality: AudioQuality?
        get() = selectRemotePlayer().playbackAudioData

    override val bufferApi : BufferApi = bufferApi

    override val bufferLevelApi: PlaylistApiInternal
        get() = playlistApi

    override val currentTime: Double
        get() = selectRemotePlayer().currentTime

    override val currentVideoFrameRate: Float
        get() = selectRemotePlayer().currentVideoFrameRate

    override val droppedVideoFrames: Int
        get() = selectRemotePlayer().droppedVideoFrames

    override val duration: Double?
        get() = selectRemotePlayer().duration

    override val isAd: Boolean
        get() = selectRemotePlayer().isAd()

    // isPaused and isPlaying use selectPlayer rather than selectRemotePlayer. During cast setup
    // they report the remote player, while time and quality still come from the local one.
    override val isPaused: Boolean
        get() = selectPlayer().isPaused

    override val isPlaying: Boolean
        get() = selectPlayer().isPlaying

    override val isStalled: Boolean
        get() = selectRemotePlayer().isStalled

    // Built once at construction and given both players and remoteControl, rather than a player
    // chosen here.
    override val lowLatencyApi: LowLatencyApi =
        CastAwareLowLatency(
            localPlayer = localPlayer,
            castPlayer = remotePlayer,
            remoteControl = remoteControl
        )

    override val maxTimeShift: Double
        get() = selectRemotePlayer().maxTimeShift

    // The setter writes the speed to both players, so the value carries over when switching
    // between local and cast playback. The getter reads whichever player selectRemotePlayer picks.
    override var playbackSpeed: Float
        get() = selectRemotePlayer().playbackSpeed
        set(value)
        {
            remotePlayer?.setPlaybackSpeed(value)
            localPlayer.playbackSpeed = value
        }

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() = selectRemotePlayer().playbackTimeOffsetToAbsoluteTime

    override val playbackTimeOffsetToRelativeTime: Double
        get() = selectRemotePlayer().playbackTimeOffsetToRelativeTime

    override val timeShift: Double
        get() = selectRemotePlayer().timeShift

    override val videoQuality: VideoQuality?
        get() = selectRemotePlayer().playbackVideoData

    override val vrApi: VrApi =
        CastAwareVr(
            localVr = localPlayer,
            remotePlayer = remotePlayer,
            remoteControlProvider = remoteControl
        )

    override fun dispose()
    {
        // Components are disposed before the local playback is reset and the players are released.
        // The source registry and the store entry follow, and Inactive is emitted last.
        disposeComponents()
        localPlayer.resetPlayback()
        releaseLocalAndRemote()
        sourceRegistry.dispose()
        store.removeEntry(PlayerStore::class, null)
        eventEmitter.emit(PlayerEvent.Inactive())
    }

    override fun refresh()
    {
        // Only stops the cast session; with no remote player this does nothing.
        remotePlayer?.stopCastSession()
    }

    override fun setMaxSelectableVideoBitrate(maxBitrateBps: Int)
    {
        // The local player always receives the limit. The remote player gets it only while
        // casting, not while a session is merely active.
        localPlayer.selectTrack(maxBitrateBps)
        if (remoteControl?.isCasting == true)
        {
            remotePlayer?.setMaxVideoBitrate(maxBitrateBps)
        }
    }

    override fun skipAd()
    {
        selectRemotePlayer().skipAd()
    }

    override fun pause()
    {
        selectPlayer().pause()
    }

    override fun play()
    {
        selectPlayer().play()
    }

    override fun preload()
    {
        // Only dispatches EnablePreloading to the store; no player is called directly.
        store.dispatch(PlayerAction.EnablePreloading)
    }

    override fun scheduleAd(adItem: AdItem)
    {
        selectRemotePlayer().scheduleAd(adItem)
    }

    override fun seek(time: Double)
    {
        selectPlayer().seek(time)
    }

    override fun timeShift(offset: Double)
    {
        // Time shifts are ignored when the selected player's content is not live.
        if (selectRemotePlayer().isLive)
        {
            selectRemotePlayer().timeShift(offset)
        }
    }

    private fun isCasting(): Boolean
    {
        // True when remoteControl reports either casting or an active cast session; false when
        // there is no remoteControl.
        return remoteControl != null && (remoteControl.isCasting || remoteControl.isCastActive)
    }

    private fun releaseLocalAndRemote()
    {
        localPlayer.dispose()
        remotePlayer?.release()
        remoteSession?.detachListeners()
    }

    private fun disposeComponents()
    {
        // Nullable components are disposed only when present; the others are always disposed.
        impressionTracker?.dispose()
        bufferSettingsProcessingService.dispose()
        playbackProcessingService.dispose()
        playheadModeProcessingService.dispose()
        metadataService.dispose()
        playlistTransitioningService.dispose()
        exoPlayerPlaybackStateTranslator.dispose()
        activePeriodTranslator.dispose()
        playbackQualityTranslator.dispose()
        castSubtitleHandler?.dispose()
        adManager?.dispose()
        externallyControlledSubtitleHandler.dispose()
        playbackTimeTranslator.dispose()
        startOffsetService.dispose()
    }
}
