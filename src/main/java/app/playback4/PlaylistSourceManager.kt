/*
 * Turns a playlist into player media sources and keeps the track selector in step with them.
 * `load` first builds every media source, then resets and reconfigures track selection, applies
 * per-source codec priorities, may enable tunneling, and finally hands the list to the player. In
 * `load`, failures are thrown as source or player error failures. In `addSource`/`removeSource`,
 * failures from the player call only emit a playlist-manipulation warning, and both methods
 * require an already loaded playlist.
 */
package app.playback4

import android.content.Context
import playlist.convertToCastPlaylist as toSources
import com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.core.failure.PlayerFailure
import app.errors.DeficiencyMessageResolver
import app.scope.DeviceInfo2 as DeviceInfo
import app.events.EventEmitter3 as EventEmitter
import app.playback3.PlayerController
import app.player.tracks.PlayerTrackSelector as TrackSelector
import app.player.tracks.ParametersAdjuster as TrackSelectorParameterConfigurator

internal class PlaylistSourceManager(
    private val eventEmitter: EventEmitter,
    private val context: Context,
    private val playerConfig: PlayerConfig,
    private val sourceProvider: PlaylistSources,
    private val trackSelector: TrackSelector,
    private val trackSelectorParameterConfigurator: TrackSelectorParameterConfigurator,
    private val exoPlayer: PlayerController,
) {
    /**
     * Always throws a General player error whose message is resolved from the exception text. The
     * `Nothing` return type lets callers use it as the last expression of a catch block.
     */
    @Suppress("ThrowsCount")
    private fun throwPlayerError(exception: Exception): Nothing {
        val code = PlayerErrorCode.General
        val message = DeficiencyMessageResolver.resolveMessage(context, code, exception.toString())
        throw PlayerFailure.PlayerErrorFailure(PlayerEvent.Error(code, message, exception))
    }

    @Suppress("ThrowsCount")
    private fun throwSourceError(source: PlayerSource, exception: Exception): Nothing {
        // An `UnsupportedDrmException` maps to `DrmUnsupported` and anything else maps to
        // `General`. The failure carries `source.id` so the error is attributed to that source.
        val code = if (exception is UnsupportedDrmException) {
            SourceErrorCode.DrmUnsupported
        } else {
            SourceErrorCode.General
        }
        val message = DeficiencyMessageResolver.resolveMessage(context, code, exception.toString())
        throw PlayerFailure.SourceErrorFailure(source.id, SourceEvent.Error(code, message, exception))
    }

    /**
     * Replaces the source and override track maps with empty ones, dropping every earlier
     * per-source entry. For that reason `load` must call this before `applyCodecPriorities`.
     */
    private fun configureTrackSelection() {
        trackSelector.setParametersAdjuster(trackSelectorParameterConfigurator)
        trackSelector.setSourceTracks(mutableMapOf<String, List<String>>())
        trackSelector.setOverrideTracks(mutableMapOf<String, List<String>>())
        // `sourceId!!` throws on a null id. An id that matches no known source reports nothing.
        trackSelector.setEmsgListener { sourceId, trackInfo ->
            sourceProvider.findSource(sourceId!!)
                ?.warningListener
                ?.report(
                    SourceEvent.Warning(
                        SourceWarningCode.UnsupportedCodecOrFormat,
                        "Track not supported for automatic adaptive selection: $trackInfo",
                    ),
                )
        }
        // Adds the configured bitrate cap on top of the current parameters instead of rebuilding
        // them.
        val ps = trackSelector.buildUponParameters()
        ps.setMaxVideoBitrate(playerConfig.adaptationConfig.maxSelectableVideoBitrate)
        trackSelector.setParameters(ps)
    }

    // Tunneled playback is only enabled when none of the sources has VR content
    private fun enableTunnelingForVr(sources: List<PlayerSource>) {
        if (sources.any { it.config.vrConfig.vrContentType != VrContentType.None }) return

        val apiVersion = DeviceInfo.sdkInt
        val isTunneledPlaybackEnabled = playerConfig.playbackConfig.isTunneledPlaybackEnabled
        // Needs both API level 21 or higher and the tunneling flag in the playback config;
        // otherwise the parameters are left as they are.
        if (apiVersion >= 21 && isTunneledPlaybackEnabled) {
            val params = trackSelector.buildUponParameters().setTunnelingEnabled(true)
            trackSelector.setParameters(params)
        }
    }

    private fun applyCodecPriorities(source: PlayerSource) {
        // An empty source-level list falls back to the player-level list. For example, a source
        // with no audio priority uses `playbackConfig.audioCodecPriority`. Audio goes into the
        // source tracks and video into the override tracks.
        val audioCodecPriority = source.config.audioCodecPriority.ifEmpty { null }
            ?: playerConfig.playbackConfig.audioCodecPriority
        val videoCodecPriority = source.config.videoCodecPriority.ifEmpty { null }
            ?: playerConfig.playbackConfig.videoCodecPriority
        trackSelector.putSourceTracks(source.id, audioCodecPriority)
        trackSelector.putOverrideTracks(source.id, videoCodecPriority)
    }

    private fun createMediaSource(source: PlayerSource): MediaSource {
        return try {
            source.mediaSourceFactory.createMediaSource(source.drmInfo)
        } catch (exception: Exception) {
            print(exception)
            logger.error("could not create media source", exception)

            // Every factory exception is rethrown as that source's error, so `load` stops at the
            // first failing source.
            throwSourceError(source, exception)
        }
    }

    private fun clearSourceTrackSelection(source: PlayerSource) {
        trackSelector.removeSourceTracks(source.id)
        trackSelector.removeOverrideTracks(source.id)
    }

    @Suppress("TooGenericExceptionCaught")
    fun load(playlistConfig: PlaylistConfig) {
        // All media sources are built before track selection is touched, so a bad source aborts
        // `load` before the selector or player changes.
        val sources = playlistConfig.toSources()
        val mediaSources = sources
            .map(::createMediaSource)
        configureTrackSelection()
        playlistConfig.toSources()
            .forEach { applyCodecPriorities(it) }
        // Tunneling is judged from `sourceProvider.sources`, not from the converted list above.
        enableTunnelingForVr(sourceProvider.sources)

        try {
            // The second argument is the inverse of `preloadAllSources`.
            exoPlayer.setMediaSources(
                mediaSources,
                !playlistConfig.options.preloadAllSources,
            )
        } catch (exception: Exception) {
            // A failure here is not tied to one source, so it becomes a player error rather than a
            // source error.
            logger
                .error("could not prepare video source", exception)

            throwPlayerError(exception)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun addSource(source: PlayerSource, index: Int) {
        val sources = sourceProvider.sources
        // Throws `IllegalStateException` when the provider has no sources yet, that is, before a
        // playlist was loaded.
        check(sources.isNotEmpty()) {
            "Tried to add a source to the playlist, but the playlist is not initialized"
        }
        // May throw a source error before any selector or player change is made.
        val mediaSource = createMediaSource(source)
        applyCodecPriorities(source)
        enableTunnelingForVr(sources)
        // If the player rejects the insert, the codec priorities registered just above stay in
        // place, and only a warning event and a log entry result.
        try {
            exoPlayer.addMediaSource(index, mediaSource)
        } catch (exception: Exception) {
            val message = "Could not add video source to playlist at index $index"
            val warningMessage = "$message Cause: ${exception.message}"
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.PlaylistManipulationFailed,
                    warningMessage,
                ),
            )
            logger.error(message, exception)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun removeSource(source: PlayerSource, index: Int) {
        val sources = sourceProvider.sources
        check(sources.isNotEmpty()) {
            "Tried to remove a source from the playlist, but the playlist is not initialized"
        }
        // The source's track entries are cleared before the player removal is attempted, and they
        // stay cleared even if that removal fails.
        clearSourceTrackSelection(source)
        enableTunnelingForVr(sources)
        try {
            exoPlayer.removeMediaSource(index)
        } catch (exception: Exception) {
            val message = "Could not remove video source from playlist at index $index"
            val warningMessage = "$message Cause: ${exception.message}"
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.PlaylistManipulationFailed,
                    warningMessage,
                ),
            )
            logger.error(message, exception)
        }
    }
}
