/*
 * Serialized under fixed names: the class name and each constant's lowercase WebVTT keyword, so
 * renaming the Kotlin enum leaves the stored form unchanged.
 */
package vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.media.subtitle.vtt.VttAlign")
enum class VttAlign {
    @SerialName("start")
    Start,

    @SerialName("center")
    Center,

    @SerialName("end")
    End,

    @SerialName("left")
    Left,

    @SerialName("right")
    Right
}
