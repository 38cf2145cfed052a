/*
 * Helpers used by LockedStore: find looks a state up by class and id, and the three handle
 * functions route each action family to its registered state. PlayerAction goes to the
 * PlayerStore2 and PlayerAction2 goes to the PlayerSettings, both under a null id, while
 * SourceAction goes to the PlayerStore3 registered under action.sourceId. When getEntry returns
 * null, the action is skipped.
 */
package player.state

import kotlin.reflect.KClass

internal object StoreUtils {

    fun find(stateMap: Map<StoreRegistration, StoreState<*>>, stateClass: KClass<*>, storeId: String?): StoreState<*>? {
        return stateMap.findState(stateClass, storeId)
    }

    fun handlePlaybackAction(store: StoreCallbacks, action: PlayerAction) {
        store.applyPlaybackAction(action)
    }

    fun handlePlayerAction(store: StoreCallbacks, action: PlayerAction2) {
        store.applyPlayerAction(action)
    }

    fun handleSourceAction(store: StoreCallbacks, action: SourceAction) {
        store.applySourceAction(action)
    }

    private fun Map<StoreRegistration, StoreState<*>>.findState(stateClass: KClass<*>, storeId: String?) = get(StoreRegistration(stateClass, storeId))

    private fun StoreCallbacks.applyPlaybackAction(action: PlayerAction) = (getEntry(PlayerStore2::class, null) as PlayerStore2?)?.dispatch(action)

    private fun StoreCallbacks.applyPlayerAction(action: PlayerAction2) = (getEntry(PlayerSettings::class, null) as PlayerSettings?)?.dispatch(action)

    private fun StoreCallbacks.applySourceAction(action: SourceAction) = (getEntry(
        PlayerStore3::class,
        action.sourceId
    ) as PlayerStore3?)?.dispatch(action)
}

/** The state registered for the class and id; throws when there is none. */
@Suppress("UNCHECKED_CAST")
internal operator fun <S : StoreState<*>> StoreCallbacks.get(stateClass: KClass<S>, id: String?): S = createEntry(stateClass, id) as S

/**
 * Lets callers write store += action in place of dispatch.
 */
internal operator fun StoreCallbacks.plusAssign(action: Action) = dispatch(action)
