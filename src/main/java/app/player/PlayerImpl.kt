/*
 * Adapts the public player interface onto one replaceable active playlist player, kept in core,
 * plus shared services and a session store. Read-only properties delegate to core or its active
 * source and fall back to neutral defaults or fallback objects when nothing is loaded. Commands
 * first check the destroyed flag, then require an active player and warn when there is none.
 * Volume, mute and background state go through store actions, chosen by whether a remote
 * connection is up. Player and source errors are subscribed in init and handled later on the main
 * handler; destroy releases everything once.
 */
package app.player

import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import android.view.ViewGroup
import ads2.AdViewGroupHolder
import app.cast.CastPlaybackControl
import app.cast.CastSessionLifecycle
import app.cast.CastVolumeHandler as VolumeSync
import clock.ClockSyncService
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.exception.EmptyPlaylistException
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.core.failure.PlayerFailure
import player.factory.PlayerHost
import connection.ConnectionState
import connection.isCasting
import app.errors.PlayerDeficiencyService as DeficiencyService
import app.errors.emitNoActiveSession
import app.errors.emitSeekWarning
import app.drm.DrmSessionManagerCache
import app.events.EventEmitter3
import app.events.emitFeatureUnsupportedWarning
import app.events.emitIncorrectApiUsageWarning
import app.events2.PlayerEventSource
import app.playback3.PlayerController
import licensing.LicenseCallbacks
import com.bitmovin.media3.exoplayer.util.EventLogger as ExoPlayerLogger
import app.lowlatency.UnsupportedLowLatency
import app.playback4.PlayerStatus as PlayerCore
import app.playback4.PlayerSettings
import app.playback4.PlayerSource
import app.playback4.VolumeController
import app.playback4.createSource
import playlist.EmptyPlaylist
import playlist.Playlist2
import playlist.convertToCastPlaylist
import player.source.ResourceExpander as Plugin
import player.source.PluginRegistry
import player.source.ResourceResolver
import player.state.PlayerAction2 as PlayerAction
import player.state.SessionManager
import player.state.activeVolume
import app.subtitle2.SubtitleDefaults
import kotlin.reflect.KClass

/**
 * Several constructor parameters are nullable: casting, ad views, licensing and volume sync are
 * optional, and each use checks for null before calling them.
 */
