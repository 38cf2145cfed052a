package app.cast

import ag.b_2
import app.connection.ConnectionState
import app.playback4.PlayerSource
import app.playback4.PlaylistSources
import app.scope.ScopeFactory
import com.bitmovin.player.api.source.Source
import com.google.android.gms.cast.framework.media.d_2
import kotlin.properties.Delegates
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.state.SessionManager

class CastSessionManager(
    private val castContext: b_2,
    private val sourceProvider: PlaylistSources,
    private val store: SessionManager,
    scopeProvider: ScopeFactory
) : d_2.a_2(),
    SourceManager {

    private val scope = scopeProvider.createScope()
    var sourceChangeListener: (() -> Unit)? = null
        private set

    /**
     * Every reassignment notifies the listener, even when the new map equals the old one.
     */
    private var sourceCastIdMapping by Delegates.observable<Map<Source, Int>>(emptyMap()) { _, _, _ ->
        sourceChangeListener?.invoke()
    }

    init {
        scope.launch {
            store.getSessionState()
                .connectionStates()
                .shared()
                .collect { state ->
                    when (state) {
                        ConnectionState.Connected -> {
                            // The mapping is cleared before listeners are attached, so no stale
                            // ids from an earlier session are used while the queue is read.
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
        castContext.getMediaQueue()?.g(this)
    }

    private fun registerListeners() {
        val queue = castContext.getMediaQueue()
        if (queue == null) return
        // Removing first prevents registering the same callback twice after a reconnect.
        queue.g(this)
        queue.f(this)
    }

    private fun updateSourceMapping() {
        val queue = castContext.getMediaQueue()
        if (queue == null) return

        val remoteSources = sourceProvider.sources
        val remoteItemIds = queue.d().toTypedArray()
        // Sources are paired with queue item ids by position, so the mapping is valid only when
        // both lists have the same length; otherwise it is left empty and isReady stays false.
        if (remoteItemIds.size != remoteSources.size) {
            updateMapping(emptyMap())
            return
        }
        updateMapping(remoteSources.zip(remoteItemIds).toMap())
    }

    private fun updateMapping(newMapping: Map<Source, Int>) {
        sourceCastIdMapping = newMapping
    }

    override fun addListener(listener: (() -> Unit)?) {
        this.sourceChangeListener = listener
    }

    override fun b(index: Int, count: Int) {
        updateSourceMapping()
    }

    override fun d(indexes: IntArray) {
        updateSourceMapping()
    }

    override fun destroy() {
        unregisterListener()
        sourceCastIdMapping = emptyMap()
        scope.cancel()
    }

    override fun h(indexes: IntArray) {
        updateSourceMapping()
    }

    /**
     * Updates the mapping between sources and their cast item IDs.
     */
    override fun i() {
        updateSourceMapping()
    }

    override fun getSourceAt(index: Int): PlayerSource? {
        // Reverse lookup by item id is a linear scan; a -1 id finds nothing and returns null.
        return sourceCastIdMapping.entries
            .firstOrNull { entry -> entry.value == index }
            ?.key as PlayerSource?
    }

    override fun getSourceIndex(source: Source): Int? {
        return sourceCastIdMapping[source]
    }

    override fun isReady(): Boolean {
        // An empty playlist is never ready, even though both sizes match.
        return sourceCastIdMapping.isNotEmpty() && sourceCastIdMapping.size == sourceProvider.sources.size
    }
}
