/*
 * Serializable AdConfig carrying only replaceContentDuration, which may be null, stored under a
 * fixed serial name.
 */
package app.serializers

import com.bitmovin.player.api.advertising.AdConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultAdConfigSurrogate")
internal data class DefaultAdConfigSurrogate(override val replaceContentDuration: Double?) : AdConfig
