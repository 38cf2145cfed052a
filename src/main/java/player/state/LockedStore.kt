/*
 * Holds StoreState objects keyed by class and optional id behind a fair read-write lock, where
 * lookups take the read lock and adds and removals take the write lock. dispatch routes each
 * action by type through StoreUtils to its registered state, then dispatches the action's children
 * recursively.
 */
package player.state

import com.bitmovin.player.core.state.DuplicateStateException
import com.bitmovin.player.core.state.MissingStateException
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

internal class LockedStore : StoreCallbacks {
    private val lock = ReentrantReadWriteLock(true)
    private val states: MutableMap<StoreRegistration, StoreState<*>> = mutableMapOf()

    override fun dispatch(action: Action) {
        when (action) {
            is PlayerAction2 -> StoreUtils.handlePlayerAction(this, action)
            is PlayerAction -> StoreUtils.handlePlaybackAction(this, action)
            is SourceAction -> StoreUtils.handleSourceAction(this, action)
            else -> Unit
        }

        // Child actions are applied after their parent.
        action.children.forEach(::dispatch)
    }

    /**
     * Only looks up, and a missing class and id pair throws MissingStateException.
     */
    override fun createEntry(stateClass: KClass<*>, storeId: String?): StoreState<*> {
        lock.read {
            return StoreUtils.find(states, stateClass, storeId) ?: throw MissingStateException(stateClass, storeId)
        }
    }

    override fun removeEntry(stateClass: KClass<*>, storeId: String?) {
        lock.write {
            // The thread holding the write lock may also take the read lock that getEntry needs.
            if (getEntry(stateClass, storeId) != null) {
                states.remove(StoreRegistration(stateClass, storeId))
            }
        }
    }

    override fun getEntry(stateClass: KClass<*>, storeId: String?): StoreState<*>? {
        lock.read {
            return StoreUtils.find(states, stateClass, storeId)
        }
    }

    /**
     * Never replaces: a state already registered under the same class and id throws
     * DuplicateStateException.
     */
    override fun updateEntry(state: StoreState<*>) {
        lock.write {
            val stateClassToAdd = StoreRegistration(state::class, state.id)
            if (states.containsKey(stateClassToAdd)) {
                throw DuplicateStateException(state, state.id)
            }
            states[stateClassToAdd] = state
        }
    }
}
