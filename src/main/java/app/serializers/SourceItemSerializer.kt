/*
 * Maps an OfflineSource to and from V2OfflineContentSurrogate, reusing the surrogate's descriptor
 * so both directions share one schema. Encoding copies sourceConfig, contentId and rootFolder into
 * the surrogate. Decoding reads the surrogate and rebuilds the source through OfflineSource.create
 * with the same three values.
 */
package app.serializers

import app.source5.OfflineSource
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SourceItemSerializer : KSerializer<OfflineSource> {
    override val descriptor = V2OfflineContentSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OfflineSource) {
        val surrogate = V2OfflineContentSurrogate(
            sourceConfig = value.sourceConfig,
            contentID = value.contentId,
            rootFolder = value.rootFolder,
        )
        encoder.encodeSerializableValue(V2OfflineContentSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder) =
        decoder.decodeSerializableValue(V2OfflineContentSurrogate.serializer()).run {
            OfflineSource.create(contentId = contentID, rootFolder = rootFolder, sourceConfig = sourceConfig)
        }
}
