/*
 * Builds track selection parameters for one media period from the per-source preferences held in
 * the session store. For every renderer and every track group it gathers the format ids and picks
 * track indices: video groups by the selected video quality id, audio groups by matching the
 * preferred track and then its quality. Each non-null pick becomes a TrackSelectionOverride on a
 * copy of the incoming parameters. Missing preferences or matches add nothing, so the caller
 * always receives usable parameters.
 */
package app.player.tracks

import app.playback4.PlaylistSources
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.TrackSelectionOverride
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector
import player.state.PlayerStore3
import player.state.SessionManager

/**
 * Applies a source's preferred audio track and quality and its selected video quality (its store's
 * preferences) to the periods of that source: the preferred track's group is selected, narrowed to the
 * preferred quality when the group has it; a video group with the selected quality is fixed to it. A
 * period whose source, preference or track group is not found keeps the parameters.
 */
internal class MainContentPlayer(
    private val store: SessionManager,
    private val sources: PlaylistSources,
) : ParametersAdjuster {
    override fun adjust(
        parameters: DefaultTrackSelector.Parameters,
        sourceId: String,
        mediaPeriodId: MediaSource.MediaPeriodId,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
    ): DefaultTrackSelector.Parameters {
        // An unknown source id returns the input parameters untouched, without any copy.
        val source = sources.findSource(sourceId) ?: return parameters
        val sourceStore = store.getEntry(PlayerStore3::class, sourceId) as PlayerStore3? ?: return parameters
        val preferredTrack = sourceStore.preferredAudioTrack.value
        val preferredQualityId = sourceStore.preferredAudioQuality.value.id
        val videoQualityId = sourceStore.selectedVideoQuality.value.id
        // buildUpon keeps every existing setting; only the overrides added below change.
        val adjusted = parameters.buildUpon()
        for (renderer in 0 until mappedTrackInfo.rendererCount) {
            val type = mappedTrackInfo.getRendererType(renderer)
            val groups = mappedTrackInfo.getTrackGroups(renderer)
            for (index in 0 until groups.length) {
                val group = groups.get(index)
                // Format ids in track order; the index found in this list is the track index the
                // override needs.
                val ids = (0 until group.length).map { group.getFormat(it).id }
                val tracks = when {
                    // Video is checked first, so a missing audio preference never blocks the video
                    // override; an id not in the group gives no override.
                    type == C.TRACK_TYPE_VIDEO -> ids.indexOf(videoQualityId).takeIf { it >= 0 }?.let { listOf(it) }
                    type != C.TRACK_TYPE_AUDIO || preferredTrack == null -> null
                    // Only the audio group whose adaptation track id equals the preferred track's
                    // id is touched; other audio groups stay free.
                    source.adaptationMetadata.getTrackId(group) != preferredTrack.id -> null
                    else -> ids.indexOf(preferredQualityId).takeIf { it >= 0 }?.let { listOf(it) } ?: ids.indices.toList()
                }
                // Example: audio ids [a1, a2, a3] with preferred quality a2 gives [1]; a quality
                // id not among them gives [0, 1, 2], so the whole group stays adaptive.
                tracks?.let { adjusted.addOverride(TrackSelectionOverride(group, it)) }
            }
        }
        return adjusted.build()
    }
}
