/*
 * Maintains a map from playlist sources to cast queue item IDs and serves lookups over it as a
 * SourceManager. A coroutine watches the remote connection state. On connect it clears the map,
 * registers this object as a MediaQueue callback and rebuilds the map; on disconnect it
 * unregisters. Every queue callback rebuilds the map, and each assignment of the map notifies the
 * single listener set through addListener.
 */
package app.cast

import com.google.android.gms.cast.framework.CastContext
import connection.ConnectionState
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import com.bitmovin.player.api.source.Source
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlin.properties.Delegates
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.state.SessionManager

internal class CastSessionManager(
    private val castContext: CastContext,
    private val sourceProvider: PlaylistSources,
    private val store: SessionManager,
    scopeProvider: ScopeFactory
) : MediaQueue.Callback(),
    SourceManager {

    private val scope = scopeProvider.createScope()
    var sourceChangeListener: (() -> Unit)? = null
        private set

    /**
     * Every assignment, even of an equal or empty map, invokes the listener, which can then
     * re-check isReady.
     */
    private var sourceCastIdMapping by Delegates.observable<Map<Source, Int>>(emptyMap()) { _, _, _ ->
        sourceChangeListener?.invoke()
    }

    init {
        scope.launch {
            store.getSessionState()
                .remoteConnection
                .source
                .collect { state ->
                    when (state) {
                        ConnectionState.Connected -> {
                            updateMapping(emptyMap())
                            registerListeners()
                            updateSourceMapping()
                        }

                        ConnectionState.Disconnected -> unregisterListener()
                        else -> Unit
                    }
                }
        }
    }

    private fun unregisterListener() {
        castContext.getMediaQueue()?.unregisterCallback(this)
    }

    private fun registerListeners() {
        val queue = castContext.getMediaQueue()
        if (queue == null) return
        // Unregistering first keeps repeated connects from registering this callback twice.
        queue.unregisterCallback(this)
        queue.registerCallback(this)
    }

    private fun updateSourceMapping() {
        val queue = castContext.getMediaQueue()
        if (queue == null) return

        val remoteSources = sourceProvider.sources
        val remoteItemIds = queue.itemIds.toTypedArray()
        // Sources and item IDs are paired by position, so a map is built only when the counts
        // match; three sources and two queue items give an empty map, and isReady stays false.
        if (remoteItemIds.size != remoteSources.size) {
            updateMapping(emptyMap())
            return
        }
        updateMapping(remoteSources.zip(remoteItemIds).toMap())
    }

    private fun updateMapping(newMapping: Map<Source, Int>) {
        sourceCastIdMapping = newMapping
    }

    /**
     * Replaces any previous listener, since only one is kept; passing null clears it.
     */
    override fun addListener(listener: (() -> Unit)?) {
        this.sourceChangeListener = listener
    }

    override fun itemsInsertedInRange(index: Int, count: Int) {
        updateSourceMapping()
    }

    override fun itemsRemovedAtIndexes(indexes: IntArray) {
        updateSourceMapping()
    }

    /**
     * Cancelling the scope stops the connection-state collector; clearing the map notifies the
     * listener once more.
     */
    override fun destroy() {
        unregisterListener()
        sourceCastIdMapping = emptyMap()
        scope.cancel()
    }

    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        updateSourceMapping()
    }

    /**
     * Updates the mapping between sources and their cast item IDs.
     */
    override fun mediaQueueChanged() {
        updateSourceMapping()
    }

    /**
     * Takes a cast item ID, not a playlist position, and scans the entries linearly; an unmapped
     * ID such as -1 returns null.
     */
    override fun getSourceAt(index: Int): PlayerSource? {
        return sourceCastIdMapping.entries
            .firstOrNull { entry -> entry.value == index }
            ?.key as PlayerSource?
    }

    override fun getSourceIndex(source: Source): Int? {
        return sourceCastIdMapping[source]
    }

    override fun isReady(): Boolean {
        // Ready only when the map is non-empty and covers every current source, so an empty
        // playlist is never ready.
        return sourceCastIdMapping.isNotEmpty() && sourceCastIdMapping.size == sourceProvider.sources.size
    }
}
