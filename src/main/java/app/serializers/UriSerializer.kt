/*
 * Encodes an Android Uri as its string form and rebuilds it by parsing that string, so a Uri
 * appears as a plain string element in any format.
 */
package app.serializers

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UriSerializer : KSerializer<Uri> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("android.net.Uri", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: Uri) {
    encoder.encodeString(value.toString())
  }

  /**
   * Uri.parse does not validate its input, so a malformed string yields a Uri object rather than
   * an error.
   */
  override fun deserialize(decoder: Decoder): Uri {
    return Uri.parse(decoder.decodeString())
  }
}
