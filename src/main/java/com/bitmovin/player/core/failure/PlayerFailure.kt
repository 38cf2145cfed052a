/*
 * Wraps player and source error events as throwable exceptions; the sealed parent lets callers
 * match both kinds exhaustively.
 */
package com.bitmovin.player.core.failure

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

internal sealed class PlayerFailure : RuntimeException() {
    class PlayerErrorFailure(val errorEvent: PlayerEvent.Error) : PlayerFailure()
    class SourceErrorFailure(val sourceId: String, val errorEvent: SourceEvent.Error) : PlayerFailure()
}
