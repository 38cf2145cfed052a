/*
 * Emits a PlayerEvent.Warning through an EventEmitter3. Every warning sent here carries the code
 * FeatureContextuallyUnsupported, whatever the message says.
 */
package app.playback4;

import app.events.EventEmitter3;
import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;

public abstract class WarningEmitter {
    public static final void warn(EventEmitter3 eventEmitter, String message) {
        dispatchWarning(eventEmitter, message);
    }

    private static final void dispatchWarning(EventEmitter3 eventEmitter, String message) {
        eventEmitter.emit(new PlayerEvent.Warning(PlayerWarningCode.FeatureContextuallyUnsupported, message));
    }
}
