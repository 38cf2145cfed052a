/*
 * Declares the actions that request changes to the state of one source, covering loading state,
 * live-window data, active period, duration, tracks, qualities and buffered ranges. Every subclass
 * is a data class that takes sourceId as its first constructor property, so any SourceAction can
 * be routed by source without knowing its concrete type. Data classes compare by field values, so
 * two actions built with the same arguments are equal. Some actions carry a PeriodId and so apply
 * to one period rather than the whole source.
 */
package player.state

import app.buffer.BufferTimeRange
import app.live.LiveWindowInformation
import app.playback5.PeriodId
import app.playback5.PeriodUid
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState

/**
 * Sealed, so a when expression over SourceAction can be exhaustive across the subclasses declared
 * here.
 */
sealed class SourceAction : Action() {

    /**
     * Each subclass overrides this with a constructor parameter, so the source id is fixed when
     * the action is built.
     */
    abstract val sourceId: String

    data class DenylistSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack
    ) : SourceAction()

    data class SetLoadingState(
        override val sourceId: String,
        val loadingState: LoadingState
    ) : SourceAction()

    /**
     * The offset is nullable, so an action can carry null instead of a number.
     */
    data class SetLiveEdgeOffsetToRealTime(
        override val sourceId: String,
        val liveEdgeOffsetToRealTime: Double?
    ) : SourceAction()

    data class SetWindowInformation(
        override val sourceId: String,
        val windowInformation: LiveWindowInformation
    ) : SourceAction()

    /**
     * A null periodUid is a valid payload, separate from any concrete period.
     */
    data class SetActivePeriodId(
        override val sourceId: String,
        val periodUid: PeriodUid?
    ) : SourceAction()

    /**
     * Duration is nullable, like the live-edge offset above.
     */
    data class SetRemoteDuration(
        override val sourceId: String,
        val duration: Double?
    ) : SourceAction()

    // ----- Tracks

    data class SetRemoteAudioTracks(
        override val sourceId: String,
        val tracks: List<AudioTrack>
    ) : SourceAction()

    /**
     * Unlike SetPreferredAudioTrack, this action accepts a null track.
     */
    data class SetRemoteSelectedAudioTrack(
        override val sourceId: String,
        val track: AudioTrack?
    ) : SourceAction()

    data class SetPreferredAudioTrack(
        override val sourceId: String,
        val track: AudioTrack
    ) : SourceAction()

    data class SetPreferredAudioQuality(
        override val sourceId: String,
        val quality: AudioQuality
    ) : SourceAction()

    data class SetAudioDownloadQuality(
        override val sourceId: String,
        val downloadQuality: AudioQuality?
    ) : SourceAction()

    /**
     * Each audio track maps to its own list of qualities, and the whole map is tied to one
     * periodId.
     */
    data class UpdateAvailableAudio(
        override val sourceId: String,
        val periodId: PeriodId,
        val tracks: Map<AudioTrack, List<AudioQuality>>
    ) : SourceAction()

    /**
     * Track and quality are each nullable on their own, and isQualityAutoSelected is a separate
     * flag that is always supplied.
     */
    data class UpdateSelectedAudio(
        override val sourceId: String,
        val periodId: PeriodId,
        val track: AudioTrack?,
        val quality: AudioQuality?,
        val isQualityAutoSelected: Boolean
    ) : SourceAction()

    data class SetBufferedAudioRange(
        override val sourceId: String,
        val bufferedRange: BufferTimeRange
    ) : SourceAction()

    data class SetBufferedVideoRange(
        override val sourceId: String,
        val bufferedRange: BufferTimeRange
    ) : SourceAction()

    data class SetSelectedVideoQuality(
        override val sourceId: String,
        val videoQuality: VideoQuality
    ) : SourceAction()

    data class SetVideoDownloadQuality(
        override val sourceId: String,
        val downloadQuality: VideoQuality?
    ) : SourceAction()

    /**
     * The quality list is tied to one periodId, as with the audio updates.
     */
    data class UpdateAvailableVideoQualities(
        override val sourceId: String,
        val periodId: PeriodId,
        val qualities: List<VideoQuality>
    ) : SourceAction()

    data class SetRemoteSubtitleTracks(
        override val sourceId: String,
        val tracks: List<SubtitleTrack>
    ) : SourceAction()

    data class SetRemoteSelectedSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack?
    ) : SourceAction()

    /**
     * A null subtitleTrack is an allowed value.
     */
    data class SetSelectedSubtitleTrack(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack?
    ) : SourceAction()


    data class SetSideLoadedSubtitleTracks(
        override val sourceId: String,
        val tracks: List<SubtitleTrack>
    ) : SourceAction()

    /**
     * The manifest subtitle list is scoped to one periodId, unlike SetSideLoadedSubtitleTracks,
     * which carries no period.
     */
    data class UpdateManifestSubtitleTracks(
        override val sourceId: String,
        val periodId: PeriodId,
        val tracks: List<SubtitleTrack>
    ) : SourceAction()
}
