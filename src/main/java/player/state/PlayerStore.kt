/*
 * Registers its PlayerSettings on construction through the delegated callbacks and reads it back
 * under a null id.
 */
package player.state

class PlayerStore(
    private val store: StoreCallbacks,
    playerState: PlayerSettings
) : StoreCallbacks by store, SessionManager {
    init {
        updateEntry(playerState)
    }

    override fun getSessionState(): PlayerSettings =
        store.createEntry(PlayerSettings::class, null) as PlayerSettings
}
