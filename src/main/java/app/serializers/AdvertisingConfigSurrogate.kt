/*
 * Serializable data holder that pairs a schedule surrogate with a nullable list of IMA UI
 * elements.
 */
package app.serializers

import com.bitmovin.player.api.advertising.ima.ImaUiElement
import kotlinx.serialization.Serializable

@Serializable
internal data class AdvertisingConfigSurrogate(
    val schedule: ScheduleSurrogate,
    val imaUiElements: List<ImaUiElement>?
)
