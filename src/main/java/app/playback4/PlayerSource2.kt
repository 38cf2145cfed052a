/*
 * Adapts a player source to whatever SourceBundle is held in attachedBundle. It reads track,
 * quality, duration and window state from the bundle's store, and it routes selection changes
 * through the bundle's mediaTrackSelector. While casting, quality getters and setters return fixed
 * values or do nothing and emit FeatureContextuallyUnsupported warnings, and track lists come from
 * the remote state instead of the local one. Selection-changing methods check isAttachedToPlayer
 * first and emit an IncorrectApiUsage warning when it is false. Bundle-backed accessors only
 * return real data once setEventEmitter has supplied a bundle; before that they return defaults or
 * throw.
 */
package app.playback4

import app.events.EventEmitter4 as EventEmitter
import app.events2.SourceEventSource
import app.hls.NumberParser
import app.live.LiveWindowInformation
import app.live.isLive
import app.quality.AudioQualityConstants
import app.track.audioTrack
import app.track.toAudioQuality
import com.bitmovin.player.api.TimeRange
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.SourceConfig
import kotlin.reflect.KClass
import player.source.PluginRegistry
import player.source.ResourceExpander as Resource
import player.source.ResourceResolver
import player.state.SourceAction
import player.state.getSelectedTrackList
import player.state.getSelectedTrackState
import player.state.getSelectedTrackEntries
import player.state.getCombinedTrackList
import player.state.getSelectedTrackKeys as getAvailableAudioTracksOf
import player.state.getDuration
import connection.ConnectionState
import connection.isCasting
import app.quality.VideoQualityConstants

/**
 * Source implementation that delegates to the currently attached [SourceBundle].
 * Calls made while no bundle is attached either emit a warning, return a default value or throw.
 */
