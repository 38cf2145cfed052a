/*
 * Serializable license call reply; every field defaults to null, and analyticsKey uses the serial
 * name analytics.
 */
package licensing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.core.licensing.LicenseCallResponse")
internal data class LicenseCallResponse(
    var status: String? = null,
    var message: String? = null,
    @SerialName("analytics")
    var analyticsKey: String? = null,
)
