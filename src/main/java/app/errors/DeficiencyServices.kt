/*
 * Declares the player-level and source-level deficiency reporters; each accepts ready-made events,
 * or codes with replacement strings.
 */
package app.errors

import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

/** Reports player-scoped errors and warnings as events. */
internal interface PlayerDeficiencyService {
    fun onWarning(warningEvent: PlayerEvent.Warning)

    fun onError(errorEvent: PlayerEvent.Error)

    fun reportError(errorCode: PlayerErrorCode, cause: Any?, vararg replacements: String)
}

/** Reports source-scoped errors and warnings as events. */
internal interface SourceDeficiencyService {
    fun onWarning(warningEvent: SourceEvent.Warning)

    /**
     * Unlike dispatchError, this takes a code, a cause and replacements rather than a built event.
     */
    fun onError(errorCode: SourceErrorCode, cause: Any?, vararg replacements: String)

    fun reportWarning(warningCode: SourceWarningCode, vararg replacements: String)

    fun dispatchError(errorEvent: SourceEvent.Error)

    /**
     * Defaults to onWarning, so an implementation that overrides onWarning changes both entry
     * points.
     */
    fun report(warningEvent: SourceEvent.Warning) = onWarning(warningEvent)
}
