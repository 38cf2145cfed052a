/*
 * Converts cast media durations to seconds: a negative streamDuration yields null, and 90500 ms
 * yields 90.5 through Long.toSeconds.
 */
package app.cast

import app.hls.toSeconds
import com.google.android.gms.cast.MediaInfo

internal object CastTimes {
    /** The media's duration in seconds; null when there is no media or its duration is unknown. */
    fun toSeconds(mediaInfo: MediaInfo?): Double? =
        mediaInfo?.streamDuration?.takeIf { it >= 0 }?.toSeconds()
}
