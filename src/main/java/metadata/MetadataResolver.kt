package metadata

import app.ads.AdLoadResult
import app.metadata.MacroExpander
import com.bitmovin.player.api.metadata.Metadata
import media.TimedMetadata
import media.metadata.MetadataMessage

// Only the first entry decides which conversion applies.
fun TimedMetadata.resolve(positionMs: Double): Metadata? =
  when (entryAt(0)) {
    is AdLoadResult ->
      MacroExpander.toAdMetadata(
        this,
        positionMs,
      )

    is MetadataMessage
    ->
      MacroExpander.toMessageMetadata(
        this,
        positionMs,
      )

    else -> null
  }
