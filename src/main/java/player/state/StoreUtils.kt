package player.state

import kotlin.reflect.KClass

internal object StoreUtils {

    fun find(stateMap: Map<StoreRegistration, StoreState>, stateClass: KClass<*>, storeId: String?): StoreState? {
        return stateMap.findState(stateClass, storeId)
    }

    fun handlePlaybackAction(store: StoreCallbacks, action: PlayerAction) {
        store.applyPlaybackAction(action)
    }

    fun handlePlayerAction(store: StoreCallbacks, action: PlayerStateAction) {
        store.applyPlayerAction(action)
    }

    fun handleSourceAction(store: StoreCallbacks, action: SourceAction) {
        store.applySourceAction(action)
    }

    /**
     * Lookup is by exact runtime class, so a subclass is not found under its parent class.
     */
    private fun Map<StoreRegistration, StoreState>.findState(stateClass: KClass<*>, storeId: String?) = get(StoreRegistration(stateClass, storeId)) as? StoreState

    /**
     * With no matching state registered, the action is silently dropped.
     */
    private fun StoreCallbacks.applyPlaybackAction(action: PlayerAction) = (getEntry(PlaybackState::class, null) as PlaybackState?)?.dispatch(action)

    private fun StoreCallbacks.applyPlayerAction(action: PlayerStateAction) = (getEntry(PlayerSettings::class, null) as PlayerSettings?)?.dispatch(action)

    /**
     * Source actions route by their sourceId; an unknown id drops the action.
     */
    private fun StoreCallbacks.applySourceAction(action: SourceAction) = (getEntry(
        SourceState::class,
        action.sourceId
    ) as SourceState?)?.dispatch(action)
}
