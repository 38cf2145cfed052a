/*
 * Reports whether a PlayerAction is a Playback action or a Seek or TimeShift whose origin is
 * Tile.Internal.
 */
package app.playback4;

import app.playback2.PlayerAction;
import app.playback2.Tile;
import kotlin.NoWhenBranchMatchedException;

public abstract class VisibilityChecks {
    public static final boolean isAdOrInternal(PlayerAction playerAction) {
        return isInternalVisibility(playerAction);
    }

    private static final boolean isInternalVisibility(PlayerAction playerAction) {
        Tile tile;
        boolean result;
        // Playback actions count as true without any origin check.
        if (playerAction instanceof PlayerAction.Playback) {
            result = true;
        } else {
            if (playerAction instanceof PlayerAction.Seek) {
                tile = ((PlayerAction.Seek) playerAction).getOrigin();
            } else if (playerAction instanceof PlayerAction.TimeShift) {
                tile = ((PlayerAction.TimeShift) playerAction).getOrigin();
            } else {
                // Any other PlayerAction subtype throws here instead of returning false, so a new
                // subtype needs its own branch here.
                throw new NoWhenBranchMatchedException();
            }
            result = tile == Tile.Internal;
        }
        return result;
    }
}
