/*
 * Pairs an Event action with a removeAfterExecution flag, false by default; removal lookups match
 * on action equality.
 */
package app.events

import com.bitmovin.player.api.event.Event

internal data class Subscription(
	val action: (Event) -> Unit,
	val removeAfterExecution: Boolean = false
)
