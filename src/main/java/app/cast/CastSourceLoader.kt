/*
 * Drives the cast receiver's queue from the local playlist: it loads a whole PlaylistConfig, jumps
 * to a source, and inserts or removes single queue items. Each method first looks up the connected
 * cast session and returns without doing anything when there is none. Queue positions of sources
 * come from the SourceManager, and new items are built through the ComponentFactory with the
 * player's remote control config.
 */
package app.cast

import com.google.android.gms.cast.framework.CastContext
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.Source
import com.google.android.gms.cast.MediaQueueItem
import app.hls.ComponentFactory
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import playlist.convertToCastPlaylist

internal class CastSourceLoader(
    private val playerConfig: PlayerConfig,
    private val dependencyCreator: ComponentFactory,
    private val sourceProvider: PlaylistSources,
    private val castContext: CastContext,
    private val castMediaLoader: CastMediaLoader,
    private val castSourcesMapper: SourceManager,
) {
    /**
     * Load a new PlaylistConfig into current cast session.
     */
    fun loadPlaylist(
        playlistConfig: PlaylistConfig,
        playbackSpeed: Double,
        autoplay: Boolean? = null,
        sourceIndex: Int? = null,
        startOffset: Double? = null,
        reloadSource: Boolean = false,
    ) {
        // Read before the session check, since it drives both the default index and the default
        // offset.
        val currentSource = sourceProvider.findActiveSource()
        val castSession = castContext.getConnectedSession() ?: return
        val castPlaylistConfig = playlistConfig.convertToCastPlaylist()
        val remoteControlConfig = playerConfig.remoteControlConfig
        // An explicit autoplay argument wins over the playback config.
        val autoplayFinal = autoplay ?: playerConfig.playbackConfig.isAutoplayEnabled
        // With no sourceIndex and a current source missing from the list, indexOf gives -1, which
        // becomes 0, so loading starts at the first item.
        val index = sourceIndex ?: playlistConfig.sources.indexOf(currentSource).coerceAtLeast(0)
        // Offset falls back to one derived from the current source's options, and stays null when
        // there is no current source or it has no options.
        val offset = startOffset ?: currentSource?.config?.options?.let(::resolveStartOffset)

        castMediaLoader.loadMedia(
            castSession,
            castPlaylistConfig,
            remoteControlConfig,
            autoplayFinal,
            playbackSpeed,
            index,
            offset,
            reloadSource,
        )
    }


    /**
     * Select a new [Source] on the cast device.
     *
     * @param source The input [Source] to pick.
     */
    fun selectSource(source: Source) {
        // Get the remote media client
        val remoteMediaClient = castContext.getConnectedSession()?.remoteMediaClient

        remoteMediaClient?.let {
            // A source with no mapped position causes no jump.
            castSourcesMapper.getSourceIndex(source)?.let { index ->
                it.queueJumpToItem(index, null)
            }
        }
    }

    fun onSourceAdded(source: PlayerSource, index: Int) {
        // Get the remote media client
        val remoteMediaClient = castContext.getConnectedSession()?.remoteMediaClient

        remoteMediaClient?.let { client ->
            val mediaInfo =
                dependencyCreator.createCastSource(
                    source.config,
                    playerConfig.remoteControlConfig,
                ).buildMediaInfo()
            // Each added source becomes a single queue item wrapping its media info.
            val item = MediaQueueItem.Builder(mediaInfo).build()
            // Inserted before the item whose id sits at the same index, so the new item takes that
            // position in the queue.
            client.queueInsertItems(
                arrayOf(item),
                client.mediaQueue.itemIdAtIndex(index),
                null,
            )
        }
    }

    /** The source left the playlist: its item leaves the receiver's queue. */
    fun onSourceRemoved(source: PlayerSource) {
        val remoteMediaClient = castContext.getConnectedSession()?.remoteMediaClient ?: return
        // Nothing is removed when the source has no mapped position or there is no session.
        castSourcesMapper.getSourceIndex(source)?.let { remoteMediaClient.queueRemoveItem(it, null) }
    }


}
