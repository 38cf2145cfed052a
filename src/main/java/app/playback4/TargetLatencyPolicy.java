/*
 * Decides whether a PlayerSource's configured target latency may apply for the current
 * PlaybackState and PlayerAction; the public method only delegates to the private checks.
 */
package app.playback4;

import app.playback2.PlayerAction;
import app.playback2.PlaybackState;
import app.playback2.Tile;

public abstract class TargetLatencyPolicy {
    public static final boolean isTargetLatencyEligible(PlayerSource playerSource, PlaybackState playbackState, PlayerAction playerAction) {
        return isTargetLatencyEligibleInternal(playerSource, playbackState, playerAction);
    }

    // Eligible only while initial or paused, for a non-public action, with a target latency configured.
    private static final boolean isTargetLatencyEligibleInternal(PlayerSource playerSource, PlaybackState playbackState, PlayerAction playerAction) {
        boolean excluded;
        // Outside Initial and Paused the result is always false; inside them, a TimeShift whose
        // origin is Tile.Public excludes it.
        if (isInitialOrPaused(playbackState)) {
            excluded = isPublicVisibility(playerAction);
        } else {
            excluded = true;
        }
        // With the state and action allowed, a null getTargetLatency() still gives false; for
        // example, Paused, a Seek action and a set target latency give true.
        return (excluded || playerSource.getLiveConfig().getTargetLatency() == null) ? false : true;
    }

    private static final boolean isInitialOrPaused(PlaybackState playbackState) {
        switch (playbackState) {
            case Initial:
            case Paused:
                return true;
            default:
                return false;
        }
    }

    private static final boolean isPublicVisibility(PlayerAction playerAction) {
        PlayerAction.TimeShift timeShift = asTimeShift(playerAction);
        return (timeShift != null ? timeShift.getOrigin() : null) == Tile.Public;
    }

    /**
     * Actions other than TimeShift map to null, so they never count as public.
     */
    private static final PlayerAction.TimeShift asTimeShift(Object obj) {
        return obj instanceof PlayerAction.TimeShift ? (PlayerAction.TimeShift) obj : null;
    }
}
