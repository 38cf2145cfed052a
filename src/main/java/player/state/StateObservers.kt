/*
 * Bridges the store's active source id flow to a suspending block; with collectLatest, only the
 * newest id's run survives.
 */
package player.state

import kotlinx.coroutines.flow.collectLatest

/** Runs [block] for each active source in turn, cancelling the previous source's run when the active source changes. */
internal suspend fun observeStates(sessionHolder: PlayerStore2, block: suspend (String) -> Unit) {
    sessionHolder.activeSourceId.source.collectLatest(block)
}
