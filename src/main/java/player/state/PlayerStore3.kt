/*
 * Holds one source's state as separate value holders and changes them only through dispatch, which
 * maps each SourceAction to a single holder. Every branch reaches its holder through asMutable and
 * passes update a function of the current value; the maps and the set are rebuilt with plus rather
 * than edited in place. Most actions replace their slice outright. The per-period actions merge
 * one entry into a map keyed by period, and the denylist action adds to a set. No branch touches
 * more than one holder, so keeping a selection consistent with the tracks available for it is up
 * to whoever dispatches the actions.
 */
package player.state

import app.buffer.BufferTimeRange
import app.live.LiveWindowInformation
import app.playback5.PeriodId
import app.playback5.PeriodUid
import app.quality.AudioQualityConstants
import app.quality.VideoQualityConstants
import app.track.TrackSelection
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState

/**
 * Each field holds one slice of source state. Per-period data is keyed by PeriodId, and the
 * remote values are kept apart from their local counterparts.
 */
class PlayerStore3(
    sourceId: String,
    val loadingState: ValueHolder<LoadingState> = StateHolder(LoadingState.Unloaded),
    val windowInformation: ValueHolder<LiveWindowInformation?> = StateHolder(null),
    val remoteDuration: ValueHolder<Double?> = StateHolder(null),
    val activePeriodId: ValueHolder<PeriodUid?> = StateHolder(null),
    val availableVideoQualities: ValueHolder<Map<PeriodId, List<VideoQuality>>> = StateHolder(emptyMap()),
    val sideLoadedSubtitleTracks: ValueHolder<List<SubtitleTrack>> = StateHolder(emptyList()),
    val manifestSubtitleTracks: ValueHolder<Map<PeriodId, List<SubtitleTrack>>> = StateHolder(emptyMap()),
    val denylistedSubtitleTracks: ValueHolder<Set<SubtitleTrack>> = StateHolder(emptySet()),
    val remoteSubtitleTracks: ValueHolder<List<SubtitleTrack>> = StateHolder(emptyList()),
    val availableAudio: ValueHolder<Map<PeriodId, Map<AudioTrack, List<AudioQuality>>>> = StateHolder(emptyMap()),
    val remoteAudioTracks: ValueHolder<List<AudioTrack>> = StateHolder(emptyList()),
    val preferredAudioTrack: ValueHolder<AudioTrack?> = StateHolder(null),
    val preferredAudioQuality: ValueHolder<AudioQuality> = StateHolder(AudioQualityConstants.DEFAULT),
    val selectedAudio: ValueHolder<Map<PeriodId, TrackSelection?>> = StateHolder(emptyMap()),
    val remoteSelectedAudioTrack: ValueHolder<AudioTrack?> = StateHolder(null),
    val selectedSubtitleTrack: ValueHolder<SubtitleTrack?> = StateHolder(null),
    val remoteSelectedSubtitleTrack: ValueHolder<SubtitleTrack?> = StateHolder(null),
    val videoDownloadQuality: ValueHolder<VideoQuality?> = StateHolder(null),
    val audioDownloadQuality: ValueHolder<AudioQuality?> = StateHolder(null),
    val bufferedVideoRange: ValueHolder<BufferTimeRange> = StateHolder(
        BufferTimeRange(
            start = null,
            end = null,
        ),
    ),
    val bufferedAudioRange: ValueHolder<BufferTimeRange> = StateHolder(
        BufferTimeRange(
            start = null,
            end = null,
        ),
    ),
    val selectedVideoQuality: ValueHolder<VideoQuality> = StateHolder(VideoQualityConstants.DEFAULT),
    val liveEdgeOffsetToRealTime: ValueHolder<Double?> = StateHolder(null),
) : StoreState<SourceAction>(sourceId) {

    // Delegates to the primary constructor with only the loading state, which matches its default,
    // so every other holder starts at its default value.
    constructor(sourceId: String) : this(sourceId, StateHolder(LoadingState.Unloaded))

    // Applies one action to exactly one holder and returns nothing.
    override fun dispatch(action: SourceAction) {
        // The when is used as the returned expression and has no else branch, so it must cover
        // every SourceAction type; adding an action type without a branch here stops the code
        // compiling.
        return when (action) {
            is SourceAction.SetLoadingState -> {
                loadingState.asMutable().update { action.loadingState }
            }
            is SourceAction.SetWindowInformation -> {
                windowInformation.asMutable().update { action.windowInformation }
            }
            is SourceAction.SetRemoteDuration -> {
                remoteDuration.asMutable().update { action.duration }
            }
            is SourceAction.UpdateAvailableVideoQualities -> {
                // Map plus adds or replaces only this period's entry and keeps the rest: {A to
                // [q1]} with an action for B gives {A to [q1], B to [q2]}, and a later action for
                // A with an empty list gives {A to [], B to [q2]}.
                availableVideoQualities.asMutable().update { qualities ->
                    qualities + (action.periodId to action.qualities)
                }
            }
            is SourceAction.SetSideLoadedSubtitleTracks -> {
                // Replaces the whole side-loaded list, so tracks from earlier calls are dropped,
                // not merged.
                sideLoadedSubtitleTracks.asMutable().update { action.tracks }
            }
            is SourceAction.UpdateManifestSubtitleTracks -> {
                // Uses the same per-period merge as the video qualities; an empty list for a
                // period is stored as an entry, not removed.
                manifestSubtitleTracks.asMutable().update { tracks ->
                    tracks + (action.periodId to action.tracks)
                }
            }
            is SourceAction.DenylistSubtitleTrack -> {
                // Only grows, since no branch removes tracks; adding a track already in the set
                // (by equality) leaves the set unchanged.
                denylistedSubtitleTracks.asMutable().update { tracks ->
                    tracks + action.subtitleTrack
                }
            }
            is SourceAction.SetRemoteSubtitleTracks -> {
                remoteSubtitleTracks.asMutable().update { action.tracks }
            }
            is SourceAction.UpdateAvailableAudio -> {
                // Stores the period's track-to-qualities map as given, replacing any earlier map
                // for that period rather than merging track by track.
                availableAudio.asMutable().update { audio ->
                    audio + (action.periodId to action.tracks)
                }
            }
            is SourceAction.SetRemoteAudioTracks -> {
                remoteAudioTracks.asMutable().update { action.tracks }
            }
            is SourceAction.SetPreferredAudioQuality -> {
                preferredAudioQuality.asMutable().update { action.quality }
            }
            is SourceAction.SetPreferredAudioTrack -> {
                preferredAudioTrack.asMutable().update { action.track }
            }
            is SourceAction.UpdateSelectedAudio -> {
                // Writes an entry for the period in both cases. A cleared selection therefore
                // shows up as a null value with its key still present, unlike a period that was
                // never selected, which has no key.
                selectedAudio.asMutable().update {
                    it + (action.periodId to
                        if (action.track != null) {
                            // Quality and the auto flag are copied from the action as they are,
                            // with no check against availableAudio.
                            TrackSelection(
                                track = action.track,
                                quality = action.quality,
                                isQualityAutoSelected = action.isQualityAutoSelected,
                            )
                        } else {
                            // Null marks this period explicitly as having no audio selection.
                            null
                        })
                }
            }
            is SourceAction.SetRemoteSelectedAudioTrack -> {
                remoteSelectedAudioTrack.asMutable().update { action.track }
            }
            is SourceAction.SetSelectedSubtitleTrack -> {
                // Sets the local selection only; the remote selection is held in its own holder
                // and set by a separate action.
                selectedSubtitleTrack.asMutable().update { action.subtitleTrack }
            }
            is SourceAction.SetRemoteSelectedSubtitleTrack -> {
                remoteSelectedSubtitleTrack.asMutable().update { action.subtitleTrack }
            }
            is SourceAction.SetActivePeriodId -> {
                // Stores a PeriodUid, whereas the per-period maps are keyed by PeriodId.
                activePeriodId.asMutable().update { action.periodUid }
            }
            is SourceAction.SetVideoDownloadQuality -> {
                videoDownloadQuality.asMutable().update { action.downloadQuality }
            }
            is SourceAction.SetAudioDownloadQuality -> {
                audioDownloadQuality.asMutable().update { action.downloadQuality }
            }
            is SourceAction.SetBufferedVideoRange -> {
                // Replaces the stored range whole; the default range has a null start and end.
                bufferedVideoRange.asMutable().update { action.bufferedRange }
            }
            is SourceAction.SetBufferedAudioRange -> {
                bufferedAudioRange.asMutable().update { action.bufferedRange }
            }
            is SourceAction.SetSelectedVideoQuality -> {
                // Overwrites with the given quality. The holder starts at
                // VideoQualityConstants.DEFAULT and no action resets it.
                selectedVideoQuality.asMutable().update { action.videoQuality }
            }
            is SourceAction.SetLiveEdgeOffsetToRealTime -> {
                // Null is accepted and stored like any other value, matching the starting state.
                liveEdgeOffsetToRealTime.asMutable().update { action.liveEdgeOffsetToRealTime }
            }
        }
    }
}
