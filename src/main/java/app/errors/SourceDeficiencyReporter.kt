/*
 * Turns source error and warning codes into SourceEvent objects with messages resolved from string
 * resources, and emits them on an EventEmitter4. Code-based errors go through dispatchError, and
 * code-based warnings go through onWarning, so every emission passes through those two methods.
 */
package app.errors

import android.content.Context
import app.events.EventEmitter4
import com.bitmovin.player.api.deficiency.DeficiencyCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent

/**
 * Reports source-scoped deficiencies to the source event emitter.
 */
internal class SourceDeficiencyReporter(
    private val context: Context,
    private val eventEmitter: EventEmitter4,
) : SourceDeficiencyService {

    private fun resolveMessage(context: Context, code: DeficiencyCode, vararg replacements: String): String =
        DeficiencyMessageResolver.resolveMessage(context, code, *replacements)

    override fun onWarning(warningEvent: SourceEvent.Warning) {
        eventEmitter.emit(warningEvent)
    }

    /**
     * Unlike the player reporter, onError here takes a code and builds the event, while
     * dispatchError accepts already-built error events.
     */
    override fun onError(errorCode: SourceErrorCode, cause: Any?, vararg replacements: String) {
        val message = resolveMessage(context, errorCode, *replacements)
        dispatchError(SourceEvent.Error(errorCode, message, cause))
    }

    override fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String) {
        val message = resolveMessage(context, warningCode, *replacements)
        onWarning(SourceEvent.Warning(warningCode, message))
    }

    override fun dispatchError(errorEvent: SourceEvent.Error) {
        eventEmitter.emit(errorEvent)
    }
}
