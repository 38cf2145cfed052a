/*
 * Copies nine properties of a scheduled ad break into a surrogate and encodes that with the
 * surrogate's generated serializer, so the output shape is whatever that serializer produces.
 * Decoding is not supported.
 */
package app.serializers

import ima.ScheduledAdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Encode-only serializer that writes a ScheduledAdBreak through DefaultImaAdBreakSurrogate.
 */
object DefaultImaAdBreakSerializer : KSerializer<ScheduledAdBreak> {
    /**
     * The surrogate's descriptor is reported so that the schema agrees with the data that
     * serialize writes.
     */
    override val descriptor: SerialDescriptor = DefaultImaAdBreakSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ScheduledAdBreak) {
        // Only the properties listed here are written, so a new property on the ad break has no
        // effect on the output until it is copied here and added to the surrogate.
        val surrogate = DefaultImaAdBreakSurrogate(
            replaceContentDuration = value.replaceContentDuration,
            id = value.id,
            scheduleTime = value.scheduleTime,
            fallbackTags = value.fallbackTags,
            position = value.position,
            skippableAfter = value.skippableAfter,
            tag = value.tag,
            currentFallbackIndex = value.currentFallbackIndex,
            ads = value.ads,
        )
        encoder.encodeSerializableValue(DefaultImaAdBreakSurrogate.serializer(), surrogate)
    }

    /**
     * Any attempt to decode throws NotImplementedError, so this serializer works only for output.
     */
    @Suppress("UNREACHABLE_CODE")
    override fun deserialize(decoder: Decoder): ScheduledAdBreak = throw NotImplementedError("Deserializing DefaultImaAdBreak is not implemented")
}
