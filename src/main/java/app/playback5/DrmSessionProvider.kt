/*
 * Supplies the DRM session manager for one playlist source, chosen by sourceId. If the
 * clear-source tweak is on and the source has no DRM config, it reuses the manager of the
 * preceding playlist source and emits an info event. Otherwise it asks the factory for a new
 * manager.
 */
package app.playback5

import app.drm.DrmSessionManagerFactory
import app.events.EventEmitter4
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.media3.common.MediaItem
import player.state.SessionStore

internal class DrmSessionProvider(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val playbackSessionStore: SessionStore,
    private val sourceProvider: PlaylistSources,
    private val drmSessionManagerProvider: DrmSessionManagerFactory,
    private val eventEmitter: EventEmitter4,
) : DrmSessionSource {

    private fun resolveDrmSession(
        source: PlayerSource,
        existingDrmSessionProvider: () -> DrmSessionManager?
    ): DrmSessionManager {
        // The lambda runs only when both conditions hold, so the playlist lookup is skipped
        // otherwise.
        val usedDrmSessionForClearSource: DrmSessionManager? =
            if (playerConfig.tweaksConfig.useDrmSessionForClearSources && source.config.drmConfig == null) {
                existingDrmSessionProvider()
            } else {
                null
            }

        if (usedDrmSessionForClearSource != null) {
            eventEmitter.emit(SourceEvent.Info("Reusing DRM session from previous source for current clear source."))
        }

        // Falls back to a new manager even when reuse was allowed but the lambda returned null.
        return usedDrmSessionForClearSource ?: drmSessionManagerProvider.createSessionManager(source)
    }

    /**
     * The media item is ignored, and every call resolves the fixed sourceId.
     */
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        return getDrmSessionManager()
    }

    override fun getDrmSessionManager(): DrmSessionManager {
        val source: PlayerSource =
            sourceProvider.getSource(sourceId)
        return resolveDrmSession(source) {
            // The source directly preceding this one in the playlist
            val existingDrmSourceId = playbackSessionStore.sessionHolder.sourceIds.value
                .zipWithNext { previous, current -> previous.takeIf { current == sourceId } }
                .firstNotNullOfOrNull { it }

            // Example: ids [a, b, c] with sourceId c pair as (a,b) and (b,c), which yields b. For
            // the first source a, nothing matches and the result is null.
            existingDrmSourceId
                ?.let { id -> sourceProvider.getSource(id).drmInfo.getDrmSessionManager() }
        }
    }
}
