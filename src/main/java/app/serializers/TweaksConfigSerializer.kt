/*
 * Reads and writes the player library's TweaksConfig as a structure of 28 optional elements, each
 * with a default that both directions agree on. encode writes an element only when its value
 * differs from that default or when the format asks for defaults, so the output usually holds just
 * the changed settings. deserialize collects the elements it finds, records each one in a bit of
 * an Int mask, then passes either the read value or the default to the constructor. The order of
 * elements in the descriptor fixes the indices 0 to 27 used by both methods and by the mask.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.TweaksConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in and the file-level suppressions allow use of kotlinx.serialization's internal
 * PluginGeneratedSerialDescriptor.
 */
@OptIn(InternalSerializationApi::class)
object TweaksConfigSerializer : KSerializer<TweaksConfig> {
    /**
     * serialize and encode produce identical output; the logic lives in encode.
     */
    override fun serialize(encoder: Encoder, value: TweaksConfig) {
        encode(encoder, value)
    }

    /**
     * Builds a TweaksConfig from a structure with these element names. Absent elements take the
     * defaults chosen at the constructor call, and any index outside 0..27 throws
     * UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): TweaksConfig {
        val desc = descriptor
        // Opening the structure with this descriptor lets the decoder map the names in the input
        // to the indices 0..27 registered below.
        val input = decoder.beginStructure(desc)
        // Each bit of bitMask marks an element that was read from the input
        var bitMask = 0
        // The initial values of these locals are never returned on their own. If an element is not
        // read, its bit stays clear and the default replaces the local, so timeChangedInterval's
        // 0.0 gives way to 0.2.
        var timeChangedInterval = 0.0
        var bandwidthEstimateWeightLimit = 0
        var languagePropertyNormalization = false
        // This is one of four nullable Double elements; a missing one ends as null in the result.
        var localDynamicDashWindowUpdateInterval: Double? = null
        var useFiletypeExtractorFallbackForHls = false
        var useDrmSessionForClearPeriods = false
        var useDrmSessionForClearSources = false
        var shouldApplyTtmlRegionWorkaround = false
        // This is nullable only so it can start empty. Once bit 0x100 is set it holds the non-null
        // list returned by decodeSerializableElement, which is why the later !! cannot throw.
        var devicesThatRequireSurfaceWorkaround: List<DeviceDescription>? = null
        var enableImageMediaPlaylistThumbnailParsingForLive = false
        var enableExoPlayerDebugLogging = false
        var discardAdsWhileCasting = false
        var preferSoftwareDecodingForAds = false
        var preferSoftwareDecoding = false
        var allowChunklessPreparationForHls = false
        var enableFrameAboutToBeRenderedEvent = false
        var minForwardBufferLevelForQualityIncrease: Double? = null
        var enableMainContentDecodingDuringAds = false
        var enableMainContentVideoCodecInitializationFallback = false
        var enableMainContentAudioCodecInitializationFallback = false
        var enableAdContentVideoCodecInitializationFallback = false
        var enableAdContentAudioCodecInitializationFallback = false
        var assumeEmsgMetadataForHlsChunklessPreparations = false
        var forceReuseVideoCodecOnColorInfoMismatch = false
        var releasePlayerTimeout: Double? = null
        var detachSurfaceTimeout: Double? = null
        var disableAudioTracksWhileInBackground = false
        var httpStatusCodesToTryFallback: List<Int>? = null
        // This branch is taken when the format promises every element in index order. No indices
        // are requested, and each element is read in turn from 0 to 27.
        if (input.decodeSequentially()) {
            timeChangedInterval = input.decodeDoubleElement(desc, 0)
            bandwidthEstimateWeightLimit = input.decodeIntElement(desc, 1)
            languagePropertyNormalization = input.decodeBooleanElement(desc, 2)
            // Nullable elements are read through decodeNullableSerializableElement with
            // Double.serializer(), so an explicit null in the input stays null.
            localDynamicDashWindowUpdateInterval = input.decodeNullableSerializableElement(desc, 3, Double.serializer(), null)
            useFiletypeExtractorFallbackForHls = input.decodeBooleanElement(desc, 4)
            useDrmSessionForClearPeriods = input.decodeBooleanElement(desc, 5)
            useDrmSessionForClearSources = input.decodeBooleanElement(desc, 6)
            shouldApplyTtmlRegionWorkaround = input.decodeBooleanElement(desc, 7)
            // List items use a contextual serializer with no fallback. The format's serializers
            // module must therefore supply one for DeviceDescription before any device in the list
            // can be read.
            devicesThatRequireSurfaceWorkaround = input.decodeSerializableElement(
                desc, 8, ListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                null
            )
            enableImageMediaPlaylistThumbnailParsingForLive = input.decodeBooleanElement(desc, 9)
            enableExoPlayerDebugLogging = input.decodeBooleanElement(desc, 10)
            discardAdsWhileCasting = input.decodeBooleanElement(desc, 11)
            preferSoftwareDecodingForAds = input.decodeBooleanElement(desc, 12)
            preferSoftwareDecoding = input.decodeBooleanElement(desc, 13)
            allowChunklessPreparationForHls = input.decodeBooleanElement(desc, 14)
            enableFrameAboutToBeRenderedEvent = input.decodeBooleanElement(desc, 15)
            minForwardBufferLevelForQualityIncrease = input.decodeNullableSerializableElement(desc, 16, Double.serializer(), null)
            enableMainContentDecodingDuringAds = input.decodeBooleanElement(desc, 17)
            enableMainContentVideoCodecInitializationFallback = input.decodeBooleanElement(desc, 18)
            enableMainContentAudioCodecInitializationFallback = input.decodeBooleanElement(desc, 19)
            enableAdContentVideoCodecInitializationFallback = input.decodeBooleanElement(desc, 20)
            enableAdContentAudioCodecInitializationFallback = input.decodeBooleanElement(desc, 21)
            assumeEmsgMetadataForHlsChunklessPreparations = input.decodeBooleanElement(desc, 22)
            forceReuseVideoCodecOnColorInfoMismatch = input.decodeBooleanElement(desc, 23)
            releasePlayerTimeout = input.decodeNullableSerializableElement(desc, 24, Double.serializer(), null)
            detachSurfaceTimeout = input.decodeNullableSerializableElement(desc, 25, Double.serializer(), null)
            disableAudioTracksWhileInBackground = input.decodeBooleanElement(desc, 26)
            // This is read as a nullable list of Int, so a null in the input is kept as null.
            httpStatusCodesToTryFallback = input.decodeNullableSerializableElement(desc, 27, ListSerializer(Int.serializer()), null)
            // 268435455 is 2^28 - 1, with the 28 low bits all set. This marks every element as
            // read, so no default is applied.
            bitMask = 268435455
        } else {
            // In the indexed branch the decoder reports which element comes next, in any order,
            // until DECODE_DONE. Each case reads that element and sets the bit whose position
            // equals its index.
            loop@ while (true) {
                when (val index = input.decodeElementIndex(desc)) {
                    // Elements that are never reported before DECODE_DONE keep their bit clear and
                    // end up with their default.
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Example: input holding only timeChangedInterval 0.5 and
                    // bandwidthEstimateWeightLimit 500 passes through cases 0 and 1, leaving
                    // bitMask 3. Those two take the read values and the other 26 take defaults.
                    0 -> {
                        timeChangedInterval = input.decodeDoubleElement(desc, 0)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        bandwidthEstimateWeightLimit = input.decodeIntElement(desc, 1)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        languagePropertyNormalization = input.decodeBooleanElement(desc, 2)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        // The current local is handed in as the previous value, for formats that
                        // use it when a key appears twice; on the first read it is null.
                        localDynamicDashWindowUpdateInterval = input.decodeNullableSerializableElement(
                            desc, 3, Double.serializer(), localDynamicDashWindowUpdateInterval
                        )
                        bitMask = bitMask or 8
                    }
                    4 -> {
                        useFiletypeExtractorFallbackForHls = input.decodeBooleanElement(desc, 4)
                        bitMask = bitMask or 16
                    }
                    5 -> {
                        useDrmSessionForClearPeriods = input.decodeBooleanElement(desc, 5)
                        bitMask = bitMask or 32
                    }
                    6 -> {
                        useDrmSessionForClearSources = input.decodeBooleanElement(desc, 6)
                        bitMask = bitMask or 64
                    }
                    7 -> {
                        shouldApplyTtmlRegionWorkaround = input.decodeBooleanElement(desc, 7)
                        bitMask = bitMask or 128
                    }
                    8 -> {
                        // This uses the same list serializer as the sequential branch and encode,
                        // so all three places must change together if the item type changes.
                        devicesThatRequireSurfaceWorkaround = input.decodeSerializableElement(
                            desc, 8, ListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                            devicesThatRequireSurfaceWorkaround
                        )
                        // Only with bit 0x100 set does the result use this decoded list instead of
                        // emptyList().
                        bitMask = bitMask or 256
                    }
                    9 -> {
                        enableImageMediaPlaylistThumbnailParsingForLive = input.decodeBooleanElement(desc, 9)
                        bitMask = bitMask or 512
                    }
                    10 -> {
                        enableExoPlayerDebugLogging = input.decodeBooleanElement(desc, 10)
                        bitMask = bitMask or 1024
                    }
                    11 -> {
                        discardAdsWhileCasting = input.decodeBooleanElement(desc, 11)
                        bitMask = bitMask or 2048
                    }
                    12 -> {
                        preferSoftwareDecodingForAds = input.decodeBooleanElement(desc, 12)
                        bitMask = bitMask or 4096
                    }
                    13 -> {
                        preferSoftwareDecoding = input.decodeBooleanElement(desc, 13)
                        bitMask = bitMask or 8192
                    }
                    14 -> {
                        allowChunklessPreparationForHls = input.decodeBooleanElement(desc, 14)
                        bitMask = bitMask or 16384
                    }
                    15 -> {
                        enableFrameAboutToBeRenderedEvent = input.decodeBooleanElement(desc, 15)
                        bitMask = bitMask or 32768
                    }
                    16 -> {
                        minForwardBufferLevelForQualityIncrease = input.decodeNullableSerializableElement(
                            desc, 16, Double.serializer(), minForwardBufferLevelForQualityIncrease
                        )
                        // 0x10000 is bit 16, matching index 16. The checks at the constructor call
                        // test these same bits, one per index.
                        bitMask = bitMask or 65536
                    }
                    17 -> {
                        enableMainContentDecodingDuringAds = input.decodeBooleanElement(desc, 17)
                        bitMask = bitMask or 131072
                    }
                    18 -> {
                        enableMainContentVideoCodecInitializationFallback = input.decodeBooleanElement(desc, 18)
                        bitMask = bitMask or 262144
                    }
                    19 -> {
                        enableMainContentAudioCodecInitializationFallback = input.decodeBooleanElement(desc, 19)
                        bitMask = bitMask or 524288
                    }
                    20 -> {
                        enableAdContentVideoCodecInitializationFallback = input.decodeBooleanElement(desc, 20)
                        bitMask = bitMask or 1048576
                    }
                    21 -> {
                        enableAdContentAudioCodecInitializationFallback = input.decodeBooleanElement(desc, 21)
                        bitMask = bitMask or 2097152
                    }
                    22 -> {
                        assumeEmsgMetadataForHlsChunklessPreparations = input.decodeBooleanElement(desc, 22)
                        bitMask = bitMask or 4194304
                    }
                    23 -> {
                        forceReuseVideoCodecOnColorInfoMismatch = input.decodeBooleanElement(desc, 23)
                        bitMask = bitMask or 8388608
                    }
                    24 -> {
                        releasePlayerTimeout = input.decodeNullableSerializableElement(desc, 24, Double.serializer(), releasePlayerTimeout)
                        bitMask = bitMask or 16777216
                    }
                    25 -> {
                        detachSurfaceTimeout = input.decodeNullableSerializableElement(desc, 25, Double.serializer(), detachSurfaceTimeout)
                        bitMask = bitMask or 33554432
                    }
                    26 -> {
                        disableAudioTracksWhileInBackground = input.decodeBooleanElement(desc, 26)
                        bitMask = bitMask or 67108864
                    }
                    // Index 27 is the last element. Its bit, 134217728 (0x8000000), is the highest
                    // one in the full mask 268435455.
                    27 -> {
                        httpStatusCodesToTryFallback = input.decodeNullableSerializableElement(
                            desc, 27, ListSerializer(Int.serializer()), httpStatusCodesToTryFallback
                        )
                        bitMask = bitMask or 134217728
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after DECODE_DONE or after all 28 sequential reads. The
        // constructor arguments below are positional, so their order must follow TweaksConfig's
        // parameter order; neighbouring Boolean arguments would still compile if swapped.
        input.endStructure(desc)
        // Elements missing from the input fall back to their defaults
        return TweaksConfig(
            if ((bitMask and 0x1) == 0) 0.2 else timeChangedInterval,
            if ((bitMask and 0x2) == 0) 2000 else bandwidthEstimateWeightLimit,
            if ((bitMask and 0x4) == 0) true else languagePropertyNormalization,
            if ((bitMask and 0x8) == 0) null else localDynamicDashWindowUpdateInterval,
            if ((bitMask and 0x10) == 0) false else useFiletypeExtractorFallbackForHls,
            if ((bitMask and 0x20) == 0) false else useDrmSessionForClearPeriods,
            if ((bitMask and 0x40) == 0) false else useDrmSessionForClearSources,
            if ((bitMask and 0x80) == 0) true else shouldApplyTtmlRegionWorkaround,
            if ((bitMask and 0x100) == 0) emptyList() else devicesThatRequireSurfaceWorkaround!!,
            if ((bitMask and 0x200) == 0) false else enableImageMediaPlaylistThumbnailParsingForLive,
            if ((bitMask and 0x400) == 0) false else enableExoPlayerDebugLogging,
            if ((bitMask and 0x800) == 0) false else discardAdsWhileCasting,
            if ((bitMask and 0x1000) == 0) false else preferSoftwareDecodingForAds,
            if ((bitMask and 0x2000) == 0) false else preferSoftwareDecoding,
            if ((bitMask and 0x4000) == 0) false else allowChunklessPreparationForHls,
            if ((bitMask and 0x8000) == 0) false else enableFrameAboutToBeRenderedEvent,
            if ((bitMask and 0x10000) == 0) null else minForwardBufferLevelForQualityIncrease,
            if ((bitMask and 0x20000) == 0) true else enableMainContentDecodingDuringAds,
            if ((bitMask and 0x40000) == 0) true else enableMainContentVideoCodecInitializationFallback,
            if ((bitMask and 0x80000) == 0) true else enableMainContentAudioCodecInitializationFallback,
            if ((bitMask and 0x100000) == 0) true else enableAdContentVideoCodecInitializationFallback,
            if ((bitMask and 0x200000) == 0) true else enableAdContentAudioCodecInitializationFallback,
            if ((bitMask and 0x400000) == 0) false else assumeEmsgMetadataForHlsChunklessPreparations,
            if ((bitMask and 0x800000) == 0) false else forceReuseVideoCodecOnColorInfoMismatch,
            if ((bitMask and 0x1000000) == 0) null else releasePlayerTimeout,
            if ((bitMask and 0x2000000) == 0) null else detachSurfaceTimeout,
            if ((bitMask and 0x4000000) == 0) false else disableAudioTracksWhileInBackground,
            if ((bitMask and 0x8000000) == 0) null else httpStatusCodesToTryFallback
        )
    }

    /**
     * The serial name and the 28 element names are the keys written to and read from the format.
     * The position of each addElement call is that element's index in encode, in deserialize and
     * in the mask bit.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.TweaksConfig", null, 28).also{
            // Every element is marked optional (true), which lets deserialize accept input that
            // omits it instead of reporting a missing field.
            it.addElement("timeChangedInterval", true)
            it.addElement("bandwidthEstimateWeightLimit", true)
            it.addElement("languagePropertyNormalization", true)
            it.addElement("localDynamicDashWindowUpdateInterval", true)
            it.addElement("useFiletypeExtractorFallbackForHls", true)
            it.addElement("useDrmSessionForClearPeriods", true)
            it.addElement("useDrmSessionForClearSources", true)
            it.addElement("shouldApplyTtmlRegionWorkaround", true)
            // Index 8 defaults to an empty list rather than null, unlike the list at index 27.
            it.addElement("devicesThatRequireSurfaceWorkaround", true)
            it.addElement("enableImageMediaPlaylistThumbnailParsingForLive", true)
            it.addElement("enableExoPlayerDebugLogging", true)
            it.addElement("discardAdsWhileCasting", true)
            it.addElement("preferSoftwareDecodingForAds", true)
            it.addElement("preferSoftwareDecoding", true)
            it.addElement("allowChunklessPreparationForHls", true)
            it.addElement("enableFrameAboutToBeRenderedEvent", true)
            it.addElement("minForwardBufferLevelForQualityIncrease", true)
            it.addElement("enableMainContentDecodingDuringAds", true)
            it.addElement("enableMainContentVideoCodecInitializationFallback", true)
            it.addElement("enableMainContentAudioCodecInitializationFallback", true)
            it.addElement("enableAdContentVideoCodecInitializationFallback", true)
            it.addElement("enableAdContentAudioCodecInitializationFallback", true)
            it.addElement("assumeEmsgMetadataForHlsChunklessPreparations", true)
            it.addElement("forceReuseVideoCodecOnColorInfoMismatch", true)
            it.addElement("releasePlayerTimeout", true)
            it.addElement("detachSurfaceTimeout", true)
            it.addElement("disableAudioTracksWhileInBackground", true)
            // This is index 27, the last one. Adding an element means raising the count 28 above,
            // the full mask 268435455 and the default checks in both methods.
            it.addElement("httpStatusCodesToTryFallback", true)
        }

    /**
     * Each element is written only when shouldEncodeElementDefault returns true for it, or when
     * its value differs from the default used in deserialize. Example: timeChangedInterval 0.2 is
     * omitted by a format that drops defaults, and reading the output back restores 0.2.
     */
    fun encode(encoder: Encoder, value: TweaksConfig) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // The Double comparison is exact, so 0.2000001 differs from 0.2 and is written.
        if (output.shouldEncodeElementDefault(desc, 0) || value.timeChangedInterval != 0.2) {
            output.encodeDoubleElement(desc, 0, value.timeChangedInterval)
        }
        // 2000 must equal the default given for index 1 in deserialize; otherwise a value omitted
        // here would be read back as something else.
        if (output.shouldEncodeElementDefault(desc, 1) || value.bandwidthEstimateWeightLimit != 2000) {
            output.encodeIntElement(desc, 1, value.bandwidthEstimateWeightLimit)
        }
        // For elements whose default is true, only false is written, unless defaults are
        // requested.
        if (output.shouldEncodeElementDefault(desc, 2) || value.languagePropertyNormalization != true) {
            output.encodeBooleanElement(desc, 2, value.languagePropertyNormalization)
        }
        // A null value counts as the default and is skipped; a non-null value is written as a
        // nullable Double.
        if (output.shouldEncodeElementDefault(desc, 3) || value.localDynamicDashWindowUpdateInterval != null) {
            output.encodeNullableSerializableElement(desc, 3, Double.serializer(), value.localDynamicDashWindowUpdateInterval)
        }
        // Boolean elements that default to false are written only when true, unless defaults are
        // requested.
        if (output.shouldEncodeElementDefault(desc, 4) || value.useFiletypeExtractorFallbackForHls != false) {
            output.encodeBooleanElement(desc, 4, value.useFiletypeExtractorFallbackForHls)
        }
        if (output.shouldEncodeElementDefault(desc, 5) || value.useDrmSessionForClearPeriods != false) {
            output.encodeBooleanElement(desc, 5, value.useDrmSessionForClearPeriods)
        }
        if (output.shouldEncodeElementDefault(desc, 6) || value.useDrmSessionForClearSources != false) {
            output.encodeBooleanElement(desc, 6, value.useDrmSessionForClearSources)
        }
        if (output.shouldEncodeElementDefault(desc, 7) || value.shouldApplyTtmlRegionWorkaround != true) {
            output.encodeBooleanElement(desc, 7, value.shouldApplyTtmlRegionWorkaround)
        }
        // List equality compares contents, so any empty list, not only emptyList(), is treated as
        // the default and omitted.
        if (output.shouldEncodeElementDefault(desc, 8) || value.devicesThatRequireSurfaceWorkaround != emptyList<DeviceDescription>()) {
            // This is written non-nullable with the same contextual item serializer that
            // deserialize uses, so reading it back yields a list, never null.
            output.encodeSerializableElement(
                desc, 8, ListSerializer(ContextualSerializer(DeviceDescription::class, null, emptyArray())),
                value.devicesThatRequireSurfaceWorkaround
            )
        }
        if (output.shouldEncodeElementDefault(desc, 9) || value.enableImageMediaPlaylistThumbnailParsingForLive != false) {
            output.encodeBooleanElement(desc, 9, value.enableImageMediaPlaylistThumbnailParsingForLive)
        }
        if (output.shouldEncodeElementDefault(desc, 10) || value.enableExoPlayerDebugLogging != false) {
            output.encodeBooleanElement(desc, 10, value.enableExoPlayerDebugLogging)
        }
        if (output.shouldEncodeElementDefault(desc, 11) || value.discardAdsWhileCasting != false) {
            output.encodeBooleanElement(desc, 11, value.discardAdsWhileCasting)
        }
        if (output.shouldEncodeElementDefault(desc, 12) || value.preferSoftwareDecodingForAds != false) {
            output.encodeBooleanElement(desc, 12, value.preferSoftwareDecodingForAds)
        }
        if (output.shouldEncodeElementDefault(desc, 13) || value.preferSoftwareDecoding != false) {
            output.encodeBooleanElement(desc, 13, value.preferSoftwareDecoding)
        }
        if (output.shouldEncodeElementDefault(desc, 14) || value.allowChunklessPreparationForHls != false) {
            output.encodeBooleanElement(desc, 14, value.allowChunklessPreparationForHls)
        }
        if (output.shouldEncodeElementDefault(desc, 15) || value.enableFrameAboutToBeRenderedEvent != false) {
            output.encodeBooleanElement(desc, 15, value.enableFrameAboutToBeRenderedEvent)
        }
        // This follows the same rule as index 3: only a non-null buffer level is written when
        // defaults are not requested.
        if (output.shouldEncodeElementDefault(desc, 16) || value.minForwardBufferLevelForQualityIncrease != null) {
            output.encodeNullableSerializableElement(desc, 16, Double.serializer(), value.minForwardBufferLevelForQualityIncrease)
        }
        // Indices 17 to 21 default to true, so they appear in the output only when switched off.
        if (output.shouldEncodeElementDefault(desc, 17) || value.enableMainContentDecodingDuringAds != true) {
            output.encodeBooleanElement(desc, 17, value.enableMainContentDecodingDuringAds)
        }
        if (output.shouldEncodeElementDefault(desc, 18) || value.enableMainContentVideoCodecInitializationFallback != true) {
            output.encodeBooleanElement(desc, 18, value.enableMainContentVideoCodecInitializationFallback)
        }
        if (output.shouldEncodeElementDefault(desc, 19) || value.enableMainContentAudioCodecInitializationFallback != true) {
            output.encodeBooleanElement(desc, 19, value.enableMainContentAudioCodecInitializationFallback)
        }
        if (output.shouldEncodeElementDefault(desc, 20) || value.enableAdContentVideoCodecInitializationFallback != true) {
            output.encodeBooleanElement(desc, 20, value.enableAdContentVideoCodecInitializationFallback)
        }
        if (output.shouldEncodeElementDefault(desc, 21) || value.enableAdContentAudioCodecInitializationFallback != true) {
            output.encodeBooleanElement(desc, 21, value.enableAdContentAudioCodecInitializationFallback)
        }
        if (output.shouldEncodeElementDefault(desc, 22) || value.assumeEmsgMetadataForHlsChunklessPreparations != false) {
            output.encodeBooleanElement(desc, 22, value.assumeEmsgMetadataForHlsChunklessPreparations)
        }
        if (output.shouldEncodeElementDefault(desc, 23) || value.forceReuseVideoCodecOnColorInfoMismatch != false) {
            output.encodeBooleanElement(desc, 23, value.forceReuseVideoCodecOnColorInfoMismatch)
        }
        // The timeouts at indices 24 and 25 are nullable Doubles that default to null, so setting
        // either one makes it appear.
        if (output.shouldEncodeElementDefault(desc, 24) || value.releasePlayerTimeout != null) {
            output.encodeNullableSerializableElement(desc, 24, Double.serializer(), value.releasePlayerTimeout)
        }
        if (output.shouldEncodeElementDefault(desc, 25) || value.detachSurfaceTimeout != null) {
            output.encodeNullableSerializableElement(desc, 25, Double.serializer(), value.detachSurfaceTimeout)
        }
        if (output.shouldEncodeElementDefault(desc, 26) || value.disableAudioTracksWhileInBackground != false) {
            output.encodeBooleanElement(desc, 26, value.disableAudioTracksWhileInBackground)
        }
        // A null list is omitted, while an empty list differs from null and is written.
        if (output.shouldEncodeElementDefault(desc, 27) || value.httpStatusCodesToTryFallback != null) {
            output.encodeNullableSerializableElement(desc, 27, ListSerializer(Int.serializer()), value.httpStatusCodesToTryFallback)
        }
        // The structure is closed only after all 28 checks, so elements appear in index order 0 to
        // 27, minus the skipped ones.
        output.endStructure(desc)
    }
}
