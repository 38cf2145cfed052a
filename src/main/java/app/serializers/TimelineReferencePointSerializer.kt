/*
 * Maps a timeline reference point to and from a bare lowercase string, "start" or "end", instead
 * of a structured object.
 */
package app.serializers

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TimelineReferencePointSerializer : KSerializer<TimelineReferencePoint> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("TimelineReferencePoint", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TimelineReferencePoint) {
        encoder.encodeString(
            when (value) {
                TimelineReferencePoint.End -> "end"
                TimelineReferencePoint.Start -> "start"
            }
        )
    }

    override fun deserialize(decoder: Decoder): TimelineReferencePoint {
        // Matching is case-sensitive. Any string other than these two, such as "End" or an empty
        // string, decodes as Start instead of throwing.
        return when (decoder.decodeString()) {
            "end" -> TimelineReferencePoint.End
            "start" -> TimelineReferencePoint.Start
            else -> TimelineReferencePoint.Start
        }
    }
}
