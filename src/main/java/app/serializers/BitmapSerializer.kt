/*
 * Serializes an Android Bitmap as one string. serialize passes the bitmap to encode, which
 * compresses it to PNG bytes in memory and writes them Base64-encoded after a PNG data URI prefix.
 */
package app.serializers

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BitmapSerializer : KSerializer<Bitmap> {
    /**
     * The descriptor declares a primitive string, so formats treat the bitmap as one plain string
     * value rather than as a structure.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("bitmap", kotlinx.serialization.descriptors.PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Bitmap) {
        encode(encoder, value)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing Bitmap not implemented")
    }

    fun encode(encoder: Encoder, value: Bitmap) {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 does not change the compressed bytes.
        value.compress(Bitmap.CompressFormat.PNG, 100, stream)

        encoder.encodeString("data:image/png;base64,${Base64.encodeToString(stream.toByteArray(), 0)}")
    }
}
