package metadata

import app.playerapi.MetadataConverter
import com.bitmovin.media3.common.Metadata as TimedMetadata
import com.bitmovin.media3.extractor.metadata.emsg.EventMessage
import com.bitmovin.media3.extractor.metadata.id3.Id3Frame
import com.bitmovin.player.api.metadata.Metadata

// Only the first entry decides which conversion applies.
fun TimedMetadata.resolve(positionMs: Double): Metadata? =
  when (get(0)) {
    is Id3Frame ->
      MetadataConverter.toId3Metadata(
        this,
        positionMs,
      )

    is EventMessage
    ->
      MetadataConverter.toEmsgMetadata(
        this,
        positionMs,
      )

    else -> null
  }

/** The resolver as its callers name it. */
object MetadataResolver {
  fun resolve(rawMetadata: TimedMetadata, duration: Double): Metadata? = rawMetadata.resolve(duration)
}
