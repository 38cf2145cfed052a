/*
 * Turns each track callback for a period into state-store updates. onTrack derives video
 * qualities, audio tracks and subtitle tracks from the same group list and dispatches actions
 * keyed by source and period, with two actions for subtitles. Audio translation reads the period's
 * current audio state first so that the default track id carries over. A missing selected video
 * group emits a warning and skips only the video dispatch, while audio and subtitles still update.
 */
package activeperiod

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.Tracks as TrackGroupArray
import app.quality.VideoQualityTranslator
import app.subtitle2.SubtitleTrackTranslator
import app.audio.AudioTrackTranslator
import app.events.EventEmitter4 as EventEmitter
import app.playback5.PeriodId
import player.state.ExtendedStateStore
import player.state.SourceAction

internal class PeriodTracksHandler(
    private val sourceId: String,
    private val sourceStore: ExtendedStateStore,
    private val videoQualityTranslator: VideoQualityTranslator,
    private val subtitleTrackTranslator: SubtitleTrackTranslator,
    private val audioTrackTranslator: AudioTrackTranslator,
    private val eventEmitter: EventEmitter,
) : TrackCallback {
    /**
     * Reads the period's existing audio entries before translating, so the id of the track flagged
     * default there is passed to the translator. If the period has no entry yet, or no key is
     * default, null is passed.
     */
    private fun updateAudioTracks(periodId: PeriodId, tracks: TrackGroupArray) {

        val activePeriodAudioTracks =
            sourceStore.stateHolder.availableAudio.value[periodId]

        val defaultAudioTrackId = activePeriodAudioTracks?.keys?.find { it.isDefault }?.id

        val audioTrackGroups =
            audioTrackTranslator.mapAudioTracks(
                tracks.groups,
                defaultAudioTrackId,
            )

        sourceStore.dispatch(
            SourceAction.UpdateAvailableAudio(
                sourceId = sourceId,
                periodId = periodId,
                tracks = audioTrackGroups,
            ),
        )
    }

    /**
     * One translation result feeds two dispatches: side-loaded tracks are set per source with no
     * period id, and manifest tracks are updated for this period only.
     */
    private fun updateSubtitleTracks(periodId: PeriodId, tracks: TrackGroupArray) {

        val subtitleTracks =
            subtitleTrackTranslator.translate(
                tracks.groups,
            )

        sourceStore.dispatch(
            SourceAction.SetSideLoadedSubtitleTracks(
                sourceId = sourceId,
                tracks = subtitleTracks.sideLoadedSubtitleTracks,
            ),
        )

        sourceStore.dispatch(
            SourceAction.UpdateManifestSubtitleTracks(
                sourceId = sourceId,
                periodId = periodId,
                tracks = subtitleTracks.manifestSubtitleTracks,
            ),
        )
    }

    private fun updateVideoQualities(periodId: PeriodId, tracks: TrackGroupArray) {
        // type 2 is the video track type
        val selectedTrackGroup: TrackGroupArray.Group? = tracks.groups.filter { group -> group.type == 2 }
            .find { group -> group.isSelected }

        // Only the first selected video group is used. If none is selected, the warning is emitted
        // and no video quality action is dispatched for this period.
        if (selectedTrackGroup == null) {
            eventEmitter.emit(SourceEvent.Warning(SourceWarningCode.General, "No single selected video track group found."))
            return
        }

        val trackGroup: TrackGroup = selectedTrackGroup.mediaTrackGroup
        // Support is looked up per track index within the selected group, so the translator can
        // ask about each format as it maps it.
        val formatSupportProvider: (Int) -> FormatSupport = { trackIndex ->
            FormatSupport.of(selectedTrackGroup.getTrackSupport(trackIndex))
        }

        val videoQualities = videoQualityTranslator.translate(trackGroup, formatSupportProvider)

        sourceStore.dispatch(
            SourceAction.UpdateAvailableVideoQualities(
                sourceId = sourceId,
                periodId = periodId,
                qualities = videoQualities,
            ),
        )
    }

    override fun onTrack(periodId: PeriodId, tracks: TrackGroupArray) {

        // Video goes first, but its early return on a missing group does not stop the audio and
        // subtitle updates that follow.
        updateVideoQualities(periodId, tracks)
        updateAudioTracks(periodId, tracks)
        updateSubtitleTracks(periodId, tracks)
    }
}
