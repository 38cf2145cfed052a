/*
 * Holds a manually steered viewing direction. moveTo() sets a target vector, and advance() moves
 * the direction toward it through AdBreakData.move on each time step, dropping the target once
 * more than settleTime of accumulated time has passed. setDirection() jumps straight to a
 * direction and cancels any pending movement. The enabled flag is only stored and does not affect
 * advance().
 */
package app.vr2;

import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.Vector3;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;

import app.vr.AdBreakData;

class TouchOrientationProvider implements OrientationProvider {

    private ViewingDirection viewingDirection;

    private Vector3 targetVector;

    private double elapsedTime = 0;

    private double settleTime = 0.1;

    private boolean enabled;

    public TouchOrientationProvider(ViewingDirection initialDirection) {
        this.viewingDirection = AdBreakData.copy(initialDirection);
    }

    public void advance(double timeStep) {
        if (targetVector == null) {
            return;
        }

        // Elapsed time counts only while a target exists, and moveTo() restarts it.
        elapsedTime += timeStep;

        viewingDirection = AdBreakData.move(viewingDirection, targetVector, timeStep);

        // Example: with steps of 0.04, the target is dropped on the third step, when elapsed time
        // reaches 0.12.
        if (elapsedTime > settleTime) {
            targetVector = null;
            elapsedTime = 0;
        }
    }

    public void moveTo(Vector3 deltaViewingDirection) {
        elapsedTime = 0;

        // The new vector takes the components in the order phi, x, y, as passed to its
        // constructor.
        targetVector = new Vector3(
            deltaViewingDirection.getPhi(),
            deltaViewingDirection.getX(),
            deltaViewingDirection.getY()
        );
    }

    public void setDirection(ViewingDirection direction) {
        elapsedTime = 0;
        targetVector = null;
        // Clearing the target here stops a later advance() from moving away from the direction
        // just set.
        viewingDirection = AdBreakData.copy(direction);
    }

    @Override
    public void disable() {
        enabled = false;
    }

    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public ViewingDirection getViewingDirection() {
        return this.viewingDirection;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
