package app.drm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The different systems that are commonly used in order to protect content from unauthorized use.
 */
@Serializable
@SerialName("com.bitmovin.player.drm.ContentProtectionSystem")
enum class ContentProtectionSystem {
    /** The Widevine system. */
    @SerialName("widevine")
    Widevine,

    /** The PlayReady system. */
    @SerialName("playready")
    Playready,

    /** The ClearKey system. */
    @SerialName("clearkey")
    Clearkey,
}
