package app.quality

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality

/** The quality that stands for automatic selection until one is chosen. */
object AudioQualityConstants {
    val DEFAULT = AudioQuality("auto", "auto", 0, 0, 0, null)

    /** The quality reported while a remote device plays the source. */
    val CASTING_QUALITY = AudioQuality("casting", "casting", 0, 0, 0, null)
}

/**
 * Video counterparts of the audio constants, with zero frame rate, width and height as well.
 */
object VideoQualityConstants {
    val DEFAULT = VideoQuality("auto", "auto", 0, 0, 0, null, 0f, 0, 0)

    /** The quality reported while a remote device plays the source. */
    val CASTING_QUALITY = VideoQuality("casting", "casting", 0, 0, 0, null, 0f, 0, 0)
}

/**
 * Read on each access, yet it always returns the same DEFAULT object.
 */
internal val defaultVideoQuality get() = VideoQualityConstants.DEFAULT

/**
 * Returns the shared casting object, not a new one per call.
 */
internal fun connectedVideoQuality() = VideoQualityConstants.CASTING_QUALITY
