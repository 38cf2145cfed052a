package player.state

class PlaybackStore(
    private val store: SessionManager,
    playbackState: PlaybackState
) : SessionStore, SessionManager by store {
    init {
        // Registers the state at construction; a second store with the same state type throws.
        updateEntry(playbackState)
    }

    override val playbackState: PlaybackState
        get() = store.createEntry(PlaybackState::class, null) as PlaybackState
}
