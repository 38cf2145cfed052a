/*
 * Encodes an ImaAdBreakConfigImpl by copying its replaceContentDuration, id, fallbackTags,
 * position, skippableAfter and tag into a DefaultImaAdBreakConfigSurrogate and handing that to the
 * surrogate's own serializer.
 */
package app.serializers

import ima.ImaAdBreakConfigImpl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ImaAdBreakConfigSerializer: KSerializer<ImaAdBreakConfigImpl> {
  /**
   * Taken from the surrogate's serializer on each access, so the declared shape always matches
   * what serialize writes.
   */
  override val descriptor: SerialDescriptor
    get() {
      return DefaultImaAdBreakConfigSurrogate.serializer().descriptor
    }

  override fun deserialize(decoder: Decoder): ImaAdBreakConfigImpl {
    throw  NotImplementedError("Deserializing DefaultImaAdBreakConfig is not implemented")
  }

  override fun serialize(encoder: Encoder, obj: ImaAdBreakConfigImpl) {
    val surrogate = DefaultImaAdBreakConfigSurrogate(obj.replaceContentDuration, obj.id, obj.fallbackTags, obj.position, obj.skippableAfter, obj.tag)
    encoder.encodeSerializableValue(DefaultImaAdBreakConfigSurrogate.serializer(), surrogate)
  }
}
