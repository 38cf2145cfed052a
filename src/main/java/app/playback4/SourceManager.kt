/*
 * Finds playlist sources by id, taking ids and the active id from the session store and source
 * objects from the registry.
 */
package app.playback4

import player.state.SessionStore

internal class SourceManager(
    private val store: SessionStore,
    private val sourceRegistry: PlayerSourceApi,
) : PlaylistSources {

    override fun getSources(): List<PlayerSource> =
        store.sessionHolder.sourceIds.value.map(::getSource)
    override fun requireActiveSource(): PlayerSource =
        findActiveSource() ?: error("There is no active source")

    override fun findSource(id: String): PlayerSource? =
        sourceRegistry.sourceList.firstOrNull { it.id == id }

    override fun findActiveSource(): PlayerSource? =
        findSource(store.sessionHolder.activeSourceId.value)

    /**
     * Throws NoSuchElementException when no registered source has this id, so getSources fails on
     * any stale id, while findSource returns null instead.
     */
    override fun getSource(id: String): PlayerSource =
        sourceRegistry.sourceList.first { it.id == id }


}
