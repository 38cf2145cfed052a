/*
 * Keeps the ordered source list and, per source id, an error listener and a source component built
 * by the playlist player's source factory. addListener must run exactly once before any insert or
 * remove. It parses the configured playlist and appends each source without dispatching
 * AddSourceId. Each insertion or removal updates the store, replaces the list with a new one and
 * emits SourceAdded or SourceRemoved.
 */
package app.playback4

import app.events.EventEmitter3
import app.player.PlaylistParser
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.LoadingState
import player.factory.PlaylistPlayer
import player.state.PlayerAction
import player.state.PlayerStore3
import player.state.SessionStore
import player.state.SourceAction

internal class SourceRegistry(
    private val playerEventEmitter: EventEmitter3,
    private val store: SessionStore,
    private val playlistConfig: PlaylistConfig,
    private val playerConfig: PlayerConfig
) : PlayerSourceApi {
    /**
     * Whether this lateinit field is set is what isInitialized reports.
     */
    private lateinit var playbackSessionComponent: PlaylistPlayer
    private val errorListeners = mutableMapOf<String, (SourceEvent.Error) -> Unit>()
    private val sourceComponents = mutableMapOf<String, SourceBundle>()
    /**
     * Replaced with a new list on every change, so a list returned earlier by getSourceList stays
     * unchanged.
     */
    private var sources = emptyList<PlayerSource>()

    override fun getSourceList(): List<PlayerSource> = sources

    override fun addListener(playbackSessionComponent: PlaylistPlayer) {
        // A second call throws instead of parsing the playlist again.
        if (isInitialized()) {
            throw IllegalStateException("Source registry is already initialized")
        }
        this.playbackSessionComponent = playbackSessionComponent

        // lastIndex + 1 appends: an empty list gives index 0, then 1, and so on.
        PlaylistParser.parse(playlistConfig).forEach { source ->
            insertSource(source, getSourceList().lastIndex + 1, true)
        }
    }

    override fun dispose() {
        // Iterates a snapshot, so the reassignments in removeSource do not affect this loop.
        getSourceList().forEach { removeSource(it) }
    }

    override fun insertSource(source: PlayerSource, index: Int) {
        insertSource(source, index, false)
    }

    private fun insertSource(source: PlayerSource, index: Int, fromConfig: Boolean) {
        if (!isInitialized()) {
            throw IllegalStateException("Source registry is not initialized")
        }

        SourceAttachGuard.assertNotAttached(source)
        attachErrorListener(source)

        sources = getSourceList().toMutableList().apply {
            // MutableList.add throws IndexOutOfBoundsException for an index outside 0..size.
            add(index, source)
        }.toList()

        // Only sources inserted through the public API are added to the store by id.
        if (!fromConfig) {
            store.dispatch(PlayerAction.AddSourceId(source.id, index))
        }

        val liveConfig = resolveSourceLiveConfig(source.config.liveConfig, playerConfig.liveConfig)

        val sourceComponent = playbackSessionComponent.getSourceFactory()
            .create(source.id, source.mediaInfo, liveConfig)
            .liveData

        source.setEventEmitter(sourceComponent)
        sourceComponents[source.id] = sourceComponent

        playerEventEmitter.emit(PlayerEvent.SourceAdded(source, index))
    }

    private fun attachErrorListener(source: PlayerSource) {
        val listener = createErrorListener(source).also {
            errorListeners[source.id] = it
        }

        source.mediaInfo.on(SourceEvent.Error::class, listener)
    }

    private fun detachErrorListener(source: PlayerSource) {
        errorListeners.remove(source.id)?.let {
            source.mediaInfo.off(it)
        }
    }

    /**
     * Errors from a source are forwarded to the player-level emitter only while that source is not
     * active.
     */
    private fun createErrorListener(source: PlayerSource): (SourceEvent.Error) -> Unit = { error ->
        if (!source.isActive) {
            playerEventEmitter.emit(error)
        }
    }

    override fun removeSource(source: PlayerSource) {
        if (!isInitialized()) {
            throw IllegalStateException("Source registry is not initialized")
        }

        // A source that is not in the list is ignored without error.
        if (!getSourceList().contains(source)) {
            return
        }

        detachErrorListener(source)
        sourceComponents.remove(source.id)?.dispose()

        // Captured before the store updates and the reload below, so the events reflect the state
        // the source had when removal began.
        val wasActive = source.isActive
        val previousLoadingState = source.loadingState
        // Taken before removal, so SourceRemoved reports the source's former position.
        val sourceIndex = getSourceList().indexOf(source)

        store.dispatch(
            SourceAction.SetLoadingState(
                sourceId = source.id,
                loadingState = LoadingState.Unloaded
            )
        )
        store.dispatch(PlayerAction.RemoveSourceId(source.id))
        store.removeEntry(PlayerStore3::class, source.id)

        sources = getSourceList() - source

        source.reload()

        // Unloaded goes to the source's own emitter whenever the source was not already unloaded,
        // and also to the player emitter if the source was active.
        if (previousLoadingState != LoadingState.Unloaded) {
            val unloadedEvent = SourceEvent.Unloaded()
            source.mediaInfo.emit(unloadedEvent)
            if (wasActive) {
                playerEventEmitter.emit(unloadedEvent)
            }
        }

        playerEventEmitter.emit(PlayerEvent.SourceRemoved(source, sourceIndex))
    }

    private fun isInitialized(): Boolean = ::playbackSessionComponent.isInitialized

}
