/*
 * Emits a PlayerEvent.Warning with code FeatureContextuallyUnsupported and the given message on
 * the passed EventEmitter3; the public method only delegates to the private one.
 */
package app.playback4;

import app.events.EventEmitter3;
import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;

public abstract class WarningEvents {
    public static final void emitWarning(EventEmitter3 eventEmitter3, String warningMessage) {
        emitWarningEvent(eventEmitter3, warningMessage);
    }

    private static final void emitWarningEvent(EventEmitter3 eventEmitter3, String warningMessage) {
        eventEmitter3.emit(new PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, warningMessage));
    }
}
