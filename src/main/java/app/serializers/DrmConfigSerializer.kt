/*
 * Maps DrmConfig to and from DrmConfigSurrogate, and reports the surrogate's descriptor so formats
 * see the surrogate's shape. On encode, a ClearKeyConfig fills only the clearkey entries, and
 * every other DrmConfig passes its license URL and headers. On decode, a non-null clearkey list
 * picks ClearKeyConfig. Anything else becomes a WidevineConfig, whatever subtype was encoded.
 */
package app.serializers

import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object DrmConfigSerializer : KSerializer<DrmConfig> {
    override val descriptor: SerialDescriptor = DrmConfigSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DrmConfig) {
        val surrogate = when (value) {
            is ClearKeyConfig -> DrmConfigSurrogate(null, null, value.entries.asList(), value.isLicenseRenewable)
            else -> DrmConfigSurrogate(value.licenseUrl, value.httpHeaders, licenseRenewable = value.isLicenseRenewable)
        }

        encoder.encodeSerializableValue(DrmConfigSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): DrmConfig {
        val surrogate = decoder.decodeSerializableValue(DrmConfigSurrogate.serializer())
        return if (surrogate.clearkey != null) {
            ClearKeyConfig(*surrogate.clearkey.toTypedArray()).apply {
                // When the flag is absent, the config keeps its own default instead of being
                // forced to false.
                surrogate.licenseRenewable?.let { isLicenseRenewable = it }
            }
        } else {
            WidevineConfig(surrogate.widevine?.licenseUrl).apply {
                // associate keeps the last value when two headers share a name. Missing headers
                // leave httpHeaders null.
                httpHeaders = surrogate.widevine?.headers?.associate { it.name to it.value }?.toMutableMap()
                surrogate.licenseRenewable?.let { isLicenseRenewable = it }
            }
        }
    }
}
