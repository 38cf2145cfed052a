/*
 * Turns single-finger drags into rotations of the viewing direction for the Bitmovin VR player.
 * onTouchEvent tracks pointer index 0 from down to up, and handleMove adds finger movement into
 * delta. Once delta grows past 10 pixels the drag begins, and from then on each move rotates
 * viewingDirection through ViewingDirectionUtil. getViewingDirection returns the latest result.
 * enable and disable decide only whether a new gesture is picked up, because a gesture already
 * under way continues.
 */
package vr;

import android.view.MotionEvent;

import app.vr.ViewingDirectionUtil;

import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;

public class TouchOrientationProvider implements OrientationProvider {

    private ViewingDirection viewingDirection = new ViewingDirection(0, 0, 0);
    private TouchVector lastTouch;
    /**
     * Movement not yet applied: it sums moves until the 10-pixel threshold is crossed and is
     * zeroed after each rotation.
     */
    private TouchVector delta = new TouchVector(0, 0);
    private boolean enabled;
    private boolean dragging;

    private void applyDelta(float x, float y) {
        // Horizontal movement goes to the last rotation argument and vertical movement to the
        // first, with the middle one fixed at 0; raw pixel deltas are passed without scaling.
        viewingDirection = ViewingDirectionUtil.rotate(viewingDirection, y, 0.0, x);
    }

    private boolean handleMove(MotionEvent event) {
        if (lastTouch == null) {
            return false;
        }
        TouchVector actual = new TouchVector(event.getX(), event.getY());
        float deltaX = actual.getX() - lastTouch.getX();
        float deltaY = actual.getY() - lastTouch.getY();
        lastTouch = actual;

        // A move with no change in position is ignored and not consumed.
        if (deltaX == deltaY && deltaX == 0) {
            return false;
        }
        delta.add(deltaX, deltaY);

        // Before a drag starts, small moves accumulate: two 6-pixel moves to the right give
        // lengths 6 and then 12, so the first returns false and the second starts the drag. After
        // that, every nonzero move is applied at once.
        if (!dragging && delta.length() <= 10) {
            return false;
        }

        dragging = true;
        applyDelta(delta.getX(), delta.getY());
        delta.set(0, 0);
        return true;
    }

    @Override
    public void disable() {
        this.enabled = false;
    }

    @Override
    public void enable() {
        this.enabled = true;
    }

    @Override
    public ViewingDirection getViewingDirection() {
        return this.viewingDirection;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Events whose acting pointer is not index 0 are ignored, so a second finger going down or
        // up neither restarts nor ends the gesture.
        if (event.getActionIndex() != 0) {
            return false;
        }

        // A non-null lastTouch lets a gesture begun while enabled finish after disable; a fresh
        // ACTION_DOWN is handled only while enabled.
        if (lastTouch != null || isEnabled()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    lastTouch = new TouchVector(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    return handleMove(event);
                case MotionEvent.ACTION_UP:
                    lastTouch = null;
                    // The up event that ends a real drag is consumed; a plain tap returns false,
                    // so other handlers can still see it.
                    if (dragging) {
                        dragging = false;
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    private static class TouchVector {
        private float x;
        private float y;

        public TouchVector(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float length() {
            return (float) Math.sqrt(x * x + y * y);
        }

        public void add(float x, float y) {
            this.x += x;
            this.y += y;
        }

        public float getX() {
            return x;
        }

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getY() {
            return y;
        }
    }
}
