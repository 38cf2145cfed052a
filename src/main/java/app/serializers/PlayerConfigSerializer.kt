/*
 * Converts PlayerConfig to and from a ten-element structure through kotlinx.serialization, using
 * one descriptor whose element indexes both directions share. serialize writes an element only
 * when the format asks for defaults or when the value differs from a newly built default, so
 * typical output holds only the changed sections. deserialize reads elements either in fixed order
 * or by index lookup, and marks each one it reads in a bitmask. It then builds the PlayerConfig,
 * filling every unread section from its no-argument constructor. Nested config types are not
 * handled here: each goes through a contextual serializer that the format's serializers module
 * must supply.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.LicensingConfig
import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.buffer.BufferConfig
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.media.AdaptationConfig
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PlayerConfigSerializer : KSerializer<PlayerConfig> {

    /**
     * The null argument means no generated serializer backs this descriptor. The count of 10 must
     * match the addElement calls below, and the element names become the keys in keyed formats
     * such as JSON.
     */
    override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.PlayerConfig", null, 10)

    /**
     * Registration order fixes the indexes 0 to 9 that serialize and deserialize hard-code.
     * Reordering, inserting or removing an element here shifts every index and needs matching
     * edits in both methods. Marking each element optional lets decoding succeed when any of them
     * is absent.
     */
    init {
        descriptor.addElement("key", isOptional = true)
        descriptor.addElement("style", isOptional = true)
        descriptor.addElement("playback", isOptional = true)
        descriptor.addElement("licensing", isOptional = true)
        descriptor.addElement("advertising", isOptional = true)
        descriptor.addElement("remotecontrol", isOptional = true)
        descriptor.addElement("adaptation", isOptional = true)
        descriptor.addElement("live", isOptional = true)
        descriptor.addElement("tweaks", isOptional = true)
        descriptor.addElement("buffer", isOptional = true)
    }

    /**
     * No fallback is given, so each contextual serializer looks its class up in the encoder's or
     * decoder's serializers module at call time. It fails with a SerializationException if nothing
     * is registered for that class.
     */
    private val contextualSerializerStyleConfig = ContextualSerializer(StyleConfig::class)
    private val contextualSerializerPlaybackConfig = ContextualSerializer(PlaybackConfig::class)
    private val contextualSerializerLicensingConfig = ContextualSerializer(LicensingConfig::class)
    private val contextualSerializerAdvertisingConfig = ContextualSerializer(AdvertisingConfig::class)
    private val contextualSerializerRemoteControlConfig = ContextualSerializer(RemoteControlConfig::class)
    private val contextualSerializerAdaptationConfig = ContextualSerializer(AdaptationConfig::class)
    private val contextualSerializerLiveConfig = ContextualSerializer(LiveConfig::class)
    private val contextualSerializerTweaksConfig = ContextualSerializer(TweaksConfig::class)
    private val contextualSerializerBufferConfig = ContextualSerializer(BufferConfig::class)

    /**
     * Opens one structure, writes elements in index order 0 to 9, and closes it. Each element is
     * guarded so that a section equal to its default is left out unless the format's
     * encodeDefaults setting asks for it.
     */
    override fun serialize(encoder: Encoder, value: PlayerConfig) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)

        // A null key is omitted under default settings. Decoding an absent key yields null, so
        // omitting it loses nothing.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.key != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.key)
        }

        // The check compares, using the class's equals, against a newly constructed StyleConfig.
        // That is the same default deserialize substitutes when this element is missing, so
        // skipping the element still round-trips to an equal value.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.styleConfig != StyleConfig()) {
            output.encodeSerializableElement(
                descriptor,
                1,
                contextualSerializerStyleConfig,
                value.styleConfig
            )
        }

        if (output.shouldEncodeElementDefault(descriptor, 2) || value.playbackConfig != PlaybackConfig()) {
            output.encodeSerializableElement(
                descriptor,
                2,
                contextualSerializerPlaybackConfig,
                value.playbackConfig
            )
        }

        if (output.shouldEncodeElementDefault(descriptor, 3) || value.licensingConfig != LicensingConfig()) {
            output.encodeSerializableElement(
                descriptor,
                3,
                contextualSerializerLicensingConfig,
                value.licensingConfig
            )
        }

        if (output.shouldEncodeElementDefault(descriptor, 4) || value.advertisingConfig != AdvertisingConfig()) {
            output.encodeSerializableElement(
                descriptor,
                4,
                contextualSerializerAdvertisingConfig,
                value.advertisingConfig
            )
        }

        if (output.shouldEncodeElementDefault(descriptor, 5) || value.remoteControlConfig != RemoteControlConfig()) {
            output.encodeSerializableElement(
                descriptor,
                5,
                contextualSerializerRemoteControlConfig,
                value.remoteControlConfig
            )
        }

        if (output.shouldEncodeElementDefault(descriptor, 6) || value.adaptationConfig != AdaptationConfig()) {
            output.encodeSerializableElement(
                descriptor,
                6,
                contextualSerializerAdaptationConfig,
                value.adaptationConfig
            )
        }

        if (output.shouldEncodeElementDefault(descriptor, 7) || value.liveConfig != LiveConfig()) {
            output.encodeSerializableElement(
                descriptor,
                7,
                contextualSerializerLiveConfig,
                value.liveConfig
            )
        }

        if (output.shouldEncodeElementDefault(descriptor, 8) || value.tweaksConfig != TweaksConfig()) {
            output.encodeSerializableElement(
                descriptor,
                8,
                contextualSerializerTweaksConfig,
                value.tweaksConfig
            )
        }

        // BufferConfig is the last element at index 9, which matches bit value 512 in deserialize.
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.bufferConfig != BufferConfig()) {
            output.encodeSerializableElement(
                descriptor,
                9,
                contextualSerializerBufferConfig,
                value.bufferConfig
            )
        }

        // Closes the structure opened by beginStructure and must come after every element write;
        // formats such as JSON emit the closing delimiter here.
        output.endStructure(descriptor)
    }

    /**
     * Returns a PlayerConfig in which every section missing from the input takes the same default
     * that serialize compares against, and the key defaults to null.
     */
    override fun deserialize(decoder: Decoder): PlayerConfig {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)

        // These locals stay null until their element is read. The bitmask, not a null check,
        // decides whether a value is used.
        var key: String? = null
        var style: StyleConfig? = null
        var playback: PlaybackConfig? = null
        var licensing: LicensingConfig? = null
        var advertising: AdvertisingConfig? = null
        var remoteControl: RemoteControlConfig? = null
        var adaptation: AdaptationConfig? = null
        var live: LiveConfig? = null
        var tweaks: TweaksConfig? = null
        var buffer: BufferConfig? = null

        // Bit i set means element i was read. Ten bits cover indexes 0 to 9, so a mask with every
        // bit set equals 1023.
        var bitMask0 = 0
        var index = 0

        // Only formats that store every element in descriptor order return true here. In that case
        // all ten elements are read in order and the mask becomes 1023, which is 2 to the tenth
        // minus 1, marking every element present.
        if (input.decodeSequentially()) {
            bitMask0 = 1023
            key = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            style = input.decodeSerializableElement(descriptor, 1, contextualSerializerStyleConfig)
            playback = input.decodeSerializableElement(descriptor, 2, contextualSerializerPlaybackConfig)
            licensing = input.decodeSerializableElement(descriptor, 3, contextualSerializerLicensingConfig)
            advertising = input.decodeSerializableElement(descriptor, 4, contextualSerializerAdvertisingConfig)
            remoteControl = input.decodeSerializableElement(descriptor, 5, contextualSerializerRemoteControlConfig)
            adaptation = input.decodeSerializableElement(descriptor, 6, contextualSerializerAdaptationConfig)
            live = input.decodeSerializableElement(descriptor, 7, contextualSerializerLiveConfig)
            tweaks = input.decodeSerializableElement(descriptor, 8, contextualSerializerTweaksConfig)
            buffer = input.decodeSerializableElement(descriptor, 9, contextualSerializerBufferConfig)
        } else {
            // Keyed formats report elements in any order, so the loop reads whatever index comes
            // next until DECODE_DONE.
            index = input.decodeElementIndex(descriptor)
            mainloop@ while (true) {
                // Any index other than DECODE_DONE and 0 to 9 reaches the else branch and throws
                // UnknownFieldException. That includes the format's marker for an unrecognized
                // name.
                when (index) {
                    DECODE_DONE -> break@mainloop
                    0 -> {
                        // The previous value is handed to the format, which may use it when the
                        // same element appears more than once. Otherwise a repeated element
                        // replaces the earlier one.
                        key = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
                        // Setting bit 0 records that the key was present even if its decoded value
                        // is null.
                        bitMask0 = bitMask0 or (1 shl 0)
                        index = input.decodeElementIndex(descriptor)
                    }
                    1 -> {
                        style = input.decodeSerializableElement(descriptor, 1, contextualSerializerStyleConfig, style)
                        bitMask0 = bitMask0 or (1 shl 1)
                        index = input.decodeElementIndex(descriptor)
                    }
                    2 -> {
                        playback =
                            input.decodeSerializableElement(descriptor, 2, contextualSerializerPlaybackConfig, playback)
                        bitMask0 = bitMask0 or (1 shl 2)
                        index = input.decodeElementIndex(descriptor)
                    }
                    3 -> {
                        licensing =
                            input.decodeSerializableElement(descriptor, 3, contextualSerializerLicensingConfig, licensing)
                        bitMask0 = bitMask0 or (1 shl 3)
                        index = input.decodeElementIndex(descriptor)
                    }
                    4 -> {
                        advertising =
                            input.decodeSerializableElement(descriptor, 4, contextualSerializerAdvertisingConfig, advertising)
                        bitMask0 = bitMask0 or (1 shl 4)
                        index = input.decodeElementIndex(descriptor)
                    }
                    5 -> {
                        remoteControl =
                            input.decodeSerializableElement(descriptor, 5, contextualSerializerRemoteControlConfig, remoteControl)
                        bitMask0 = bitMask0 or (1 shl 5)
                        index = input.decodeElementIndex(descriptor)
                    }
                    6 -> {
                        adaptation =
                            input.decodeSerializableElement(descriptor, 6, contextualSerializerAdaptationConfig, adaptation)
                        bitMask0 = bitMask0 or (1 shl 6)
                        index = input.decodeElementIndex(descriptor)
                    }
                    7 -> {
                        live = input.decodeSerializableElement(descriptor, 7, contextualSerializerLiveConfig, live)
                        bitMask0 = bitMask0 or (1 shl 7)
                        index = input.decodeElementIndex(descriptor)
                    }
                    8 -> {
                        tweaks = input.decodeSerializableElement(descriptor, 8, contextualSerializerTweaksConfig, tweaks)
                        bitMask0 = bitMask0 or (1 shl 8)
                        index = input.decodeElementIndex(descriptor)
                    }
                    9 -> {
                        buffer = input.decodeSerializableElement(descriptor, 9, contextualSerializerBufferConfig, buffer)
                        bitMask0 = bitMask0 or (1 shl 9)
                        index = input.decodeElementIndex(descriptor)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Closes the structure before construction, pairing with the beginStructure call at the
        // top.
        input.endStructure(descriptor)

        // Example: input with only key and playback gives bitMask0 = 1 + 4 = 5. Since 5 and 2 is
        // 0, styleConfig becomes StyleConfig(); since 5 and 4 is 4, the decoded playback is used.
        // A set bit means its local was assigned, which keeps the !! from failing.
        return PlayerConfig(
            key = if (bitMask0 and 1 == 0) null else key,
            styleConfig = if (bitMask0 and 2 == 0) StyleConfig() else style!!,
            playbackConfig = if (bitMask0 and 4 == 0) PlaybackConfig() else playback!!,
            licensingConfig = if (bitMask0 and 8 == 0) LicensingConfig() else licensing!!,
            advertisingConfig = if (bitMask0 and 16 == 0) AdvertisingConfig() else advertising!!,
            remoteControlConfig = if (bitMask0 and 32 == 0) RemoteControlConfig() else remoteControl!!,
            adaptationConfig = if (bitMask0 and 64 == 0) AdaptationConfig() else adaptation!!,
            // the network config is not part of the serialized form and always takes its defaults
            networkConfig = NetworkConfig(),
            liveConfig = if (bitMask0 and 128 == 0) LiveConfig() else live!!,
            tweaksConfig = if (bitMask0 and 256 == 0) TweaksConfig() else tweaks!!,
            bufferConfig = if (bitMask0 and 512 == 0) BufferConfig() else buffer!!
        )
    }
}
