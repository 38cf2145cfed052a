/*
 * Lookup helpers over the subscription maps, keyed by an event's runtime class. Public wrappers
 * delegate to private functions: collectSubscriptions picks the list to run for one event,
 * applying filters so that a filtered class reaches only external subscribers, while the find
 * functions return every entry holding a given action. Keys are exact classes, so a subscription
 * on a supertype does not match a subclass event.
 */
package app.events

import com.bitmovin.player.api.event.Event
import kotlin.reflect.KClass

internal fun Map<KClass<out Event>, SubscriptionHolder>.findHolder(
	eventClass: KClass<out Event>
): SubscriptionHolder? = holderFor(eventClass)

private fun List<Subscription>.copyList(): List<Subscription> = toList()

internal fun Map<KClass<out Event>, SubscriptionHolder>.collectSubscriptions(
	event: Event,
	blocks: List<(KClass<out Event>) -> Boolean>
): List<Subscription> = resolveSubscriptions(event, blocks)

internal fun Map<KClass<out Event>, SubscriptionHolder>.findSubscriptionsFor(
	listener: (Event) -> Unit
): List<Pair<KClass<out Event>, SubscriptionHolder>> = entriesMatching(listener)

internal fun eventClassFor(event: Event): KClass<out Event> = eventClassOf(event)
internal fun privateEventClassFor(event: PrivateEvent): KClass<out PrivateEvent> = privateEventClassOf(event)

/**
 * Resolves subscriptions for an event by checking the given filters against the event class.
 * Returns an empty list if no holder is found, only the external subscriptions if any filter
 * rejects the event class, or the internal followed by the external subscriptions otherwise.
 */
private fun Map<KClass<out Event>, SubscriptionHolder>.resolveSubscriptions(
	event: Event,
	blocks: List<(KClass<out Event>) -> Boolean>
): List<Subscription> {
	// No holder for the exact class means nobody subscribed, so nothing runs.
	val holder = holderFor(eventClassOf(event)) ?: return emptyList()

	// all is true on an empty list, so no filters means not blocked; a single filter returning
	// false blocks, e.g. filters [true, false] give blocked.
	val isBlocked = !blocks.all { it(eventClassOf(event)) }
	if (isBlocked) {
		if (holder.internal.isNotEmpty()) {
			eventClassOf(event).simpleName
			holder.internal.size
		}
		// Only external subscribers run; the result is a fresh copy of that list.
		return holder.external.copyList()
	}

	// Internal subscribers come first; plus builds a new list, separate from the holder's.
	return holder.internal + holder.external
}

internal fun Map<KClass<out PrivateEvent>, List<PrivateSubscription>>.findEntriesFor(
	listener: (PrivateEvent) -> Unit
): List<Pair<KClass<out PrivateEvent>, List<PrivateSubscription>>> = entriesWithSubscriber(listener)

internal fun Map<KClass<out PrivateEvent>, List<PrivateSubscription>>.listFor(
	eventClass: KClass<out PrivateEvent>
): List<PrivateSubscription> = listOrEmpty(eventClass)

private fun eventClassOf(event: Event): KClass<out Event> = event::class

private fun privateEventClassOf(event: PrivateEvent): KClass<out PrivateEvent> = event::class

private fun Map<KClass<out Event>, SubscriptionHolder>.holderFor(
	eventClass: KClass<out Event>
): SubscriptionHolder? = this[eventClass]

private fun Map<KClass<out Event>, SubscriptionHolder>.entriesMatching(
	listener: (Event) -> Unit
): List<Pair<KClass<out Event>, SubscriptionHolder>> = entries
	.filter { entry ->
		entry.value.internal.any { it.action == listener } ||
			entry.value.external.any { it.action == listener }
	}
	.map { it.key to it.value }

private fun Map<KClass<out PrivateEvent>, List<PrivateSubscription>>.entriesWithSubscriber(
	listener: (PrivateEvent) -> Unit
): List<Pair<KClass<out PrivateEvent>, List<PrivateSubscription>>> = entries
	.filter { entry -> entry.value.any { it.action == listener } }
	.map { it.key to it.value }

/**
 * A class with no entry gives an empty list instead of null.
 */
private fun Map<KClass<out PrivateEvent>, List<PrivateSubscription>>.listOrEmpty(
	eventClass: KClass<out PrivateEvent>
): List<PrivateSubscription> = this[eventClass] ?: emptyList()
