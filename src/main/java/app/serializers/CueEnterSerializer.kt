/*
 * Encodes PlayerEvent.CueEnter by copying the cue's start, end, text, html and image, plus the
 * result of CueConverter.convert, into a CueEventSurrogate. That surrogate is then written with
 * its generated serializer. This is encode-only: deserialize always throws NotImplementedError.
 */
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CueEnterSerializer : KSerializer<PlayerEvent.CueEnter> {

    /**
     * Reuses the surrogate's layout under the name PlayerEvent.CueEnter, so the declared schema
     * matches what serialize actually writes.
     */
    override val descriptor: SerialDescriptor =
        SerialDescriptor("PlayerEvent.CueEnter", CueEventSurrogate.serializer().descriptor)

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing PlayerEvent.CueEnter not implemented")
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CueEnter) {
        val cue = CueEventSurrogate(
            value.cue.start,
            value.cue.end,
            value.cue.text,
            value.cue.html,
            value.cue.image,
            CueConverter.convert(value.cue)
        )

        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), cue)
    }
}
