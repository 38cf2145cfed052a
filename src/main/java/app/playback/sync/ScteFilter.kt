package app.playback.sync

import app.playerapi.MetadataConverter
import com.bitmovin.media3.exoplayer.hls.playlist.ScteTag
import com.bitmovin.player.api.metadata.Metadata

/** Picks the SCTE tags of a media playlist that are due and the ones not reported yet. */
internal object ScteFilter {
    /** The tags at or after [after] (microseconds). */
    fun filterFrom(tags: List<ScteTag>, after: Long): List<ScteTag> = tags.filter { it.timeUs >= after }

    /** The metadata of the tags not in [seenTags], which then holds them. */
    fun filterUnseen(scteTags: List<ScteTag>, seenTags: MutableSet<Any?>): List<Metadata> =
        scteTags.filter { seenTags.add(it) }.map { MetadataConverter.toScteMetadata(it) }
}
