/*
 * Shorthands that wrap a message in a PlayerEvent.Warning with a fixed warning code and emit it
 * through any EventEmitter3.
 */
package app.events

import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent

internal fun EventEmitter3.emitIncorrectApiUsageWarning(message: String) {
    emit(PlayerEvent.Warning(PlayerWarningCode.IncorrectApiUsage, message))
}

internal fun EventEmitter3.emitFeatureUnsupportedWarning(message: String) {
    emit(PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, message))
}
