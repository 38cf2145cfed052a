/*
 * Serializable license call payload under a fixed serial name; every field is optional and
 * defaults to null.
 */
package licensing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.core.licensing.LicenseCallData")
internal data class LicenseCallData(
    val domain: String? = null,
    val key: String? = null,
    val version: String? = null,
    val customData: String? = null,
)
