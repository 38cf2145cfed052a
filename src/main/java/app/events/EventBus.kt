package app.events

import android.os.Handler
import com.bitmovin.player.api.event.Event
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

/**
 * Two registries, each behind its own lock: Event subscribers per class (internal and external
 * lists) and PrivateEvent subscribers per class. Actions run on the dispatching thread, and their
 * failures are rethrown later on mainHandler.
 */
abstract class EventBus(private val mainHandler: Handler) :
    ScopedEventEmitter,
    PrivateEventEmitter {

    /**
     * Fair lock that guards both classHandlers and globalFilters.
     */
    private val handlersLock = ReentrantReadWriteLock(true)

    /**
     * Fair lock that guards eventHandlers only.
     */
    private val subscribersLock = ReentrantReadWriteLock(true)

    /**
     * Holders and lists are replaced, never mutated in place. A list read under the lock therefore
     * stays unchanged while it is iterated after the lock is released.
     */
    private val classHandlers = hashMapOf<KClass<out Event>, SubscriptionHolder>()

    private val eventHandlers = hashMapOf<KClass<out PrivateEvent>, List<PrivateSubscription>>()

    private val globalFilters = mutableListOf<(Event) -> Boolean>()

    // toExternal picks which of the holder's two lists receives the subscription
    private fun addHandler(entry: KClass<out Event>, sub: Subscription2, toExternal: Boolean) {
        // Copy-on-write: a new holder is built from the old lists plus the new subscription. A
        // missing entry starts from two empty lists.
        handlersLock.write {
            val existing = classHandlers.holderFor(entry)
            classHandlers[entry] = if (toExternal) {
                SubscriptionHolder(existing?.internal.orEmpty(), existing?.external.orEmpty() + sub)
            } else {
                SubscriptionHolder(existing?.internal.orEmpty() + sub, existing?.external.orEmpty())
            }
        }
    }

    /**
     * Unwraps a single level of cause, so the action's own exception is what gets thrown.
     */
    private fun rethrowCause(monitor: Throwable): Nothing {
        throw monitor.cause ?: monitor
    }

    private fun removeEventHandler(key: KClass<out PrivateEvent>, entry: PrivateSubscription) {
        subscribersLock.write {
            val existing = eventHandlers.subscriptionsFor(key)
            // Matches on action equality, so every registration of the same action under this key
            // is dropped, duplicates included.
            eventHandlers[key] = existing.filterNot { it.action == entry.action }
        }
    }

    private fun removeHandlerFromAll(entry: PrivateSubscription) {
        subscribersLock.write {
            eventHandlers.findEntriesFor(entry.action).forEach { (eventClass, list) ->
                eventHandlers[eventClass] = list.filterNot { it.action == entry.action }
            }
        }
    }

    private fun removeFromClassHandlers(entry: Subscription2) {
        handlersLock.write {
            classHandlers.findSubscriptionsFor(entry.action).forEach { (eventClass, holder) ->
                classHandlers[eventClass] = SubscriptionHolder(
                    holder.internal.filterNot { it.action == entry.action },
                    holder.external.filterNot { it.action == entry.action },
                )
            }
        }
    }

    private fun rethrowUncaught(monitor: Throwable): Nothing {
        throw monitor.cause ?: monitor
    }

    private fun addEventHandler(key: KClass<out PrivateEvent>, entry: PrivateSubscription) {
        subscribersLock.write {
            eventHandlers[key] = eventHandlers.subscriptionsFor(key) + entry
        }
    }

    private fun removeClassHandler(key: KClass<out Event>, entry: Subscription2) {
        handlersLock.write {
            // With no holder for the key there is nothing to remove, and no empty entry is
            // created.
            val existing = classHandlers.holderFor(key) ?: return
            classHandlers[key] = SubscriptionHolder(
                existing.internal.filterNot { it.action == entry.action },
                existing.external.filterNot { it.action == entry.action },
            )
        }
    }

    protected fun dispatchEvent(event: PrivateEvent) {
        // The list is taken under the read lock and used after the lock is released. A read lock
        // cannot be upgraded to a write lock, so one-shot removal or a subscribe made from inside
        // an action would otherwise block.
        val matches = subscribersLock.read {
            eventHandlers.subscriptionsFor(privateEventClassFor(event))
        }
        if (matches.isEmpty()) return

        for (entry in matches) {
            // The timestamp is set again before each subscriber, so each one sees the time it was
            // called.
            event.timestamp = System.currentTimeMillis()
            kotlin.runCatching {
                (entry.action)(event)
                // A one-shot subscription is removed only after its action returns normally. If
                // the action throws, it stays registered.
                if (entry.removeAfterExecution) {
                    removeEventHandler(privateEventClassFor(event), entry)
                }
            }.onFailure { cause ->
                mainHandler.post { rethrowUncaught(cause) }
            }
        }
    }

    override fun subscribe2(predicate: (Event) -> Boolean) {
        handlersLock.write { globalFilters.add(predicate) }
    }

    override fun dispatch(event: PrivateEvent) {
        dispatchEvent(event)
    }

    override fun subscribeToEventClass(eventClass: KClass<out Event>, action: (Event) -> Unit) {
        addHandler(eventClass, Subscription2(action, true), true)
    }

    override fun unsubscribe(predicate: (Event) -> Boolean) {
        handlersLock.write { globalFilters.remove(predicate) }
    }

    override fun unsubscribeFromEventClass(eventClass: KClass<out Event>, action: (Event) -> Unit) {
        addHandler(eventClass, Subscription2(action), true)
    }

    override fun subscribe(action: (PrivateEvent) -> Unit) {
        removeHandlerFromAll(PrivateSubscription(action))
    }

    override fun subscribeForEventClass(eventClass: KClass<out PrivateEvent>, action: (PrivateEvent) -> Unit) {
        addEventHandler(eventClass, PrivateSubscription(action))
    }

    protected fun dispatchPlayerEvent(event: Event) {
        // Same snapshot-then-release pattern as dispatchEvent; globalFilters are read under the
        // same lock.
        val subscriptions = handlersLock.read {
            classHandlers.collectSubscriptions(event, globalFilters)
        }
        if (subscriptions.isEmpty()) return

        for (entry in subscriptions) {
            event.setTimestamp(System.currentTimeMillis())
            kotlin.runCatching {
                (entry.action)(event)
                if (entry.removeAfterExecution) {
                    removeClassHandler(eventClassFor(event), entry)
                }
            }.onFailure { cause ->
                mainHandler.post { rethrowCause(cause) }
            }
        }
    }

    /**
     * One-shot subscription added to the internal list.
     */
    override fun next(eventClass: KClass<out Event>, action: (Event) -> Unit) {
        addHandler(eventClass, Subscription2(action, true), false)
    }

    override fun on(eventClass: KClass<out Event>, action: (Event) -> Unit) {
        // Persistent subscription added to the internal list.
        addHandler(eventClass, Subscription2(action), false)
    }

    override fun off(eventClass: KClass<out Event>, action: (Event) -> Unit) {
        removeClassHandler(eventClass, Subscription2(action))
    }

    override fun off(action: (Event) -> Unit) {
        removeFromClassHandlers(Subscription2(action))
    }
}
