/*
 * Maps the player's text track groups into SubtitleTrack lists for one source. Tracks from each
 * non-empty group are mapped using the source config, the forced subtitle callback and the label
 * provider. They are then split by whether the source config lists them. The first list also gets
 * config tracks that have no url, and the second list holds the rest.
 */
package app.subtitle2

import activeperiod.SourceIdResolver as SubtitleTrackLabelProvider
import app.playback4.PlaylistSources
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.Tracks

internal class ForcedSubtitleTrackResolver(
    playerConfig: PlayerConfig,
    sourceId: String,
    sourceProvider: PlaylistSources,
    subtitleTrackLabelProvider: SubtitleTrackLabelProvider
) : SubtitleTrackTranslator {
    private val labelProvider = subtitleTrackLabelProvider
    private val sourceConfig = sourceProvider.getSource(sourceId).config
    private val forcedCallback = playerConfig.playbackConfig.forcedSubtitleCallback

    override fun translate(trackGroupInfos: List<Tracks.Group>): TranslatedSubtitleTracks {
        // 3 is the text track type; empty groups are skipped
        val list = trackGroupInfos.filter { it.type == 3 && it.mediaTrackGroup.length > 0 }
        val arrayList = ArrayList<SubtitleTrack>()
        for (groupInfo in list) {
            val mediaTrackGroup: TrackGroup = groupInfo.mediaTrackGroup
            arrayList.addAll(mapSubtitleTracks(mediaTrackGroup, sourceConfig, forcedCallback, labelProvider))
        }
        val (subtitleTracks, list3) = arrayList.partition { isTrackInConfig(sourceConfig, it) }
        // Config tracks with a null or empty url are added even though no track group produced
        // them.
        val arrayList2 = sourceConfig.subtitleTracks.filter { it.url.isNullOrEmpty() }
        return TranslatedSubtitleTracks(subtitleTracks + arrayList2, list3)
    }
}
