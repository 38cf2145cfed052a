/*
 * Converts SourceEvent.SubtitleTrackChanged to and from a structure whose elements sourceSubtitle
 * and targetSubtitle carry the old and new subtitle tracks. Both elements are required keys, yet
 * each may hold null, so the event can describe switching from or to no subtitle. Tracks go
 * through a contextual serializer resolved from the format's serializers module with no fallback,
 * so that module must register one for SubtitleTrack. Decoding records each element seen in a bit
 * mask and fails unless both appeared.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object SourceEventSubtitleTrackChangedSerializer: KSerializer<SourceEvent.SubtitleTrackChanged> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        SourceEvent.SubtitleTrackChanged::class.qualifiedName!!, null, 2
    ).apply {
        // The wire names differ from the event's property names: sourceSubtitle holds
        // oldSubtitleTrack and targetSubtitle holds newSubtitleTrack, in that order.
        addElement("sourceSubtitle", false)
        addElement("targetSubtitle", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackChanged) {
        val serialDescriptor = descriptor
        val cStructure = encoder.beginStructure(serialDescriptor)
        // Both elements are written on every call, null included, because deserialize treats a
        // missing key as an error even though null is an allowed value.
        cStructure.encodeNullableSerializableElement(
            serialDescriptor, 0,
            ContextualSerializer(SubtitleTrack::class), value.oldSubtitleTrack
        )
        cStructure.encodeNullableSerializableElement(
            serialDescriptor, 1,
            ContextualSerializer(SubtitleTrack::class), value.newSubtitleTrack
        )
        cStructure.endStructure(serialDescriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackChanged {
        val serialDescriptor = descriptor
        val cStructure = decoder.beginStructure(serialDescriptor)
        var iSourceSubtitle: SubtitleTrack? = null
        var iTargetSubtitle: SubtitleTrack? = null

        @Suppress("NAME_SHADOWING")
        var bitMask0 = 0

        if (cStructure.decodeSequentially()) {
            iSourceSubtitle = cStructure.decodeNullableSerializableElement(
                serialDescriptor, 0,
                ContextualSerializer(SubtitleTrack::class), null
            )
            iTargetSubtitle = cStructure.decodeNullableSerializableElement(
                serialDescriptor, 1,
                ContextualSerializer(SubtitleTrack::class), null
            )
            // Sequential formats supply both elements, so both mask bits are set together.
            bitMask0 = 3
        } else {
            var indexI = 1
            while (indexI != 0) {
                val indexX =
                    cStructure.decodeElementIndex(serialDescriptor)
                when (indexX) {
                    -1 -> indexI = 0
                    0 -> {
                        iSourceSubtitle = cStructure.decodeNullableSerializableElement(
                            serialDescriptor, 0,
                            ContextualSerializer(SubtitleTrack::class), iSourceSubtitle
                        )
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        iTargetSubtitle = cStructure.decodeNullableSerializableElement(
                            serialDescriptor, 1,
                            ContextualSerializer(SubtitleTrack::class), iTargetSubtitle
                        )
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    else -> throw UnknownFieldException(indexX)
                }
            }
        }
        cStructure.endStructure(serialDescriptor)
        // A key present with a null value still sets its bit; only an absent key fails, e.g. input
        // with just sourceSubtitle gives mask 1 and a MissingFieldException.
        if (bitMask0 and 0x00000003 != 0x00000003) {
            throwMissingFieldException(bitMask0, 3, serialDescriptor)
        }
        return SourceEvent.SubtitleTrackChanged(iSourceSubtitle, iTargetSubtitle)
    }
}