internal class PlayerSource2(
    override val id: String,
    override val config: SourceConfig,
    private val eventEmitter: EventEmitter,
) : PlayerSource, ResourceResolver, SourceEventSource {

    /**
     * Null means detached. Bundle-backed members read this field on each access rather than
     * caching it, so assigning it switches their results at once.
     */
    private var attachedBundle: SourceBundle? = null
    /**
     * Owned by the source itself, so register, resolve and lookup work whether or not a bundle is
     * attached.
     */
    private val pluginRegistry = PluginRegistry()

    /**
     * The setters and removeSubtitleTrack call this when detached, passing their own name as
     * statement. For example, "setAudioTrack" yields "Source is not attached, therefore
     * setAudioTrack has no effect".
     */
    private fun emitDetachedWarning(statement: String) {
        mediaInfo.emit(
            SourceEvent.Warning(
                SourceWarningCode.IncorrectApiUsage,
                "Source is not attached, therefore $statement has no effect"
            )
        )
    }

    /**
     * Emits the given text unchanged; callers use it for operations blocked while casting.
     */
    private fun emitUnsupportedWarning(message: String) {
        mediaInfo.emit(
            SourceEvent.Warning(
                SourceWarningCode.FeatureContextuallyUnsupported,
                message,
            ),
        )
    }

    /**
     * Throws through unattachedError instead of returning null when detached, as warningListener,
     * mediaSourceFactory and drmInfo also do.
     */
    override val adaptationMetadata get() = attachedBundle?.audioTrackIdStorage ?: unattachedError()

    override fun getMediaInfo() = eventEmitter

    override val warningListener get() = attachedBundle?.deficiencyService ?: unattachedError()

    override fun <T : Resource> resolve(type: KClass<T>) = pluginRegistry.resolve(type)

    override fun <T : Resource> lookup(type: KClass<T>) = pluginRegistry.lookup(type)

    /**
     * Unlike the throwing accessors, this yields null while detached.
     */
    override val playbackState get() = attachedBundle?.metadataSchedule

    override fun <E : SourceEvent> on(eventClass: KClass<E>, action: (E) -> Unit) {
        mediaInfo.on(eventClass, action)
    }

    override val availableAudioQualities get() = when {
        // While casting, each read emits a fresh warning and yields an empty list. When detached,
        // it yields an empty list with no warning.
        isCasting -> listOf<AudioQuality>().also { emitUnsupportedWarning("Selecting fixed audio qualities is not supported while casting") }
        else -> attachedBundle?.store?.stateHolder?.getSelectedTrackList() ?: emptyList()
    }

    override val availableAudioTracks get() = when {
        // A missing remote state or a value of another type gives an empty list rather than an
        // error.
        isCasting ->
            attachedBundle?.store?.stateHolder?.remoteAudioTracks?.value as? List<AudioTrack> ?: emptyList()
        else -> {
            attachedBundle?.store?.stateHolder?.getAvailableAudioTracksOf() ?: emptyList()
        }
    }

    override val availableSubtitleTracks get() = when {
        isCasting ->
            attachedBundle?.store?.stateHolder?.remoteSubtitleTracks?.value as? List<SubtitleTrack> ?: emptyList()
        else -> {
            attachedBundle?.store?.stateHolder?.run {
                // Forced subtitle tracks are hidden here, which matches selectedSubtitleTrack
                // reporting a forced selection as null.
                getCombinedTrackList().filter { !it.isForced }
            } ?: emptyList()
        }
    }

    override val availableVideoQualities get() = when {
        isCasting -> listOf<VideoQuality>().also { emitUnsupportedWarning("Selecting fixed video qualities is not supported while casting") }
        else -> attachedBundle?.store?.stateHolder?.getSelectedTrackEntries() ?: emptyList()
    }

    override fun <E : SourceEvent> next(eventClass: KClass<E>, action: (E) -> Unit) {
        // Registers through subscribeOnce rather than on, keeping next separate from on for the
        // emitter to handle.
        mediaInfo.subscribeOnce(eventClass, action)
    }

    /**
     * Yields -1.0 when detached or when the chosen duration value is null.
     */
    override val duration: Double get() {
        return when {
            // While connected and this source is active, the remote duration is reported; otherwise
            // the local duration is used.
            isConnected && isActive -> attachedBundle?.store?.stateHolder?.remoteDuration?.value
            else -> attachedBundle?.store?.stateHolder?.getDuration()
        } ?: -1.0
    }

    /**
     * Falls back to Unloaded both when detached and when the stored value is not a LoadingState.
     */
    override val loadingState get() =
        attachedBundle?.store?.stateHolder?.loadingState?.value as? LoadingState ?: LoadingState.Unloaded

    /**
     * Detached state, or window information that is not a LiveWindowInformation, also gives
     * TimeRange(0.0, 0.0).
     */
    override val seekableRange get() = when (val information = attachedBundle?.store?.stateHolder?.windowInformation?.value) {
        is LiveWindowInformation -> when {
            // A live window reports an empty range, while a non-live window reaches from 0 to the
            // parsed duration.
            information.isLive -> TimeRange(0.0, 0.0)
            else -> TimeRange(0.0, NumberParser.parseDouble(information.duration))
        }
        else -> TimeRange(0.0, 0.0)
    }

    /**
     * While casting, each read emits a warning and returns the CASTING_QUALITY constant. Otherwise
     * the selected track state is converted, giving null when detached.
     */
    override val selectedAudioQuality get() =
        if (isCasting) {
            emitUnsupportedWarning("Selecting fixed audio qualities is not supported while casting")
            AudioQualityConstants.CASTING_QUALITY
        } else {
            attachedBundle?.store?.stateHolder?.getSelectedTrackState()?.toAudioQuality()
        }

    override val selectedAudioTrack get() = when {
        attachedBundle == null -> null
        isCasting -> attachedBundle?.store?.stateHolder?.remoteSelectedAudioTrack?.value as? AudioTrack
        else -> attachedBundle?.run { store?.stateHolder?.getSelectedTrackState()?.audioTrack }
    }

    /**
     * A selected forced subtitle track is reported as null, so callers can see no selection while
     * a forced track is in use.
     */
    override val selectedSubtitleTrack get() = when {
        attachedBundle == null -> null
        isCasting -> attachedBundle?.store?.stateHolder?.remoteSelectedSubtitleTrack?.value as? SubtitleTrack
        else -> (attachedBundle?.store?.stateHolder?.selectedSubtitleTrack?.value as? SubtitleTrack?)?.takeIf { !it.isForced }
    }

    override val selectedVideoQuality get() = if (isCasting) {
        emitUnsupportedWarning("Selecting fixed video qualities is not supported while casting")
        VideoQualityConstants.CASTING_QUALITY
    } else {
        attachedBundle?.store?.stateHolder?.selectedVideoQuality?.value as? VideoQuality
    }

    override fun getThumbnail(time: Double): Thumbnail? {
        return attachedBundle?.thumbnailService?.getThumbnail(time)
    }

    /**
     * Guards run in order: a detached warning, then a casting warning, then a silent return when
     * trackId is not in the combined list. Unlike availableSubtitleTracks, that list still
     * includes forced tracks.
     */
    override fun removeSubtitleTrack(trackId: String) {
        if (!isAttachedToPlayer) {
            emitDetachedWarning("removeSubtitleTrack")
            return
        }
        if (isCasting) {
            emitUnsupportedWarning("Removing subtitle tracks is not supported while casting")
            return
        }
        attachedBundle ?: return
        val subtitleTrack = attachedBundle?.store?.stateHolder?.let { state ->
            state.getCombinedTrackList().firstOrNull { it.id == trackId }
        } ?: return
        // If the track being removed is the selected one, the selection is cleared first. The
        // denylist action is then dispatched with this source's id and the track found above.
        if (attachedBundle?.store?.stateHolder?.selectedSubtitleTrack?.value?.id == trackId) {
            attachedBundle?.mediaTrackSelector?.setSubtitleTrack(null)
        }
        attachedBundle?.store?.dispatch(SourceAction.DenylistSubtitleTrack(id, subtitleTrack))
    }

    override fun reload() {
        attachedBundle = null
    }

    override fun register(plugin: Resource) {
        pluginRegistry.register(plugin)
    }

    override fun setAudioQuality(qualityId: String) {
        if (!isAttachedToPlayer) {
            emitDetachedWarning("setAudioQuality")
            return
        }
        if (isCasting) {
            emitUnsupportedWarning("Selecting fixed audio qualities is not supported while casting")
            return
        }
        attachedBundle?.mediaTrackSelector?.setAudioQuality(qualityId)
    }

    /**
     * There is no casting check here, unlike setAudioQuality and setVideoQuality, so the id
     * reaches the selector while casting too.
     */
    override fun setAudioTrack(trackId: String) {
        if (!isAttachedToPlayer) {
            emitDetachedWarning("setAudioTrack")
            return
        }
        attachedBundle?.mediaTrackSelector?.setAudioTrack(trackId)
    }

    override fun setSubtitleTrack(trackId: String?) {
        if (!isAttachedToPlayer) {
            emitDetachedWarning("setSubtitleTrack")
            return
        }
        attachedBundle?.mediaTrackSelector?.setSubtitleTrack(trackId)
    }

    override fun setVideoQuality(qualityId: String) {
        if (!isAttachedToPlayer) {
            emitDetachedWarning("setVideoQuality")
            return
        }
        if (isCasting) {
            emitUnsupportedWarning("Selecting fixed video qualities is not supported while casting")
            return
        }
        attachedBundle?.mediaTrackSelector?.setVideoQuality(qualityId)
    }

    override val mediaSourceFactory get() = attachedBundle?.mediaSourceFactory ?: unattachedError()

    override fun <E : SourceEvent> off(action: (E) -> Unit) {
        mediaInfo.off(action)
    }

    override fun <E : SourceEvent> off(
        eventClass: KClass<E>,
        action: (E) -> Unit
    ) {
        mediaInfo.off(eventClass, action)
    }

    override val drmInfo get() = attachedBundle?.drmSessionManagerProvider ?: unattachedError()

    /**
     * True only for exactly ConnectionState.Connected; false when detached.
     */
    private val isConnected get() = attachedBundle?.store?.sessionState?.remoteConnection?.value == ConnectionState.Connected

    /**
     * Because of the == true comparison, this is false when detached or when no remote connection
     * state is present.
     */
    private val isCasting get() = attachedBundle?.store?.sessionState?.remoteConnection?.value?.isCasting() == true

    /**
     * When detached, returns a zero BufferLevel tagged with the requested media and type, so
     * callers get a value instead of null.
     */
    override fun getBufferLevel(type: BufferType, media: MediaType): BufferLevel {
        return attachedBundle?.bufferLevelProvider?.getLevel(type, media) ?: BufferLevel( 0.0,
            0.0, media, type)
    }

    /**
     * True only when the session's active source id equals this source's id; false when detached
     * or when no source is active.
     */
    override val isActive get() = attachedBundle?.store?.sessionHolder?.activeSourceId?.value?.takeIf { it == id } != null

    override val isAttachedToPlayer get() = attachedBundle != null

    /**
     * False unless the window information is a LiveWindowInformation that reports isLive.
     */
    override val isLive get() = (attachedBundle?.store?.stateHolder?.windowInformation?.value as? LiveWindowInformation)?.isLive ?: false

    /**
     * Throws with its own message rather than through unattachedError.
     */
    override val liveConfig get() = attachedBundle?.liveConfig ?: error("Source is not attached")

    /**
     * Attaches the given bundle, replacing any previous one. The eventEmitter passed at
     * construction stays unchanged.
     */
    override fun setEventEmitter(sourceBundle: SourceBundle) {
        this.attachedBundle = sourceBundle
    }
}
