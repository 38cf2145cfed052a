/*
 * Turns the player sources into Cast queue data and checks a remote queue against them. Both paths
 * convert each source with createCastSource and the same RemoteControlConfig, so what gets loaded
 * and what gets matched agree.
 */
package app.cast

import app.hls.ComponentFactory
import app.playback4.PlayerSource
import com.bitmovin.player.api.casting.RemoteControlConfig

internal class CastQueueBuilder(
    private val sources: List<PlayerSource>,
    private val remoteControlConfig: RemoteControlConfig,
    private val dependencyCreator: ComponentFactory
) {
    /**
     * itemId is used as the queue's start index, so 2 starts playback at the third source.
     */
    internal fun buildMediaQueue(itemId: Int): com.google.android.gms.cast.MediaQueueData {
        val mediaQueueBuilder = com.google.android.gms.cast.MediaQueueData.Builder()
        val queueItems =
            sources.map {
                com.google.android.gms.cast.MediaQueueItem.Builder(dependencyCreator.createCastSource(it.config, remoteControlConfig).buildMediaInfo()).also {
                    it.setAutoplay(true)
                }.build()
            }
        mediaQueueBuilder.setItems(queueItems)
        mediaQueueBuilder.setStartIndex(itemId)
        return mediaQueueBuilder.build()
    }

    suspend fun checkLoaded(queue: QueueSource): Boolean {
        // use closes the queue on every exit, including the early return false paths.
        return queue.use {
            // A size mismatch, say 3 sources against 4 remote items, fails before any item is
            // fetched.
            if (it.size() != sources.size) return false

            val castSources =
                sources.map {
                    dependencyCreator.createCastSource(it.config, remoteControlConfig)
                }
            // zip stops at the shorter list, so indexes run 0 to size minus 1. all stops at the
            // first source whose contentId does not match.
            castSources.zip(0..castSources.size).all { (castSource, index) ->
                val remoteQueueItem = queue.getItemAt(index) ?: return false
                val customData = remoteQueueItem.media ?: return false
                val sourceId = customData.contentId

                castSource.matchesSourceId(sourceId)
            }
        }
    }
}
