package player.state

class SourceStore(
    private val store: SessionStore,
    sourceState: SourceState
) : ExtendedStateStore, SessionStore by store {
    private val id: String

    init {
        // Sources are looked up by id, so a null id fails here before anything is stored.
        id = requireNotNull(sourceState.id) {
            "SourceState.id must not be null"
        }

        updateEntry(sourceState)
    }

    override val sourceState: SourceState
        get() = store.createEntry(SourceState::class, id) as SourceState
}
