/*
 * Registers its PlayerStore2 on construction through the delegated SessionManager and reads it
 * back under a null id.
 */
package player.state

class PlaybackStore(
    private val store: SessionManager,
    playbackState: PlayerStore2
) : SessionStore, SessionManager by store {
    init {
        updateEntry(playbackState)
    }

    override fun getSessionHolder(): PlayerStore2 =
        store.createEntry(PlayerStore2::class, null) as PlayerStore2
}
