/*
 * Flat serializable record of a linear ad's size, URLs, duration and skip offset under a fixed
 * serial name. The @Contextual data and uiConfig fields are encoded with serializers looked up at
 * runtime from the format's SerializersModule.
 */
package app.serializers

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultLinearAdSurrogate")
internal data class DefaultLinearAdSurrogate(
        val width: Int,
        val height: Int,
        val isLinear: Boolean,
        val id: String?,
        val mediaFileUrl: String?,
        val clickThroughUrl: String?,
        @Contextual val data: AdData?,
        val duration: Double,
        val skippableAfter: Double?,
        @Contextual val uiConfig: LinearAdUiConfig?,
)
