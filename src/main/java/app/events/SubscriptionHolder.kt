/*
 * Keeps one event class's internal and external subscriptions apart, so filters can drop only the
 * internal list.
 */
package app.events

internal data class SubscriptionHolder(
	val internal: List<Subscription>,
	val external: List<Subscription>
)
