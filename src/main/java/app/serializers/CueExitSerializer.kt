/*
 * Writes a cue-exit event as a CueEventSurrogate built from the event's cue, and refuses to read
 * one back.
 */
package app.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CueExitSerializer : KSerializer<PlayerEvent.CueExit> {
    /**
     * The descriptor reuses the surrogate's structure under its own serial name, which matches
     * what serialize actually writes.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor("PlayerEvent.CueExit",
            CueEventSurrogate.serializer().descriptor)

    override fun serialize(encoder: Encoder, value: PlayerEvent.CueExit) {
        // Five fields are copied straight from the cue; the last argument comes from
        // CueConverter.convert on the whole cue.
        val cueSurrogate = CueEventSurrogate(value.cue.start, value.cue.end,
                value.cue.text, value.cue.html, value.cue.image, CueConverter.convert(value.cue))
        encoder.encodeSerializableValue(CueEventSurrogate.serializer(), cueSurrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing PlayerEvent.CueExit not implemented")
    }
}
