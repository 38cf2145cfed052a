/*
 * Encodes date-range metadata by copying its eight properties positionally into a surrogate. The
 * surrogate's generated serializer then writes it, and this object also reports that serializer's
 * descriptor.
 */
package app.serializers

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateRangeMetadataSerializer : KSerializer<DateRangeMetadata> {
        override val descriptor = DateRangeMetadataSurrogate.serializer().descriptor

        override fun serialize(encoder: Encoder, value: DateRangeMetadata) {
            // The arguments are positional, so their order must match the surrogate constructor's
            // parameter order. Reordering either side would silently swap values of the same type.
            val surrogate = DateRangeMetadataSurrogate(
                value.id,
                value.classLabel,
                value.startDate,
                value.duration,
                value.plannedDuration,
                value.endOnNext,
                value.clientAttributes,
                value.type
            )
            encoder.encodeSerializableValue(DateRangeMetadataSurrogate.serializer(), surrogate)
        }

        override fun deserialize(decoder: Decoder): Nothing {
            throw NotImplementedError("Deserializing DateRangeMetadata not implemented")
        }
    }
