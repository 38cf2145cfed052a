/*
 * Registers its PlayerStore3 on construction under the state's own id, which must be non-null or
 * construction fails with IllegalArgumentException, and reads it back by that id.
 */
package player.state

class SourceStore(
    private val store: SessionStore,
    sourceState: PlayerStore3
) : ExtendedStateStore, SessionStore by store {
    private val id: String

    init {
        id = requireNotNull(sourceState.id) {
            "PlayerStore3.id must not be null"
        }

        updateEntry(sourceState)
    }

    override fun getStateHolder(): PlayerStore3 =
        store.createEntry(PlayerStore3::class, id) as PlayerStore3
}
