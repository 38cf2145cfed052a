/*
 * Holds four strings: an optional description, value, id and type. It also supplies a serializer
 * for them, reached through the companion's serializer(). That serializer's serialize opens a
 * structure and delegates the field writes to write$Self. Its deserialize reads the fields back,
 * either in order or by reported index. Every key must be present, though description may be null.
 * The class also defines value-based equality, a hash code and a string form from the same four
 * fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The constructor and all properties are non-public. Instances are meant to be created by the
 * serializer or by code within the same module.
 */
internal class TextInformationFrameSurrogate internal constructor(
    private val description: String?,
    private val value: String,
    private val id: String,
    private val type: String
) {
    companion object {
        private object Serializer : GeneratedSerializer<TextInformationFrameSurrogate> {
            /**
             * The serial name given here is what formats record for this structure. Passing this
             * as the generated serializer lets the descriptor obtain element types from
             * childSerializers.
             */
            override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.TextInformationFrameSurrogate", this, 4).apply {
                addElement("description", false)
                addElement("value", false)
                addElement("id", false)
                addElement("type", false)
            }

        /**
         * The array order must match the element indexes: a nullable string for description at 0,
         * and plain strings for value, id and type.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf<KSerializer<*>>(StringSerializer.nullable,
            StringSerializer,
            StringSerializer,
            StringSerializer)
        }

        override fun deserialize(decoder: Decoder): TextInformationFrameSurrogate {
            var seen1: Int = 0
            // local0 holds description, local3 holds value, local2 holds id, and local1 holds
            // type. The constructor call at the end puts them back in declaration order.
            var local0: String? = null
            var local1: String? = null
            var local2: String? = null
            var local3: String? = null
            val input = decoder.beginStructure(descriptor)
            if (input.decodeSequentially()) {
                local0 = input.decodeNullableSerializableElement(descriptor,0,StringSerializer,null)
                // value, id and type are read as non-null strings. description alone goes through
                // a nullable decode.
                local3 = input.decodeStringElement(descriptor,1)
                local2 = input.decodeStringElement(descriptor,2)
                local1 = input.decodeStringElement(descriptor,3)
                seen1 = 15
            } else  {
                var local4: Boolean = true
                var local5: Int = 0
                loop@while (local4) {
                    local5 = input.decodeElementIndex(descriptor)
                    when (local5) {
                        CompositeDecoder.DECODE_DONE -> {
                            local4 = false
                        }
                        0 -> {
                            local0 = input.decodeNullableSerializableElement(descriptor,0,StringSerializer, local0)
                            seen1 = seen1 or 1
                        }
                        1 -> {
                            local3 = input.decodeStringElement(descriptor,1)
                            seen1 = seen1 or 2
                        }
                        2 -> {
                            local2 = input.decodeStringElement(descriptor,2)
                            seen1 = seen1 or 4
                        }
                        3 -> {
                            local1 = input.decodeStringElement(descriptor,3)
                            seen1 = seen1 or 8
                        }
                        else -> throw UnknownFieldException(local5)
                    }
                }
            }
            input.endStructure(descriptor)
            // All four bits are required. For example, input without "type" gives seen1 = 7, and 7
            // and 15 is not 15, so a missing-field error is raised before any object is built.
            if (15 != (seen1 and 15)) throwMissingFieldException(seen1, 15, descriptor)
            // These !! checks cannot fail once the mask check has passed, because each bit is set
            // only after its string has been decoded.
            return TextInformationFrameSurrogate(local0, local3!!, local2!!, local1!!)
        }

        override fun serialize(encoder: Encoder, value: TextInformationFrameSurrogate) {
            val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
            // The structure is opened and closed here. write$Self only emits the elements in
            // between, so it must be called with an already open encoder.
            TextInformationFrameSurrogate.`write$Self`(
                value,
                output,
                this.descriptor
            )
            output.endStructure(this.descriptor)
        }
    }

    /**
     * Returns the single private Serializer object, which is the only way to reach it from outside
     * the companion.
     */
    fun serializer(): KSerializer<TextInformationFrameSurrogate> {
        return Serializer
    }

    /**
     * Writes the elements in index order 0 to 3. A null description is still written as an
     * explicit null, because the element is required on decode.
     */
    fun `write$Self`(self: TextInformationFrameSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
        output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, self.description)
        output.encodeStringElement(serialDesc, 1, self.value)
        output.encodeStringElement(serialDesc, 2, self.id)
        output.encodeStringElement(serialDesc, 3, self.type)
    }
    }

    /**
     * Two surrogates are equal when all four fields match. A null description equals only another
     * null description.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextInformationFrameSurrogate) return false
        if (description != other.description) return false
        if (value != other.value) return false
        if (id != other.id) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        // A null description contributes 0. Each further field is folded in with the usual
        // multiply-by-31 step, so equal objects always produce equal hashes.
        var result = description?.hashCode() ?: 0
        result = 31 * result + value.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String = "TextInformationFrameSurrogate(description=$description, value=$value, id=$id, type=$type)"
}
