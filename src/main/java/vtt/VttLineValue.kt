/*
 * A cue line is either automatic or an explicit number, and VttLineSerializer handles its
 * serialized form.
 */
package vtt

import kotlinx.serialization.Serializable
import app.serializers.VttLineSerializer

@Serializable(VttLineSerializer::class)
sealed class VttLineValue {
    object Auto : VttLineValue()
    data class LineValue(val number: Float) : VttLineValue()
}
