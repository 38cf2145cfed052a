/*
 * Writes a casting remote control configuration as a flat structure of string entries: an optional
 * receiverStylesheetUrl followed by one entry per custom receiver config key. Because those
 * entries differ per value, serialize builds a descriptor on each call and indexes elements
 * against it; deserialize always throws.
 */
package app.serializers

import com.bitmovin.player.api.casting.RemoteControlConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

/**
 * A [KSerializer] to serialize [RemoteControlConfig].
 */
object RemoteControlConfigSerializer : KSerializer<RemoteControlConfig> {
  override val descriptor = RemoteControlConfigSurrogate.serializer().descriptor

  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserializing RemoteControlConfig not implemented")
  }

  override fun serialize(encoder: Encoder, value: RemoteControlConfig) {
    // The URL is skipped when a custom key of the same name exists, so that name is not written
    // twice.
    val encodeReceiverUrl = value.receiverStylesheetUrl != null
      && !value.customReceiverConfig.containsKey("receiverStylesheetUrl")

    // This local descriptor shadows the object's property within serialize.
    val descriptor = buildClassSerialDescriptor("RemoteControlConfigSerializer") {
      if (encodeReceiverUrl) {
        element(
          "receiverStylesheetUrl", String.serializer().descriptor
        )
      }

      // Custom receiver config
      value.customReceiverConfig.keys.forEach {
        element(it, String.serializer().descriptor)
      }
    }

    @OptIn(ExperimentalSerializationApi::class)
    val surrogateSerializer = RemoteControlConfigSurrogate.serializer()
    encoder.encodeStructure(surrogateSerializer.descriptor) {
      // Counts in the same order the elements were added: a URL plus two custom keys gives indexes
      // 0, 1 and 2.
      var index = 0
      if (encodeReceiverUrl) {
        encodeStringElement(
          descriptor, index++, value.receiverStylesheetUrl.toString()
        )
      }

      value.customReceiverConfig.keys.forEach {
        encodeStringElement(descriptor, index++, value.customReceiverConfig[it].toString())
      }
    }
  }
}
