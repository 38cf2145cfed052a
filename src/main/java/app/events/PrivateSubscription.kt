/*
 * Pairs a private-event action with a removeAfterExecution flag, false by default; equality
 * compares both fields.
 */
package app.events

internal data class PrivateSubscription(
	val action: (PrivateEvent) -> Unit,
	val removeAfterExecution: Boolean = false
)
