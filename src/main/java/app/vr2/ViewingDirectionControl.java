/*
 * Contract for a VR viewing-direction controller that combines gyroscope and touch orientation
 * providers and lets callers set or nudge the direction. It also configures how often direction
 * events fire and how large a change must be to trigger one, and it is advanced by update() with a
 * time step.
 */
package app.vr2;

import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.Vector3;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;

import app.playback4.PlaylistSources;

public interface ViewingDirectionControl {

    void disableGyroscope();

    void disableTouchControl();

    void enableGyroscope();

    void enableTouchControl();

    void setSource(PlaylistSources source);

    OrientationProvider getGyroscopicOrientationProvider();

    OrientationProvider getTouchOrientationProvider();

    ViewingDirection getViewingDirection();

    double getViewingDirectionChangeEventInterval();

    double getViewingDirectionChangeThreshold();

    boolean isGyroscopeEnabled();

    boolean isTouchControlEnabled();

    void moveViewingDirection(Vector3 deltaViewingDirection);

    void setGyroscopicOrientationProvider(OrientationProvider provider);

    void setTouchOrientationProvider(OrientationProvider provider);

    void setViewingDirection(ViewingDirection direction);

    void setViewingDirectionChangeEventInterval(double timeIntervalInSeconds);

    void setViewingDirectionChangeThreshold(double thresholdInDegrees);

    /**
     * Each call is given the time elapsed since the previous call.
     */
    void update(double timeStep);

}
