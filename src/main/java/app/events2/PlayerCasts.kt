/*
 * Casts a Player or Source to its event-source type; any other implementation throws
 * ClassCastException.
 */
package app.events2

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source

fun Player.asInternalPlayer(): PlayerEventSource = this as PlayerEventSource

fun Source.asInternalSource(): SourceEventSource = this as SourceEventSource
