/*
 * Reshapes a DRM configuration for encoding. The three constructor inputs are @Transient and never
 * written; only licenseRenewable and the two derived properties are. With no ClearKey entries,
 * widevine wraps the license URL and headers, each map entry becoming an HttpHeader. With entries,
 * clearkey carries them through ClearKeyConfigEntrySerializer. @EncodeDefault makes both derived
 * fields appear in the output even when null.
 */
package app.serializers

import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.json.serializers.DrmConfigSurrogate")
internal data class DrmConfigSurrogate(
        @Transient private val licenseUrl: String? = null,
        @Transient private val httpHeaders: Map<String, String>? = null,
        @Transient private val clearKeyConfigEntries: List<ClearKeyConfigEntry>? = null,
        val licenseRenewable: Boolean? = null,
) {
    // Only set when no ClearKey entries are given
    @EncodeDefault
    val widevine: DrmConfigContainer? = if (clearKeyConfigEntries == null) {
        DrmConfigContainer(
            licenseUrl = licenseUrl,
            headers = httpHeaders?.map { HttpHeader(it.key, it.value) },
        )
    } else null
    @EncodeDefault
    val clearkey: List<@Serializable(with = ClearKeyConfigEntrySerializer::class) ClearKeyConfigEntry>? =
        clearKeyConfigEntries
}
