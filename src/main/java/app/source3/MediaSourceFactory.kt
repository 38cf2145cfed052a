/*
 * Contract for building a media3 MediaSource. It is called with a nullable
 * DrmSessionManagerProvider and must return a MediaSource either way.
 */
package app.source3

import com.bitmovin.media3.exoplayer.drm.DrmSessionManagerProvider
import com.bitmovin.media3.exoplayer.source.MediaSource

/** Creates the media source of one source, with the DRM session manager provider given, if any. */
interface MediaSourceFactory {
    fun createMediaSource(sessionOverride: DrmSessionManagerProvider?): MediaSource
}
