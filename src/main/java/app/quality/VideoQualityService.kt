package app.quality

import com.bitmovin.player.api.media.video.quality.VideoQuality
import lifecycle.CastDisposable

/** The playlist's video quality selection, as the playback API holds it. */
interface VideoQualityService : CastDisposable {
    /** The video quality playing now. */
    val playbackVideoData: VideoQuality
}
