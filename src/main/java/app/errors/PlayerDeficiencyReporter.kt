/*
 * Forwards player warning and error events to an EventEmitter3 as they are. For reportError, it
 * first builds the error message from the code's string resource with placeholder replacements.
 */
package app.errors

import android.content.Context
import app.events.EventEmitter3
import com.bitmovin.player.api.deficiency.DeficiencyCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.event.PlayerEvent

/**
 * Reports player-scoped deficiencies to the player event emitter.
 */
internal class PlayerDeficiencyReporter(
    private val context: Context,
    private val eventEmitter: EventEmitter3,
) : PlayerDeficiencyService {

    private fun resolveMessage(context: Context, code: DeficiencyCode, vararg replacements: String): String =
        DeficiencyMessageResolver.resolveMessage(context, code, *replacements)

    override fun onWarning(warningEvent: PlayerEvent.Warning) {
        eventEmitter.emit(warningEvent)
    }

    override fun onError(errorEvent: PlayerEvent.Error) {
        eventEmitter.emit(errorEvent)
    }

    /**
     * The message is empty when the code has no resource, and cause is placed into the event as
     * given; emission goes through onError, like any prebuilt event.
     */
    override fun reportError(errorCode: PlayerErrorCode, cause: Any?, vararg replacements: String) {
        val message = resolveMessage(context, errorCode, *replacements)
        onError(PlayerEvent.Error(errorCode, message, cause))
    }
}
