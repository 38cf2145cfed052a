/*
 * Builds new viewing directions from old ones without changing the inputs. add and move both
 * reduce to rotate, which adds pitch and roll as they are and wraps yaw into [0, 360).
 */
package app.vr;

import com.bitmovin.player.api.vr.orientation.Vector3;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;

/**
 * Viewing-direction arithmetic in degrees; yaw is kept within [0, 360).
 */
public class ViewingDirectionUtil {
    protected ViewingDirectionUtil() {}

    public static ViewingDirection copy(ViewingDirection direction) {
        return new ViewingDirection(direction.getPitch(), direction.getRoll(), direction.getYaw());
    }

    public static ViewingDirection add(ViewingDirection a, ViewingDirection b) {
        return rotate(a, b.getPitch(), b.getRoll(), b.getYaw());
    }

    /** Moves at the vector's speed (degrees per time unit) for the time step. */
    public static ViewingDirection move(ViewingDirection direction, Vector3 speed, double timeStep) {
        // Maps the vector's y to pitch, phi to roll and x to yaw, each scaled by the time step; x
        // = 90 with a step of 0.5 turns yaw by 45.
        return rotate(direction, speed.getY() * timeStep, speed.getPhi() * timeStep, speed.getX() * timeStep);
    }

    public static ViewingDirection rotate(ViewingDirection direction, double pitch, double roll, double yaw) {
        // Java's % keeps the sign of the left side, so a negative result gets 360 added. Example:
        // 350 + 20 gives 10, and 10 - 30 gives -20, which becomes 340.
        double newYaw = (direction.getYaw() + yaw) % 360;
        return new ViewingDirection(direction.getPitch() + pitch, direction.getRoll() + roll,
            newYaw < 0 ? newYaw + 360 : newYaw);
    }
}
