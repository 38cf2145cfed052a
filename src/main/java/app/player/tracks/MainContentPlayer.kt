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
 * Applies a source's preferred audio track and quality (its store's preferences) to the periods of
 * that source: the preferred track's group is selected, narrowed to the preferred quality when the
 * group has it. A period whose source, preference or track group is not found keeps the parameters.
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
        val source = sources.findSource(sourceId) ?: return parameters
        val sourceStore = store.getEntry(PlayerStore3::class, sourceId) as PlayerStore3? ?: return parameters
        val preferredTrack = sourceStore.preferredAudioTrack.value ?: return parameters
        val preferredQualityId = sourceStore.preferredAudioQuality.value.id
        for (renderer in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(renderer) != C.TRACK_TYPE_AUDIO) continue
            val groups = mappedTrackInfo.getTrackGroups(renderer)
            for (index in 0 until groups.length) {
                val group = groups.get(index)
                if (source.adaptationMetadata.getTrackId(group) != preferredTrack.id) continue
                val qualityIndex = (0 until group.length).firstOrNull { group.getFormat(it).id == preferredQualityId }
                val tracks = qualityIndex?.let { listOf(it) } ?: (0 until group.length).toList()
                return parameters.buildUpon().addOverride(TrackSelectionOverride(group, tracks)).build()
            }
        }
        return parameters
    }
}