internal class PlayerImpl(
    private val playerConfig: PlayerConfig,
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter3,
    private val store: SessionManager,
    private val configService: PlayerSettings,
    private val deficiencyService: DeficiencyService,
    private val sessionService: LicenseCallbacks?,
    private val bufferApi: BufferApi,
    private val exoPlayer: PlayerController,
    private val clockSynchronizationService: ClockSyncService,
    private val localVolumeProcessingService: VolumeController,
    private val drmSessionManagerCache: DrmSessionManagerCache,
    private val vrApi: VrApi,
    private val playlistFallback: EmptyPlaylist,
    private val lowLatencyFallback: UnsupportedLowLatency,
    private val adViewHolder: AdViewGroupHolder?,
    private var disposable: VolumeSync?,
    private val remoteControl: CastPlaybackControl?,
    private val auxiliaryResource: CastSessionLifecycle?
) : Player, ResourceResolver, PlayerEventSource
 {

    // Must be set through setPlayerComponent before any load; loadPlaylist reads it, and an unset
    // lateinit throws UninitializedPropertyAccessException.
    private lateinit var playerComponent: PlayerHost

    // Once true it never resets; most public calls then only emit a misuse warning.
    private var destroyed: Boolean = false

    private val pluginRegistry = PluginRegistry()

    // Null until a playlist loads successfully, and again after unload, a failed load or release;
    // getters treat null as nothing loaded.
    private var core: PlayerCore? = null

    // The playlist player's active source, which its status interface names ad.
    private val PlayerCore.source: PlayerSource? get() = ad

    // Returns true, after emitting a warning that names the call s, when the player is destroyed,
    // so callers can return at once.
    private fun warnIfDestroyed(s: String): Boolean {
        if (!destroyed) {
            return false
        }
        eventObservable.emitIncorrectApiUsageWarning(
            "The player was destroyed and must not be used any more, therefore $s has no effect."
        )
        return true
    }

    // The flag is set before anything else, so a second call returns at once. Any player call made
    // by a Destroy listener is also warned and ignored. The Destroy event is emitted before the
    // services are disposed, so listeners can still observe them. The native player is released
    // last.
    private fun releaseResources() {
        if (destroyed) {
            return
        }
        destroyed = true
        store.dispatch(PlayerAction.Release)
        eventObservable.emit(PlayerEvent.Destroy())
        clearActivePlayer()
        sessionService?.dispose()
        clockSynchronizationService.dispose()
        localVolumeProcessingService.dispose()
        disposable?.dispose()
        disposable = null
        auxiliaryResource?.dispose()
        drmSessionManagerCache.releaseAll()
        exoPlayer.release()
    }

    // Autoplay is skipped while casting and does nothing when the load left core null.
    private fun autoplayIfEnabled() {
        if (!store.sessionState.remoteConnection.value.isCasting() && configService.playerConfig.playbackConfig.isAutoplayEnabled) {
            core?.play()
        }
    }

    // Core is cleared before dispose runs, so any access made while the old player disposes finds
    // no active player rather than a half-disposed one.
    private fun clearActivePlayer() {
        val previous = core
        core = null
        previous?.dispose()
    }

    // Returns the active player, or emits a no-active-session warning naming s and returns null;
    // callers then skip the command.
    private fun requireActivePlayer(s: String): PlayerCore? {
        val current = core
        if (current == null) {
            eventObservable.emitNoActiveSession(s)
        }
        return current
    }

    // Player error failures are handed to the deficiency service and end here; source error failures go to the
    // matching source's emitter; any other throwable is rethrown to the caller of load.
    private fun handleLoadError(config: PlaylistConfig, e: Throwable) {
        // The return inside this branch leaves only handleLoadError. loadPlaylist then goes on to
        // emit Active with core still null.
        val failure = when (e) {
            is PlayerFailure.PlayerErrorFailure -> {
                deficiencyService.onError(e.errorEvent)
                return
            }

            is PlayerFailure.SourceErrorFailure -> e
            else -> throw e
        }

        // Source errors are reported on the failing source's own emitter
        val source = config.convertToCastPlaylist().find { source -> source.id == failure.sourceId }
        // If no source in the playlist has the failing id, the error is dropped silently.
        source?.mediaInfo?.emit(failure.errorEvent)
    }

    // Captures the player active when the error was emitted, so the posted handler can tell
    // whether a newer load has replaced it in the meantime.
    private fun onError(event: ErrorEvent) {
        val erroredCore = core
        mainHandler.post { handleError(event, erroredCore) }
    }

    // Runs on the main handler after the error event. A license key that is missing or fails
    // authentication ends the whole player, not just the current playlist.
    private fun handleError(event: ErrorEvent, erroredCore: PlayerCore?) {
        val current = core
        // Only unload if the failing player is still the active one
        if (current != null && current == erroredCore) {
            // An error from a player that was already replaced must not unload its successor.
            unload()
        }
        val code: ErrorCode = event.code
        if (code == PlayerErrorCode.LicenseKeyNotFound || code == PlayerErrorCode.LicenseAuthenticationFailed) {
            destroy()
            // After destroy this call finds destroyed set and returns at once. If destroy was
            // skipped because the player was already destroyed, it returns as well.
            releaseResources()
        }
    }

    // The previous player is always cleared first, so a failed load leaves no player active. The
    // playlist options are stored before the component is built, which may read them.
    private fun loadPlaylist(config: PlaylistConfig) {
        clearActivePlayer()
        configService.playlistOptions = config.options
        try {
            val component = playerComponent.playlistFactory.createPlaylistComponent(config)
            // The component listens to its own playlist downloader.
            component.playlistDownloader.addListener(component)
            core = component.playlistPlayerState
        } catch (th: Throwable) {
            handleLoadError(config, th)
        }
        eventObservable.emit(PlayerEvent.Active())
        // Active is emitted even when the component failed with a player error and core stayed
        // null.
        autoplayIfEnabled()
    }

    fun setPlayerComponent(playerComponent: PlayerHost) {
        this.playerComponent = playerComponent
    }

    override fun getEventObservable(): EventEmitter3
        {
            return eventEmitter
        }

    // Without an active player, the fallback playlist stands in, so callers never get null.
    override val playlist: Playlist2
        get() {
            return core?.bufferLevelApi ?: playlistFallback
        }

    override val source: PlayerSource?
        get() {
            return core?.source
        }

    override fun <T : Plugin> resolve(type: KClass<T>): T? {
        return pluginRegistry.resolve(type)
    }

    override fun castStop() {
        if (warnIfDestroyed("castStop")) {
            return
        }
        if (remoteControl == null) {
            eventObservable.emitFeatureUnsupportedWarning("Casting is not supported as it is not configured.")
        } else {
            remoteControl.castStop()
        }
    }

    override fun castVideo() {
        if (warnIfDestroyed("castVideo")) {
            return
        }
        if (remoteControl == null) {
            eventObservable.emitFeatureUnsupportedWarning("Casting is not supported as it is not configured.")
        } else {
            remoteControl.castVideo()
        }
    }

    override fun destroy() {
        if (warnIfDestroyed("destroy")) {
            return
        }
        releaseResources()
    }

    // Track and quality getters read the active source. They give null, or an empty list, when
    // there is no player or no source.
    override val audio: AudioTrack?
        get() {
            return core?.source?.selectedAudioTrack
        }

    override val audioQuality: AudioQuality?
        get() {
            return core?.source?.selectedAudioQuality
        }

    override val availableAudio: List<AudioTrack>
        get() {
            return core?.source?.availableAudioTracks ?: emptyList()
        }

    override val availableAudioQualities: List<AudioQuality>
        get() {
            return core?.source?.availableAudioQualities ?: emptyList()
        }

    // Prepends the Off entry. A source with tracks en and de yields Off, en, de, and a source with
    // no tracks yields only Off. With no player or source the list is empty, without Off.
    override val availableSubtitles: List<SubtitleTrack>
        get() {
            return (core?.source?.availableSubtitleTracks?.let {
                listOf(SubtitleDefaults.Off) + it
            }) ?: emptyList()
        }

    override val availableVideoQualities: List<VideoQuality>
        get() {
            return core?.source?.availableVideoQualities ?: emptyList()
        }

    // Without an active player, the buffer API passed to the constructor answers instead.
    override val buffer: BufferApi
        get() {
            return core?.bufferApi ?: bufferApi
        }

    // After destroy the constructor's config is returned. Until then the settings service's
    // current config is returned, which may differ.
    override val config: PlayerConfig
        get() {
            return if (destroyed) {
                playerConfig
            } else {
                configService.playerConfig
            }
        }

    override val currentTime: Double
        get() {
            return core?.currentTime ?: 0.0
        }

    override val currentVideoFrameRate: Float
        get() {
            return core?.currentVideoFrameRate ?: 0.0f
        }

    override val droppedVideoFrames: Int
        get() {
            return core?.droppedVideoFrames ?: 0
        }

    // During an ad, this is the ad's duration from the player; otherwise it is the source
    // duration. Example: with no player, or a player without a source, the result is -1.0.
    override val duration: Double
        get() {
            val current = core
            return (if (current != null && current.isAd) current.duration else current?.source?.duration) ?: -1.0
        }

    override val lowLatency: LowLatencyApi
        get() {
            return core?.lowLatencyApi ?: lowLatencyFallback
        }

    // Negative infinity means no time shift is available. The same value is used by timeShift
    // below.
    override val maxTimeShift: Double
        get() {
            return core?.maxTimeShift ?: Double.NEGATIVE_INFINITY
        }

    override val playbackAudioData: AudioQuality?
        get() {
            return core?.audioQuality
        }

    // With no active player the setter is dropped and the getter reports 1.0.
    override var playbackSpeed: Float
        get() {
            return core?.playbackSpeed ?: 1.0f
        }
        set(value) {
            core?.playbackSpeed = value
        }

    override val playbackTimeOffsetToAbsoluteTime: Double
        get() {
            return core?.playbackTimeOffsetToAbsoluteTime ?: 0.0
        }

    override val playbackTimeOffsetToRelativeTime: Double
        get() {
            return core?.playbackTimeOffsetToRelativeTime ?: 0.0
        }

    override val playbackVideoData: VideoQuality?
        get() {
            return core?.videoQuality
        }

    // With no player the result is null. With a player but no selected track, or no source, the
    // result is the Off entry, so callers can tell nothing loaded from subtitles off.
    override val subtitle: SubtitleTrack?
        get() {
            val current = core ?: return null
            return current.source?.selectedSubtitleTrack ?: SubtitleDefaults.Off
        }

    override fun getThumbnail(d: Double): Thumbnail? {
        return core?.source?.getThumbnail(d)
    }

    override val timeShift: Double
        get() {
            return core?.timeShift ?: Double.NEGATIVE_INFINITY
        }

    override val videoQuality: VideoQuality?
        get() {
            return core?.source?.selectedVideoQuality
        }

    override var volume: Int
        get() {
            // Reads whichever volume, local or remote, the session state treats as active.
            return store.sessionState.activeVolume().volume
        }
        set(value) {
            if (warnIfDestroyed("setVolume")) {
                return
            }
            // Any connection state other than Connected sets the local volume.
            if (store.sessionState.remoteConnection.value == ConnectionState.Connected) {
                store.dispatch(PlayerAction.SetRemoteVolume(value))
            } else {
                store.dispatch(PlayerAction.SetLocalVolume(value))
            }
        }

    override val vr: VrApi
        get() {
            return core?.vrApi ?: vrApi
        }

    override val isAd: Boolean
        get() {
            return core?.isAd ?: false
        }

    override val isCastAvailable: Boolean
        get() {
            // False after destroy and whenever casting was not configured; isCasting below follows
            // the same rule.
            if (!destroyed) {
                val control = remoteControl
                if (control != null) {
                    return control.isCastAvailable
                }
            }
            return false
        }

    override val isCasting: Boolean
        get() {
            if (!destroyed) {
                val control = remoteControl
                if (control != null) {
                    return control.isCasting
                }
            }
            return false
        }

    override val isLive: Boolean
        get() {
            return core?.source?.isLive ?: false
        }

    override val isMuted: Boolean
        get() {
            // Mirrors the volume setter: the remote mute flag is read only while Connected.
            return if (store.sessionState.remoteConnection.value == ConnectionState.Connected) {
                store.sessionState.remoteVolume.value.muted
            } else {
                store.sessionState.localVolume.value.muted
            }
        }

    override val isPaused: Boolean
        get() {
            return core?.isPaused ?: false
        }

    override val isPlaying: Boolean
        get() {
            return core?.isPlaying ?: false
        }

    override val isStalled: Boolean
        get() {
            return core?.isStalled ?: false
        }

    // A single source becomes a one-item playlist and takes the same path as load(playlistConfig).
    override fun load(source: Source) {
        load(PlaylistConfig(listOf(source)))
    }

    override fun register(plugin: Plugin) {
        pluginRegistry.register(plugin)
    }

    override fun mute() {
        if (warnIfDestroyed("mute")) {
            return
        }
        // Mute and unmute pick the remote action only while Connected, like the volume setter.
        if (store.sessionState.remoteConnection.value == ConnectionState.Connected) {
            store.dispatch(PlayerAction.MuteRemote)
        } else {
            store.dispatch(PlayerAction.MuteLocal)
        }
    }

    override fun <T : Plugin> lookup(type: KClass<T>): T? {
        return pluginRegistry.lookup(type)
    }

    override fun <E : Event> next(eventClass: Class<E>, listener: EventListener<in E>) {
        // These Java-class overloads call the Player interface's default implementation and do not
        // check the destroyed flag; the KClass overloads further down do.
        super<Player>.next(eventClass, listener)
    }

    override fun <E : Event> off(listener: EventListener<in E>) {
        super<Player>.off(listener)
    }

    override fun <E : Event> on(eventClass: Class<E>, listener: EventListener<in E>) {
        super<Player>.on(eventClass, listener)
    }

    override fun onPause() {
    }

    // Clears the background flag and resumes playback only when an ad is active; regular content
    // stays paused.
    override fun onResume() {
        if (warnIfDestroyed("onResume")) {
            return
        }
        store.dispatch(PlayerAction.SetAppInBackground(false))
        if (core?.isAd == true) {
            core?.play()
        }
    }

    override fun onStart() {
        if (warnIfDestroyed("onStart")) {
            return
        }
        // Audio tracks come back only if the tweak that turns them off in the background is
        // enabled, matching onStop.
        if (playerConfig.tweaksConfig.disableAudioTracksWhileInBackground) {
            exoPlayer.enableAudioTrack()
        }
        store.dispatch(PlayerAction.SetAppInBackground(false))
    }

    override fun onStop() {
        if (warnIfDestroyed("onStop")) {
            return
        }
        store.dispatch(PlayerAction.SetAppInBackground(true))
        if (playerConfig.tweaksConfig.disableAudioTracksWhileInBackground) {
            exoPlayer.disableAudioTrack()
        }
        val disconnected = store.sessionState.remoteConnection.value == ConnectionState.Disconnected
        val current = core
        // Returns unless a player exists and either it is playing with no remote connection, or it
        // is showing an ad. Example: content playing while Disconnected pauses; content playing
        // while Connected keeps playing; an ad pauses whatever the connection.
        if ((current == null || !current.isPlaying || !disconnected) && (current == null || !current.isAd)) {
            return
        }
        core?.pause()
    }

    override fun pause() {
        if (warnIfDestroyed("pause")) {
            return
        }
        requireActivePlayer("pause")?.pause()
    }

    override fun play() {
        if (!warnIfDestroyed("play")) {
            val current = requireActivePlayer("play")
            if (current != null) {
                current.play()
            }
        }
    }

    override fun preload() {
        if (!warnIfDestroyed("preload")) {
            val current = requireActivePlayer("preload")
            if (current != null) {
                current.preload()
            }
        }
    }

    override fun removeSubtitle(trackId: String) {
        if (!warnIfDestroyed("removeSubtitle")) {
            val current = requireActivePlayer("removeSubtitle")
            if (current != null) {
                current.source?.removeSubtitleTrack(trackId)
            }
        }
    }

    override fun scheduleAd(adItem: AdItem) {
        if (!warnIfDestroyed("scheduleAd")) {
            val current = requireActivePlayer("scheduleAd")
            if (current != null) {
                current.scheduleAd(adItem)
            }
        }
    }

    override fun seek(d: Double) {
        if (warnIfDestroyed("seek")) {
            return
        }
        // The isAd and isLive checks below read core again through the public getters.
        val current = requireActivePlayer("seek") ?: return
        if (isAd) {
            eventObservable.emitIncorrectApiUsageWarning("Seeking is not allowed during an active ad.")
            return
        }
        if (isLive) {
            eventObservable.emitSeekWarning()
        } else {
            // Negative targets clamp to zero, so seek(-5.0) seeks to 0.0. Live sources only get a
            // warning and are never seeked.
            current.seek(d.coerceAtLeast(0.0))
        }
    }

    override fun setAdViewGroup(group: ViewGroup?) {
        if (warnIfDestroyed("setAdViewGroup")) {
            return
        }
        // Without an ad view holder the group is ignored.
        adViewHolder?.viewGroup = group
    }

    override fun setAudio(trackId: String) {
        if (warnIfDestroyed("setAudio")) {
            return
        }
        requireActivePlayer("setAudio")?.source?.setAudioTrack(trackId)
    }

    override fun setAudioQuality(qualityId: String) {
        if (warnIfDestroyed("setAudioQuality")) {
            return
        }
        requireActivePlayer("setAudioQuality")?.source?.setAudioQuality(qualityId)
    }

    override fun setMaxSelectableVideoBitrate(bitrate: Int) {
        if (warnIfDestroyed("setMaxSelectableVideoBitrate")) {
            return
        }
        requireActivePlayer("setMaxSelectableVideoBitrate")?.setMaxSelectableVideoBitrate(bitrate)
    }

    override fun setSubtitle(trackId: String?) {
        if (warnIfDestroyed("setSubtitle")) {
            return
        }
        // Selecting the Off entry's id passes null to the source, which turns subtitles off; any
        // other id is passed through unchanged.
        requireActivePlayer("setSubtitle")?.source?.setSubtitleTrack(
            if (trackId == SubtitleDefaults.Off.id) null else trackId
        )
    }

    override fun setSurface(surface: Surface?) {
        if (!warnIfDestroyed("setSurface")) {
            // Surfaces go straight to the native player, so they can be set before anything is
            // loaded.
            exoPlayer.setSurface(surface)
        }
    }

    override fun setVideoQuality(qualityId: String) {
        if (warnIfDestroyed("setVideoQuality")) {
            return
        }
        requireActivePlayer("setVideoQuality")?.source?.setVideoQuality(qualityId)
    }

    override fun skipAd() {
        if (warnIfDestroyed("skipAd")) {
            return
        }
        requireActivePlayer("skipAd")?.skipAd()
    }

    override fun timeShift(d: Double) {
        if (warnIfDestroyed("timeShift")) {
            return
        }
        val current = requireActivePlayer("timeShift")
        if (current != null) {
            // Time shifting applies only to live sources; any other source only produces a
            // warning.
            if (isLive) {
                current.timeShift(d)
            } else {
                eventObservable.emitIncorrectApiUsageWarning("Time shifting is only allowed in live sources.")
            }
        }
    }

    override fun unload() {
        if (warnIfDestroyed("unload")) {
            return
        }
        val current = requireActivePlayer("unload")
        if (current != null) {
            // The player is refreshed before it is cleared and disposed. With no active player,
            // unload only warns.
            current.refresh()
            clearActivePlayer()
        }
    }

    override fun unmute() {
        if (warnIfDestroyed("unmute")) {
            return
        }
        if (store.sessionState.remoteConnection.value == ConnectionState.Connected) {
            store.dispatch(PlayerAction.UnmuteRemote)
        } else {
            store.dispatch(PlayerAction.UnmuteLocal)
        }
    }

    override fun load(sourceConfig: SourceConfig) {
        // The config is first turned into a source by createSource, then loaded as a one-item
        // playlist.
        load(PlaylistConfig(listOf(createSource(sourceConfig))))
    }

    override fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit) {
        if (!warnIfDestroyed("next")) {
            // Only these KClass overloads are refused after destroy; the Java Class overloads
            // above are not checked.
            eventObservable.subscribeOnce(eventClass, action)
        }
    }

    override fun <E : Event> off(eventClass: Class<E>, listener: EventListener<in E>) {
        super<Player>.off(eventClass, listener)
    }

    override fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        if (!warnIfDestroyed("on")) {
            eventObservable.subscribe(eventClass, action)
        }
    }

    override fun load(playlistConfig: PlaylistConfig) {
        if (warnIfDestroyed("load")) {
            return
        }
        // A destroyed player warns and returns before this check, so an empty playlist throws only
        // on a live player.
        if (playlistConfig.sources.isEmpty()) {
            throw EmptyPlaylistException()
        } else {
            this.loadPlaylist(playlistConfig)
            return
        }
    }

    override fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        if (!warnIfDestroyed("off")) {
            eventObservable.off(eventClass, action)
        }
    }

    override fun setSurface(holder: SurfaceHolder?) {
        if (!warnIfDestroyed("setSurface")) {
            exoPlayer.setSurfaceHolder(holder)
        }
    }

    override fun <E : Event> off(action: (E) -> Unit) {
        if (!warnIfDestroyed("off")) {
            eventObservable.off(action)
        }
    }

    init {
        // Both player and source errors go to onError, which defers the handling to the main
        // handler.
        val emitter: EventEmitter<Event> = this.eventObservable
        emitter.on(PlayerEvent.Error::class, ::onError)
        val emitter1: EventEmitter<Event> = this.eventObservable
        emitter1.on (SourceEvent.Error::class, ::onError)
        // Licensing state is reset once per player instance, before any load.
        sessionService?.resetState()
        // Debug logging is attached only when the tweak is on, and stays attached for the player's
        // lifetime.
        if (playerConfig.tweaksConfig.enableExoPlayerDebugLogging) {
            exoPlayer.addAnalyticsListener(ExoPlayerLogger("ExoPlayerLog"))
        }

    }
}
