/*
 * Emits IncorrectApiUsage warnings with fixed English text on an EventEmitter3, without the
 * string-resource lookup that the deficiency reporters use.
 */
package app.errors

import app.events.EventEmitter3
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent

internal fun EventEmitter3.emitSeekWarning() {
    emit(
        PlayerEvent.Warning(
            code = PlayerWarningCode.IncorrectApiUsage,
            message = "Seeking is only allowed in VoD sources.",
        ),
    )
}

/**
 * apiName is inserted verbatim into the message.
 */
internal fun EventEmitter3.emitNoActiveSession(apiName: String) {
    emit(
        PlayerEvent.Warning(
            code = PlayerWarningCode.IncorrectApiUsage,
            message = "There is no active playback session, therefore $apiName has no effect.",
        ),
    )
}
