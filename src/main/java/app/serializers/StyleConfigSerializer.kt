/*
 * Converts StyleConfig to and from a six-element structure in which every element is optional and
 * has a default: UI enabled, the bundled CSS and JS asset paths, no supplemental CSS, first frame
 * shown, and ScalingMode.Fit. encodeValue leaves out each element equal to its default unless the
 * format asks for defaults. deserialize fills any absent element with that same default, so an
 * all-default config encodes to an empty structure and decodes back unchanged. The defaults are
 * written out twice, once per direction, and must stay identical.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * KSerializer implementation for [StyleConfig].
 */
@OptIn(InternalSerializationApi::class)
object StyleConfigSerializer: KSerializer<StyleConfig> {
    /**
     * Wire names are short forms: ux maps to isUiEnabled, css to playerUiCss, supplemental_css to
     * supplementalPlayerUiCss and js to playerUiJs; the element indices here are the ones
     * serialize and deserialize use.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(StyleConfig::class.qualifiedName!!, null, 6).apply {
        addElement("ux", true)
        addElement("css", true)
        addElement("supplemental_css", true)
        addElement("js", true)
        addElement("hideFirstFrame", true)
        addElement("scalingMode", true)
    }

    override fun serialize(encoder: Encoder, value: StyleConfig) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): StyleConfig {
        val serialDescriptor = descriptor
        val cStructure = decoder.beginStructure(serialDescriptor)
        // These initial values are placeholders; the final values come from the mask check at
        // construction, not from here.
        var bUiEnabled = false
        var sPlayerUiCss: String? = null
        var sSupplementalPlayerUiCss: String? = null
        var sPlayerUiJs: String? = null
        var bHideFirstFrame = false
        var enumScalingMode: ScalingMode? = null

        @Suppress("NAME_SHADOWING")
        var bitMask0 = 0

        // Sequential formats supply all six elements, so all six mask bits (63) are set and no
        // defaults apply.
        if (cStructure.decodeSequentially()) {
            bUiEnabled = cStructure.decodeBooleanElement(serialDescriptor, 0)
            sPlayerUiCss = cStructure.decodeStringElement(serialDescriptor, 1)
            sSupplementalPlayerUiCss = cStructure.decodeNullableSerializableElement(
                serialDescriptor, 2,
                String.serializer(), null
            )
            sPlayerUiJs = cStructure.decodeStringElement(serialDescriptor, 3)
            bHideFirstFrame = cStructure.decodeBooleanElement(serialDescriptor, 4)
            // The enum serializer is rebuilt on each call and encodes a ScalingMode by its
            // constant name; a name that matches no constant fails decoding.
            enumScalingMode = cStructure.decodeSerializableElement(
                serialDescriptor, 5,
                createSimpleEnumSerializer(
                    ScalingMode::class.qualifiedName!!,
                    ScalingMode.values()
                )
            )
            bitMask0 = 63
        } else {
            // Indexed formats may supply any subset in any order; -1 ends the loop and an index
            // above 5 raises UnknownFieldException.
            var indexI = 1
            while (indexI != 0) {
                val indexX =
                    cStructure.decodeElementIndex(serialDescriptor)
                when (indexX) {
                    -1 -> indexI = 0
                    0 -> {
                        bUiEnabled = cStructure.decodeBooleanElement(serialDescriptor, 0)
                        bitMask0 = bitMask0 or 0x00000001
                    }
                    1 -> {
                        sPlayerUiCss = cStructure.decodeStringElement(serialDescriptor, 1)
                        bitMask0 = bitMask0 or 0x00000002
                    }
                    2 -> {
                        sSupplementalPlayerUiCss = cStructure.decodeNullableSerializableElement(
                            serialDescriptor, 2,
                            String.serializer(), sSupplementalPlayerUiCss
                        )
                        bitMask0 = bitMask0 or 0x00000004
                    }
                    3 -> {
                        sPlayerUiJs = cStructure.decodeStringElement(serialDescriptor, 3)
                        bitMask0 = bitMask0 or 0x00000008
                    }
                    4 -> {
                        bHideFirstFrame = cStructure.decodeBooleanElement(serialDescriptor, 4)
                        bitMask0 = bitMask0 or 0x00000010
                    }
                    5 -> {
                        enumScalingMode = cStructure.decodeSerializableElement(
                            serialDescriptor,
                            5,
                            createSimpleEnumSerializer(
                                ScalingMode::class.qualifiedName!!,
                                ScalingMode.values()
                            ),
                            enumScalingMode
                        )
                        bitMask0 = bitMask0 or 0x00000020
                    }
                    else -> throw UnknownFieldException(indexX)
                }
            }
        }
        cStructure.endStructure(serialDescriptor)
        // Each argument takes the decoded value when its bit is set and the default otherwise;
        // e.g. input with only js and scalingMode gives mask 0x28, so those two are decoded while
        // ux, css, supplemental_css and hideFirstFrame take true, the bundled CSS path, null and
        // false. The non-null assertions on css, js and scalingMode only run when their bits show
        // they were read.
        return StyleConfig(
            if (bitMask0 and 0x00000001 == 0) true else bUiEnabled,
            if (bitMask0 and 0x00000002 == 0) "file:///android_asset/bitmovinplayer-ui.css" else sPlayerUiCss!!,
            if (bitMask0 and 0x00000004 == 0) null else sSupplementalPlayerUiCss,
            if (bitMask0 and 0x00000008 == 0) "file:///android_asset/bitmovinplayer-ui.js" else sPlayerUiJs!!,
            if (bitMask0 and 0x00000010 == 0) false else bHideFirstFrame,
            if (bitMask0 and 0x00000020 == 0) ScalingMode.Fit else enumScalingMode!!,
        )
    }

    fun encodeValue(encoder: Encoder, value: StyleConfig) {
        val serialDescriptor = descriptor
        val cStructure = encoder.beginStructure(serialDescriptor)
        // isUiEnabled defaults to true, so it is written only when false or when defaults are
        // requested; hideFirstFrame below is the mirror case, written only when true.
        if (cStructure.shouldEncodeElementDefault(
                serialDescriptor,
                0
            ) || !value.isUiEnabled
        ) {
            cStructure.encodeBooleanElement(serialDescriptor, 0, value.isUiEnabled)
        }
        // Comparison is by string equality with the bundled asset path, so any other path is
        // written.
        if (cStructure.shouldEncodeElementDefault(
                serialDescriptor,
                1
            ) || value.playerUiCss != "file:///android_asset/bitmovinplayer-ui.css"
        ) {
            cStructure.encodeStringElement(serialDescriptor, 1, value.playerUiCss)
        }
        if (cStructure.shouldEncodeElementDefault(
                serialDescriptor,
                2
            ) || value.supplementalPlayerUiCss != null
        ) {
            cStructure.encodeNullableSerializableElement(
                serialDescriptor, 2,
                String.serializer(), value.supplementalPlayerUiCss
            )
        }
        if (cStructure.shouldEncodeElementDefault(
                serialDescriptor,
                3
            ) || value.playerUiJs != "file:///android_asset/bitmovinplayer-ui.js"
        ) {
            cStructure.encodeStringElement(serialDescriptor, 3, value.playerUiJs)
        }
        if (cStructure.shouldEncodeElementDefault(
                serialDescriptor,
                4
            ) || value.isHideFirstFrame
        ) {
            cStructure.encodeBooleanElement(serialDescriptor, 4, value.isHideFirstFrame)
        }
        // Fit is the default mode, so only other modes reach the output unless defaults are
        // requested.
        if (cStructure.shouldEncodeElementDefault(
                serialDescriptor,
                5
            ) || value.scalingMode != ScalingMode.Fit
        ) {
            cStructure.encodeSerializableElement(
                serialDescriptor,
                5,
                createSimpleEnumSerializer(
                    ScalingMode::class.qualifiedName!!,
                    ScalingMode.values()
                ),
                value.scalingMode
            )
        }
        cStructure.endStructure(serialDescriptor)
    }
}
