/*
 * A cue position is either automatic or an explicit number, and VttPositionSerializer handles its
 * serialized form.
 */
package vtt

import kotlinx.serialization.Serializable
import app.serializers.VttPositionSerializer

@Serializable(VttPositionSerializer::class)
sealed class VttPosition {
    object Auto : VttPosition()
    data class PositionValue(val number: Float) : VttPosition()
}
