/*
 * Routes two kinds of events to their subscribers. Player events go to subscriptions stored per
 * event class in a holder with an internal list (filled by `on`/`next`) and an external list
 * (filled by `subscribe`/`subscribeOnce`). Private events go to their own per-class lists. Each
 * registry has its own fair read-write lock and is updated by swapping in new lists, never by
 * mutating old ones. A dispatch takes a snapshot under the read lock and calls the handlers
 * outside it. A handler that fails is reported on the main thread, and the loop moves on to the
 * next handler.
 */
package app.events

import android.os.Handler
import com.bitmovin.player.api.event.Event
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

internal abstract class EventBus<T : Event>(private val mainHandler: Handler) :
    ScopedEventEmitter<T>,
    PrivateEventEmitter {

    /**
     * Guards both `classHandlers` and `globalFilters`; `addEventFilter` and `removeEventFilter`
     * also take this write lock.
     */
    private val handlersLock = ReentrantReadWriteLock(true)

    /**
     * Guards only `eventHandlers`, so private-event work never contends with player-event work.
     */
    private val subscribersLock = ReentrantReadWriteLock(true)

    private val classHandlers = hashMapOf<KClass<out Event>, SubscriptionHolder>()

    private val eventHandlers = hashMapOf<KClass<out PrivateEvent>, List<PrivateSubscription>>()

    private val globalFilters = mutableListOf<(KClass<out Event>) -> Boolean>()

    // toExternal picks which of the holder's two lists receives the subscription
    private fun addHandler(entry: KClass<out Event>, sub: Subscription, toExternal: Boolean) {
        handlersLock.write {
            // A new holder replaces the old one. For example, internal [a] plus `on(b)` becomes
            // internal [a, b], and external stays the same list, so earlier snapshots keep their
            // contents.
            val existing = classHandlers.findHolder(entry)
            classHandlers[entry] = if (toExternal) {
                SubscriptionHolder(existing?.internal.orEmpty(), existing?.external.orEmpty() + sub)
            } else {
                SubscriptionHolder(existing?.internal.orEmpty() + sub, existing?.external.orEmpty())
            }
        }
    }

    private fun rethrowCause(monitor: Throwable): Nothing {
        // Throws the wrapped cause when there is one, so the main thread sees the handler's own
        // exception.
        throw monitor.cause ?: monitor
    }

    private fun removeEventHandler(key: KClass<out PrivateEvent>, entry: PrivateSubscription) {
        subscribersLock.write {
            val existing = eventHandlers.listFor(key)
            // Matches by action equality, so every registration of that action for this class is
            // removed, duplicates included.
            eventHandlers[key] = existing.filterNot { it.action == entry.action }
        }
    }

    private fun removeHandlerFromAll(entry: PrivateSubscription) {
        subscribersLock.write {
            // Scans all private event classes, so the action is dropped wherever it was
            // registered.
            eventHandlers.findEntriesFor(entry.action).forEach { (eventClass, list) ->
                eventHandlers[eventClass] = list.filterNot { it.action == entry.action }
            }
        }
    }

    private fun removeFromClassHandlers(entry: Subscription) {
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
            eventHandlers[key] = eventHandlers.listFor(key) + entry
        }
    }

    private fun removeClassHandler(key: KClass<out Event>, entry: Subscription) {
        handlersLock.write {
            // With no holder for this class there is nothing to remove; `write` is inline, so the
            // early return still releases the lock.
            val existing = classHandlers.findHolder(key) ?: return
            classHandlers[key] = SubscriptionHolder(
                existing.internal.filterNot { it.action == entry.action },
                existing.external.filterNot { it.action == entry.action },
            )
        }
    }

    protected fun dispatchEvent(event: PrivateEvent) {
        // Handlers run after the read lock is released. A handler can therefore subscribe or
        // unsubscribe, which needs the write lock, without deadlocking, since a read lock cannot
        // be upgraded.
        val matches = subscribersLock.read {
            eventHandlers.listFor(privateEventClassFor(event))
        }
        if (matches.isEmpty()) return

        for (entry in matches) {
            // Stamped again before each handler, so each handler sees the time of its own call.
            event.timestamp = System.currentTimeMillis()
            kotlin.runCatching {
                (entry.action)(event)
                // One-shot removal happens only after the action returns; if it throws, the
                // subscription stays for the next dispatch.
                if (entry.removeAfterExecution) {
                    removeEventHandler(privateEventClassFor(event), entry)
                }
            }.onFailure { cause ->
                mainHandler.post { rethrowUncaught(cause) }
            }
        }
    }

    override fun addEventFilter(predicate: (KClass<out Event>) -> Boolean) {
        // Filters are handed to `collectSubscriptions` on every player-event dispatch.
        handlersLock.write { globalFilters.add(predicate) }
    }

    override fun dispatch(event: PrivateEvent) {
        dispatchEvent(event)
    }

    override fun <E : T> subscribeOnce(eventClass: KClass<E>, action: (E) -> Unit) {
        addHandler(eventClass, Subscription(action.erased(), true), true)
    }

    override fun removeEventFilter(predicate: (KClass<out Event>) -> Boolean) {
        // `remove` drops only the first equal predicate.
        handlersLock.write { globalFilters.remove(predicate) }
    }

    override fun <E : T> subscribe(eventClass: KClass<E>, action: (E) -> Unit) {
        addHandler(eventClass, Subscription(action.erased()), true)
    }

    override fun unsubscribe(action: (PrivateEvent) -> Unit) {
        removeHandlerFromAll(PrivateSubscription(action))
    }

    override fun subscribeForEventClass(eventClass: KClass<out PrivateEvent>, action: (PrivateEvent) -> Unit) {
        addEventHandler(eventClass, PrivateSubscription(action))
    }

    protected fun dispatchPlayerEvent(event: Event) {
        val subscriptions = handlersLock.read {
            // The snapshot is taken together with the current filters under one read lock.
            classHandlers.collectSubscriptions(event, globalFilters)
        }
        if (subscriptions.isEmpty()) return

        for (entry in subscriptions) {
            event.timestamp = System.currentTimeMillis()
            kotlin.runCatching {
                (entry.action)(event)
                if (entry.removeAfterExecution) {
                    // The key comes from the event itself, not from the class the subscription was
                    // added under.
                    removeClassHandler(eventClassFor(event), entry)
                }
            }.onFailure { cause ->
                mainHandler.post { rethrowCause(cause) }
            }
        }
    }

    override fun <E : T> next(eventClass: KClass<E>, action: (E) -> Unit) {
        addHandler(eventClass, Subscription(action.erased(), true), false)
    }

    override fun <E : T> on(eventClass: KClass<E>, action: (E) -> Unit) {
        addHandler(eventClass, Subscription(action.erased()), false)
    }

    override fun <E : T> off(eventClass: KClass<E>, action: (E) -> Unit) {
        // Wraps the action only to compare by `action`; a one-shot flag on the wrapper plays no
        // part in matching.
        removeClassHandler(eventClass, Subscription(action.erased()))
    }

    override fun <E : T> off(action: (E) -> Unit) {
        // Removes the action from both lists of every event class.
        removeFromClassHandlers(Subscription(action.erased()))
    }

    // Subscriptions hold plain event actions; the event class they are registered for keeps the cast safe.
    @Suppress("UNCHECKED_CAST")
    private fun <E : Event> ((E) -> Unit).erased() = this as (Event) -> Unit
}
