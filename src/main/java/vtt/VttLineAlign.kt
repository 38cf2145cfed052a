/*
 * Lists the WebVTT line alignments, each serialized under its lowercase WebVTT keyword.
 */
package vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.media.subtitle.vtt.VttLineAlign")
enum class VttLineAlign {
    @SerialName("start")
    Start,

    @SerialName("center")
    Center,

    @SerialName("end")
    End,
}
