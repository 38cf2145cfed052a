/*
 * Adds a getter with no arguments to media3's provider contract, so a source's manager can be
 * reached without a MediaItem.
 */
package app.playback5

import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.drm.DrmSessionManagerProvider

/** Gives the DRM session manager of one source, to its media source or to the next source. */
interface DrmSessionSource : DrmSessionManagerProvider {
    fun getDrmSessionManager(): DrmSessionManager
}
