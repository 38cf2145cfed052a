/*
 * Body of one impression request; sent is transient, so it never reaches the JSON, and it marks a
 * resend that must not emit the event again.
 */
package impression

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.core.impression.ImpressionCallData")
class ImpressionCallData(
    val version: String = "3.87.0",
    val domain: String,
    val key: String,
    val timestamp: Long? = null,
    val platform: String,
    val type: String,
    @Transient val sent: Boolean = false,
)
