/*
 * Holds one ad's data as an immutable ImaAdData value and converts it to and from a 21-element
 * kotlinx.serialization structure through the nested Serializer. Encoding writes every property at
 * a fixed element index. Decoding reads the properties back in one of two ways: in a single
 * sequential pass, or by looking up each index the format reports. It records each index in a bit
 * mask, rejects input that lacks any element, and rebuilds the object through its constructor. The
 * descriptor, childSerializers, deserialize and serialize all share that one index order, so a
 * property must be moved or added in all four together. The file-wide suppression silences the
 * visibility errors raised by the library internals it references.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package serializers

import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.advertising.vast.AdPricing
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

/**
 * Binds the class to the nested Serializer, so looking up the serializer for SourceValidator, or
 * using it as a property of another serializable class, yields that object instead of a generated
 * one. The three wrapper collections are the only non-null properties; every other property may be
 * null.
 */
@Serializable(with = SourceValidator.Serializer::class)
internal class SourceValidator(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
    override val dealId: String?,
    override val traffickingParameters: String?,
    override val adTitle: String?,
    override val adSystem: AdSystem?,
    override val wrapperAdIds: Array<String>,
    override val wrapperAdSystems: List<AdSystem>,
    override val wrapperCreativeIds: List<String>,
    override val adDescription: String?,
    override val advertiser: Advertiser?,
    override val apiFramework: String?,
    override val creative: Creative?,
    override val mediaFileId: String?,
    override val delivery: MediaFileDeliveryType?,
    override val codec: String?,
    override val minSuggestedDuration: Double?,
    override val pricing: AdPricing?,
    override val survey: AdSurvey?
) : ImaAdData {
    /**
     * Compares the two objects property by property in declaration order and returns false at the
     * first difference; any object that is not a SourceValidator is never equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceValidator) return false
        if (mimeType != other.mimeType) return false
        if (bitrate != other.bitrate) return false
        if (minBitrate != other.minBitrate) return false
        if (maxBitrate != other.maxBitrate) return false
        if (dealId != other.dealId) return false
        if (traffickingParameters != other.traffickingParameters) return false
        if (adTitle != other.adTitle) return false
        if (adSystem != other.adSystem) return false
        if (wrapperAdIds != other.wrapperAdIds) return false
        if (wrapperAdSystems != other.wrapperAdSystems) return false
        if (wrapperCreativeIds != other.wrapperCreativeIds) return false
        if (adDescription != other.adDescription) return false
        if (advertiser != other.advertiser) return false
        if (apiFramework != other.apiFramework) return false
        if (creative != other.creative) return false
        if (mediaFileId != other.mediaFileId) return false
        if (delivery != other.delivery) return false
        if (codec != other.codec) return false
        if (minSuggestedDuration != other.minSuggestedDuration) return false
        if (pricing != other.pricing) return false
        if (survey != other.survey) return false
        return true
    }

    /**
     * Folds the properties in the same order as equals: each step multiplies the running value by
     * 31 and adds the next property's hash, with null counting as 0. For example, with mimeType
     * null the start is 0, and a bitrate of 5 makes the result 31 * 0 + 5 = 5 after the second
     * step.
     */
    override fun hashCode(): Int {
        var result = mimeType?.hashCode() ?: 0
        result = 31 * result + (bitrate?.hashCode() ?: 0)
        result = 31 * result + (minBitrate?.hashCode() ?: 0)
        result = 31 * result + (maxBitrate?.hashCode() ?: 0)
        result = 31 * result + (dealId?.hashCode() ?: 0)
        result = 31 * result + (traffickingParameters?.hashCode() ?: 0)
        result = 31 * result + (adTitle?.hashCode() ?: 0)
        result = 31 * result + (adSystem?.hashCode() ?: 0)
        // The array is hashed by its elements through contentHashCode, so two arrays holding the
        // same ids give the same value even when they are different instances.
        result = 31 * result + wrapperAdIds.contentHashCode()
        // Lists hash by their elements, so equal lists held by different objects contribute the
        // same value.
        result = 31 * result + wrapperAdSystems.hashCode()
        result = 31 * result + wrapperCreativeIds.hashCode()
        result = 31 * result + (adDescription?.hashCode() ?: 0)
        result = 31 * result + (advertiser?.hashCode() ?: 0)
        result = 31 * result + (apiFramework?.hashCode() ?: 0)
        result = 31 * result + (creative?.hashCode() ?: 0)
        result = 31 * result + (mediaFileId?.hashCode() ?: 0)
        result = 31 * result + (delivery?.hashCode() ?: 0)
        result = 31 * result + (codec?.hashCode() ?: 0)
        result = 31 * result + (minSuggestedDuration?.hashCode() ?: 0)
        result = 31 * result + (pricing?.hashCode() ?: 0)
        result = 31 * result + (survey?.hashCode() ?: 0)
        return result
    }

    /**
     * The array is printed through contentToString so its ids appear instead of an identity
     * string; the printed name matches the last segment of the descriptor's serial name, not this
     * class's name.
     */
    override fun toString(): String =
        "AdDataSurrogate(mimeType=$mimeType, bitrate=$bitrate, minBitrate=$minBitrate, maxBitrate=$maxBitrate" +
            ", dealId=$dealId, traffickingParameters=$traffickingParameters, adTitle=$adTitle, adSystem=$adSystem" +
            ", wrapperAdIds=${wrapperAdIds.contentToString()}, wrapperAdSystems=$wrapperAdSystems" +
            ", wrapperCreativeIds=$wrapperCreativeIds, adDescription=$adDescription, advertiser=$advertiser" +
            ", apiFramework=$apiFramework, creative=$creative, mediaFileId=$mediaFileId, delivery=$delivery" +
            ", codec=$codec, minSuggestedDuration=$minSuggestedDuration, pricing=$pricing, survey=$survey)"

    /**
     * Keeps one instance of each element serializer, so childSerializers, deserialize and
     * serialize all use the same objects. The opt-ins cover GeneratedSerializer and the descriptor
     * and missing-field helpers used below.
     */
    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    object Serializer : GeneratedSerializer<SourceValidator> {

        // The player's ad types are resolved from the serializers module at runtime
        private val adSystemSerializer = ContextualSerializer(AdSystem::class)
        /**
         * An array needs its element serializer named explicitly; the array itself is non-null, so
         * this serializer is never wrapped in nullable.
         */
        private val wrapperAdIdsSerializer: KSerializer<Array<String>> = ArraySerializer(String.serializer())
        /**
         * The list's elements are contextual too, so each AdSystem in the list is resolved from
         * the module as it is written or read.
         */
        private val wrapperAdSystemsSerializer = ListSerializer(ContextualSerializer(AdSystem::class))
        private val wrapperCreativeIdsSerializer = ListSerializer(String.serializer())
        /**
         * Advertiser, Creative, AdPricing and AdSurvey follow the same rule as AdSystem. Encoding
         * or decoding a non-null value fails with a SerializationException when the format's
         * module registers no serializer for that class.
         */
        private val advertiserSerializer = ContextualSerializer(Advertiser::class)
        private val creativeSerializer = ContextualSerializer(Creative::class)
        /**
         * Unlike the contextual fields, this serializer is looked up once from the type when the
         * object is initialized and does not depend on the format's module.
         */
        private val deliverySerializer = serializer<MediaFileDeliveryType>()
        private val pricingSerializer = ContextualSerializer(AdPricing::class)
        private val surveySerializer = ContextualSerializer(AdSurvey::class)

        /**
         * The serial name comes from this string, not from the class, and the count of 21 fixes
         * how many elements formats expect. Passing this lets the descriptor take each element's
         * descriptor from childSerializers, so that array must list a serializer for every index
         * in the same order.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.json.serializers.AdDataSurrogate",
            this,
            21
        ).apply {
            // Elements are added in index order, 0 to 20. The false flag marks each one as not
            // optional, so decoded input must contain every element, null values included.
            addElement("mimeType", false)
            addElement("bitrate", false)
            addElement("minBitrate", false)
            addElement("maxBitrate", false)
            addElement("dealId", false)
            addElement("traffickingParameters", false)
            addElement("adTitle", false)
            addElement("adSystem", false)
            addElement("wrapperAdIds", false)
            addElement("wrapperAdSystems", false)
            addElement("wrapperCreativeIds", false)
            addElement("adDescription", false)
            addElement("advertiser", false)
            addElement("apiFramework", false)
            addElement("creative", false)
            addElement("mediaFileId", false)
            addElement("delivery", false)
            addElement("codec", false)
            addElement("minSuggestedDuration", false)
            addElement("pricing", false)
            addElement("survey", false)
        }

        /**
         * Position i holds the serializer for element i. The nullable wrappers mirror the nullable
         * properties; only indexes 8, 9 and 10, the wrapper collections, stay non-null.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            adSystemSerializer.nullable,
            wrapperAdIdsSerializer,
            wrapperAdSystemsSerializer,
            wrapperCreativeIdsSerializer,
            String.serializer().nullable,
            advertiserSerializer.nullable,
            String.serializer().nullable,
            creativeSerializer.nullable,
            String.serializer().nullable,
            deliverySerializer.nullable,
            String.serializer().nullable,
            Double.serializer().nullable,
            pricingSerializer.nullable,
            surveySerializer.nullable
        )

        /**
         * Opens the structure, fills one local per element, closes the structure, checks that
         * every index was seen and then calls the constructor. The locals start as null, so an
         * element that never arrives stays null until the mask check rejects the input.
         */
        override fun deserialize(decoder: Decoder): SourceValidator {
            val input = decoder.beginStructure(descriptor)
            var mimeType: String? = null
            var bitrate: Int? = null
            var minBitrate: Int? = null
            var maxBitrate: Int? = null
            var dealId: String? = null
            var traffickingParameters: String? = null
            var adTitle: String? = null
            var adSystem: AdSystem? = null
            var wrapperAdIds: Array<String>? = null
            var wrapperAdSystems: List<AdSystem>? = null
            var wrapperCreativeIds: List<String>? = null
            var adDescription: String? = null
            var advertiser: Advertiser? = null
            var apiFramework: String? = null
            var creative: Creative? = null
            var mediaFileId: String? = null
            var delivery: MediaFileDeliveryType? = null
            var codec: String? = null
            var minSuggestedDuration: Double? = null
            var pricing: AdPricing? = null
            var survey: AdSurvey? = null
            // one bit per decoded element index
            var seen = 0

            // In this branch no index is read from the input. Each call names its index directly
            // and passes null as the previous value, since nothing has been decoded yet.
            if (input.decodeSequentially()) {
                // the format guarantees every element in declaration order
                mimeType = input.decodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer(),
                    null
                )
                bitrate = input.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    Int.serializer(),
                    null
                )
                minBitrate = input.decodeNullableSerializableElement(
                    descriptor,
                    2,
                    Int.serializer(),
                    null
                )
                maxBitrate = input.decodeNullableSerializableElement(
                    descriptor,
                    3,
                    Int.serializer(),
                    null
                )
                dealId = input.decodeNullableSerializableElement(
                    descriptor,
                    4,
                    String.serializer(),
                    null
                )
                traffickingParameters = input.decodeNullableSerializableElement(
                    descriptor,
                    5,
                    String.serializer(),
                    null
                )
                adTitle = input.decodeNullableSerializableElement(
                    descriptor,
                    6,
                    String.serializer(),
                    null
                )
                // Contextual elements look up their serializer in the decoder's module, and only
                // when the value in the input is not null.
                adSystem = input.decodeNullableSerializableElement(
                    descriptor,
                    7,
                    adSystemSerializer,
                    null
                )
                // Elements 8 to 10 use the non-nullable call and serializer, so once decoded these
                // locals hold a value. The non-null assertions at the constructor call rely on
                // this.
                wrapperAdIds = input.decodeSerializableElement(
                    descriptor,
                    8,
                    wrapperAdIdsSerializer,
                    null
                )
                wrapperAdSystems = input.decodeSerializableElement(
                    descriptor,
                    9,
                    wrapperAdSystemsSerializer,
                    null
                )
                wrapperCreativeIds = input.decodeSerializableElement(
                    descriptor,
                    10,
                    wrapperCreativeIdsSerializer,
                    null
                )
                adDescription = input.decodeNullableSerializableElement(
                    descriptor,
                    11,
                    String.serializer(),
                    null
                )
                advertiser = input.decodeNullableSerializableElement(
                    descriptor,
                    12,
                    advertiserSerializer,
                    null
                )
                apiFramework = input.decodeNullableSerializableElement(
                    descriptor,
                    13,
                    String.serializer(),
                    null
                )
                creative = input.decodeNullableSerializableElement(
                    descriptor,
                    14,
                    creativeSerializer,
                    null
                )
                mediaFileId = input.decodeNullableSerializableElement(
                    descriptor,
                    15,
                    String.serializer(),
                    null
                )
                delivery = input.decodeNullableSerializableElement(
                    descriptor,
                    16,
                    deliverySerializer,
                    null
                )
                codec = input.decodeNullableSerializableElement(
                    descriptor,
                    17,
                    String.serializer(),
                    null
                )
                minSuggestedDuration = input.decodeNullableSerializableElement(
                    descriptor,
                    18,
                    Double.serializer(),
                    null
                )
                pricing = input.decodeNullableSerializableElement(
                    descriptor,
                    19,
                    pricingSerializer,
                    null
                )
                survey = input.decodeNullableSerializableElement(
                    descriptor,
                    20,
                    surveySerializer,
                    null
                )
                // All 21 elements were read, so every bit is set at once: 0x1fffff is 2^21 - 1,
                // bits 0 through 20.
                seen = 0x1fffff
            } else {
                // Reads indexes in whatever order the format reports them until it signals the
                // end. An element may appear more than once, and each repeat receives the value
                // decoded so far as its previous value.
                while (true) {
                    // decodeElementIndex returns the next element's index in input order, or
                    // DECODE_DONE once this object has no more elements.
                    val index = input.decodeElementIndex(descriptor)
                    when (index) {
                        0 -> mimeType = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer(),
                            mimeType
                        )
                        1 -> bitrate = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            Int.serializer(),
                            bitrate
                        )
                        2 -> minBitrate = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            Int.serializer(),
                            minBitrate
                        )
                        3 -> maxBitrate = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            Int.serializer(),
                            maxBitrate
                        )
                        4 -> dealId = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer(),
                            dealId
                        )
                        5 -> traffickingParameters = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer(),
                            traffickingParameters
                        )
                        6 -> adTitle = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer(),
                            adTitle
                        )
                        7 -> adSystem = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            adSystemSerializer,
                            adSystem
                        )
                        // For the wrapper collections the previous value is null on the first
                        // occurrence and, on a repeat, the collection decoded before.
                        8 -> wrapperAdIds = input.decodeSerializableElement(
                            descriptor,
                            index,
                            wrapperAdIdsSerializer,
                            wrapperAdIds
                        )
                        9 -> wrapperAdSystems = input.decodeSerializableElement(
                            descriptor,
                            index,
                            wrapperAdSystemsSerializer,
                            wrapperAdSystems
                        )
                        10 -> wrapperCreativeIds = input.decodeSerializableElement(
                            descriptor,
                            index,
                            wrapperCreativeIdsSerializer,
                            wrapperCreativeIds
                        )
                        11 -> adDescription = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer(),
                            adDescription
                        )
                        12 -> advertiser = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            advertiserSerializer,
                            advertiser
                        )
                        13 -> apiFramework = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer(),
                            apiFramework
                        )
                        14 -> creative = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            creativeSerializer,
                            creative
                        )
                        15 -> mediaFileId = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer(),
                            mediaFileId
                        )
                        16 -> delivery = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            deliverySerializer,
                            delivery
                        )
                        17 -> codec = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer(),
                            codec
                        )
                        18 -> minSuggestedDuration = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            Double.serializer(),
                            minSuggestedDuration
                        )
                        19 -> pricing = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            pricingSerializer,
                            pricing
                        )
                        20 -> survey = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            surveySerializer,
                            survey
                        )
                        // DECODE_DONE leaves the loop through break before the mask update below,
                        // so its negative value is never shifted into the mask. Any other index
                        // outside 0 to 20 aborts decoding with UnknownFieldException.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                    // Marks the decoded index; for example, index 8 sets 1 shl 8 = 0x100. A
                    // repeated index sets a bit that is already set, which leaves the mask
                    // unchanged.
                    seen = seen or (1 shl index)
                }
            }

            // The structure is closed before the required-element check, so a missing element is
            // reported only after the format has finished reading this object.
            input.endStructure(descriptor)

            // all 21 elements are required
            if ((seen and 0x1fffff) != 0x1fffff) {
                // Reports the names of the elements whose bits are set in 0x1fffff but not in
                // seen. A null value still sets its bit, so an element present as null passes;
                // only an absent one fails.
                throwMissingFieldException(seen, 0x1fffff, descriptor)
            }

            // The non-null assertions on the three wrapper collections hold here. The mask check
            // has confirmed that indexes 8, 9 and 10 were decoded, and their decode calls only
            // produce non-null values.
            return SourceValidator(
                mimeType,
                bitrate,
                minBitrate,
                maxBitrate,
                dealId,
                traffickingParameters,
                adTitle,
                adSystem,
                wrapperAdIds!!,
                wrapperAdSystems!!,
                wrapperCreativeIds!!,
                adDescription,
                advertiser,
                apiFramework,
                creative,
                mediaFileId,
                delivery,
                codec,
                minSuggestedDuration,
                pricing,
                survey
            )
        }

        /**
         * Writes all 21 elements in index order inside one structure, using the same serializer
         * instances as decoding, so the written form is read back by matching element serializers.
         * Nullable properties go through the nullable call, which hands a null to the encoder
         * instead of calling the element serializer.
         */
        override fun serialize(encoder: Encoder, value: SourceValidator) {
            val output = encoder.beginStructure(descriptor)

            output.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.mimeType
            )
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                Int.serializer(),
                value.bitrate
            )
            output.encodeNullableSerializableElement(
                descriptor,
                2,
                Int.serializer(),
                value.minBitrate
            )
            output.encodeNullableSerializableElement(
                descriptor,
                3,
                Int.serializer(),
                value.maxBitrate
            )
            output.encodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                value.dealId
            )
            output.encodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer(),
                value.traffickingParameters
            )
            output.encodeNullableSerializableElement(
                descriptor,
                6,
                String.serializer(),
                value.adTitle
            )
            // The contextual serializer resolves its target from the encoder's module here, and
            // only when the value is not null.
            output.encodeNullableSerializableElement(
                descriptor,
                7,
                adSystemSerializer,
                value.adSystem
            )
            // The wrapper collections are non-null properties, so they use the plain call with
            // their non-nullable serializers, matching indexes 8 to 10 in childSerializers.
            output.encodeSerializableElement(
                descriptor,
                8,
                wrapperAdIdsSerializer,
                value.wrapperAdIds
            )
            output.encodeSerializableElement(
                descriptor,
                9,
                wrapperAdSystemsSerializer,
                value.wrapperAdSystems
            )
            output.encodeSerializableElement(
                descriptor,
                10,
                wrapperCreativeIdsSerializer,
                value.wrapperCreativeIds
            )
            output.encodeNullableSerializableElement(
                descriptor,
                11,
                String.serializer(),
                value.adDescription
            )
            output.encodeNullableSerializableElement(
                descriptor,
                12,
                advertiserSerializer,
                value.advertiser
            )
            output.encodeNullableSerializableElement(
                descriptor,
                13,
                String.serializer(),
                value.apiFramework
            )
            output.encodeNullableSerializableElement(
                descriptor,
                14,
                creativeSerializer,
                value.creative
            )
            output.encodeNullableSerializableElement(
                descriptor,
                15,
                String.serializer(),
                value.mediaFileId
            )
            output.encodeNullableSerializableElement(
                descriptor,
                16,
                deliverySerializer,
                value.delivery
            )
            output.encodeNullableSerializableElement(
                descriptor,
                17,
                String.serializer(),
                value.codec
            )
            output.encodeNullableSerializableElement(
                descriptor,
                18,
                Double.serializer(),
                value.minSuggestedDuration
            )
            output.encodeNullableSerializableElement(
                descriptor,
                19,
                pricingSerializer,
                value.pricing
            )
            output.encodeNullableSerializableElement(
                descriptor,
                20,
                surveySerializer,
                value.survey
            )
            // Closing must follow element 20, so that all 21 elements written above belong to this
            // one structure.
            output.endStructure(descriptor)
        }
    }
}
