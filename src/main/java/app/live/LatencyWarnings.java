/*
 * Emits a TargetLatencyTooLowForCurrentNetworkQuality warning through an EventEmitter3 when an
 * estimated latency limit exceeds the requested target.
 */
package app.live;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;

import app.events.EventEmitter3;

public abstract class LatencyWarnings {
    public static final void warnIfTargetLatencyUnreachable(EventEmitter3 eventEmitter30, Double double0, Double double1) {
        LatencyWarnings.emitWarningIfUnreachable(eventEmitter30, double0, double1);
    }

    private static final void emitWarningIfUnreachable(EventEmitter3 eventEmitter30, Double double0, Double double1) {
        // The first Double is read as the estimated limit and the second as the target; nothing is
        // emitted if either is null or the limit is not strictly larger, e.g. limit 3.0 and target
        // 2.0 emit a warning, while 2.0 and 2.0 emit none.
        if(double0 != null && double1 != null && ((double)double0) > ((double)double1)) {
            eventEmitter30.emit(new PlayerEvent.Warning(PlayerWarningCode.TargetLatencyTooLowForCurrentNetworkQuality, "Target latency " + double1 + " is not currently reachable without stalling (currently estimated limit is " + double0 + ')'));
        }
    }
}
