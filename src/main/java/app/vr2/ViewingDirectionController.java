/*
 * Computes the VR viewing direction by adding optional gyroscope and touch providers to a manual
 * TouchOrientationProvider, then clamping yaw and pitch to the active source's viewing window.
 * Each update(timeStep) advances the manual provider, adds the step to the time since the last
 * event, recomputes the direction and decides on events. While movement beyond the threshold
 * continues, VrViewingDirectionChange fires at most once per interval, and a single
 * VrViewingDirectionChanged follows once it settles. loadConfig() rebuilds the manual and
 * gyroscope providers and resets the directions; it runs at construction and on every setSource().
 */
package app.vr2;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.api.vr.VrConfig;
import com.bitmovin.player.api.vr.VrViewingWindowConfig;
import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.Vector3;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;

import app.events.EventEmitter3;

import app.vr.AdBreakData;

import app.playback4.PlaylistSources;

public class ViewingDirectionController implements ViewingDirectionControl {

    private static final Logger LOG = LoggerFactory.getLogger(ViewingDirectionController.class);
    private Context context;

    private PlaylistSources source;

    private OrientationProvider gyroscopeProvider;

    private OrientationProvider touchProvider;

    /**
     * Non-null after construction; it carries the start position plus input from
     * moveViewingDirection and setViewingDirection.
     */
    private TouchOrientationProvider manualProvider;

    /**
     * Last clamped result, returned by getViewingDirection().
     */
    private ViewingDirection viewingDirection;

    private final EventEmitter3 eventEmitter;

    // Internal state

    private ViewingDirection targetDirection;

    // Configurables

    private double eventInterval = 0.25;

    /**
     * In degrees; it is compared with the combined yaw-pitch distance and, separately, with the
     * roll difference.
     */
    private double changeThreshold = 5;

    // Internal state

    private ViewingDirection lastEventDirection;

    /**
     * Seconds accumulated from update() steps since the last emitted event.
     */
    private double timeSinceEvent = 0;

    /**
     * True between a change event and its matching changed event.
     */
    private boolean changeActive = false;

    public ViewingDirectionController(Context context, EventEmitter3 eventEmitter) {
        this.context = context;
        this.eventEmitter = eventEmitter;
        loadConfig();
    }

    private ViewingDirection clampToViewingWindow(ViewingDirection direction) {
        // With no source, or no active source, the direction passes through unclamped.
        if (this.source == null) {
            return direction;
        }

        Source fSource = this.source.findActiveSource();
        if (fSource == null) {
            return direction;
        }

        VrViewingWindowConfig window = fSource.getConfig().getVrConfig().getViewingWindow();
        double yaw = direction.getYaw();
        double pitch = direction.getPitch();
        // Example: with a yaw window of -90..90, a yaw of 120 becomes 90, while a pitch inside its
        // window is unchanged.
        yaw = Math.max(window.getMinYaw(), Math.min(yaw, window.getMaxYaw()));
        pitch = Math.max(window.getMinPitch(), Math.min(pitch, window.getMaxPitch()));

        // Roll is never clamped.
        return new ViewingDirection(pitch, direction.getRoll(), yaw);
    }

    private void dispatchDirectionEvents() {
        boolean exceedsThreshold = exceedsThreshold(targetDirection, lastEventDirection, changeThreshold);

        // The interval gate applies only while a change is active, so the first change after rest
        // fires at once.
        if (timeSinceEvent >= eventInterval || !changeActive) {
            // Example, with threshold 5 and interval 0.25: a 6 degree move emits Change at once,
            // and further large moves emit it at most every 0.25 s. Once the interval has passed
            // and the direction stays within 5 of the last event direction, Changed is emitted and
            // the state returns to rest.
            if (exceedsThreshold) {
                eventEmitter.emit(new PlayerEvent.VrViewingDirectionChange());
                timeSinceEvent = 0;
                this.lastEventDirection = AdBreakData.copy(targetDirection);
                changeActive = true;
            } else if (changeActive) {
                eventEmitter.emit(new PlayerEvent.VrViewingDirectionChanged());
                timeSinceEvent = 0;
                this.lastEventDirection = AdBreakData.copy(targetDirection);
                changeActive = false;
            }
        }
    }

    /**
     * Yaw and pitch combine as a Euclidean distance, while roll is tested alone. Example:
     * differences of 3 and 4 give 5, which does not exceed a threshold of 5, whereas 4 and 4 give
     * about 5.66, which does.
     */
    private boolean exceedsThreshold(ViewingDirection direction, ViewingDirection reference, double threshold) {
        double yawDifference = Math.abs(direction.getYaw() - reference.getYaw());
        double pitchDifference = Math.abs(direction.getPitch() - reference.getPitch());
        double rollDifference = Math.abs(direction.getRoll() - reference.getRoll());

        return (Math.sqrt(yawDifference * yawDifference + pitchDifference * pitchDifference) > threshold) || (rollDifference > threshold);
    }

    /**
     * Called from the constructor, when source is still null, so the defaults and a zero start
     * direction are used there, and again for each source set.
     */
    private void loadConfig() {
        ViewingDirection initialDirection = new ViewingDirection(0, 0, 0);
        if (this.source != null) {
            Source fSource = this.source.findActiveSource();
            if (fSource != null) {
                VrConfig config = fSource.getConfig().getVrConfig();

                // The start position becomes the initial yaw, and pitch and roll start at zero.
                initialDirection = new ViewingDirection(0, 0, config.getStartPosition());
                this.eventInterval = config.getViewingDirectionChangeEventInterval();
                this.changeThreshold = config.getViewingDirectionChangeThreshold();
            }
        }

        // A new manual provider discards any pending move or any direction set earlier.
        this.manualProvider = new TouchOrientationProvider(initialDirection);

        // Keeps the old gyroscope's enabled state so a new provider resumes it; the old provider
        // is disabled once the new one has been created.
        boolean gyroscopeEnabled = gyroscopeProvider != null ? gyroscopeProvider.isEnabled() : false;

        try {
            OrientationProvider createdProvider = new GyroscopeOrientationProvider(context);
            if (gyroscopeEnabled) {
                gyroscopeProvider.disable();
            }
            gyroscopeProvider = createdProvider;
            if (gyroscopeEnabled) {
                gyroscopeProvider.enable();
            }
        } catch (UnsupportedOperationException ex) {
            // When the sensor is missing, the previous gyroscope provider, possibly null, is kept
            // and a warning event is emitted.
            LOG.error("Gyroscopic orientation controlling is not supported.");
            eventEmitter.emit(new PlayerEvent.Warning(PlayerWarningCode.General, "Gyroscopic orientation controlling is not supported."));
        }

        this.viewingDirection = AdBreakData.copy(initialDirection);
        this.lastEventDirection = AdBreakData.copy(initialDirection);
        // Starts at zero rather than at the initial direction; the next update overwrites it.
        this.targetDirection = new ViewingDirection(0, 0, 0);
    }

    private void updateViewingDirection() {
        // The manual provider is the base, and gyroscope and touch outputs are added on top when
        // present.
        this.targetDirection = AdBreakData.copy(this.manualProvider.getViewingDirection());

        if (gyroscopeProvider != null) {
            targetDirection = AdBreakData.add(targetDirection, gyroscopeProvider.getViewingDirection());
        }

        if (touchProvider != null) {
            targetDirection = AdBreakData.add(targetDirection, touchProvider.getViewingDirection());
        }

        // Events are dispatched after clamping, so they reflect the direction shown.
        targetDirection = clampToViewingWindow(targetDirection);

        dispatchDirectionEvents();

        // Set only after dispatch, so event decisions compare the new target with
        // lastEventDirection rather than with this field.
        this.viewingDirection = AdBreakData.copy(targetDirection);
    }

    @Override
    public void setSource(PlaylistSources source) {
        // Window clamping uses it from the next update; start position and event settings are
        // read from its VR config by loadConfig.
        this.source = source;
        loadConfig();
    }

    @Override
    public void enableGyroscope() {
        // No-op when no gyroscope provider exists, as after a failed sensor check in the
        // constructor.
        if (gyroscopeProvider != null) {
            gyroscopeProvider.enable();
        }
    }

    @Override
    public void disableTouchControl() {
        if (touchProvider != null) {
            touchProvider.disable();
        }
    }

    @Override
    public void enableTouchControl() {
        if (touchProvider != null) {
            touchProvider.enable();
        }
    }

    @Override
    public OrientationProvider getGyroscopicOrientationProvider() {
        return gyroscopeProvider;
    }

    @Override
    public OrientationProvider getTouchOrientationProvider() {
        return this.touchProvider;
    }

    @Override
    public ViewingDirection getViewingDirection() {
        return viewingDirection;
    }

    @Override
    public double getViewingDirectionChangeEventInterval() {
        return eventInterval;
    }

    @Override
    public double getViewingDirectionChangeThreshold() {
        return changeThreshold;
    }

    @Override
    public boolean isGyroscopeEnabled() {
        if (gyroscopeProvider != null) {
            return gyroscopeProvider.isEnabled();
        } else {
            return false;
        }
    }

    @Override
    public boolean isTouchControlEnabled() {
        if (touchProvider != null) {
            return touchProvider.isEnabled();
        } else {
            return false;
        }
    }

    @Override
    public void moveViewingDirection(Vector3 deltaViewingDirection) {
        // Takes effect gradually over later update() calls, not immediately.
        manualProvider.moveTo(deltaViewingDirection);
    }

    @Override
    public void setGyroscopicOrientationProvider(OrientationProvider gyroscopeProvider) {
        // Replaced by a new gyroscope provider on the next setSource when a rotation sensor
        // exists.
        this.gyroscopeProvider = gyroscopeProvider;
    }

    @Override
    public void setTouchOrientationProvider(OrientationProvider touchProvider) {
        // Set only here and null until then, which leaves touch enable and disable as no-ops.
        this.touchProvider = touchProvider;
    }

    @Override
    public void setViewingDirection(ViewingDirection direction) {
        // getViewingDirection() reflects this only after the next update().
        this.manualProvider.setDirection(direction);
    }

    @Override
    public void setViewingDirectionChangeEventInterval(double timeIntervalInSeconds) {
        // Overwritten from the source's VR config by the next setSource that finds an active
        // source.
        this.eventInterval = timeIntervalInSeconds;
    }

    @Override
    public void setViewingDirectionChangeThreshold(double thresholdInDegrees) {
        this.changeThreshold = thresholdInDegrees;
    }

    @Override
    public void update(double timeStep) {
        // The manual provider moves first, so this tick's direction includes its step.
        manualProvider.advance(timeStep);

        timeSinceEvent += timeStep;
        updateViewingDirection();
    }

    @Override
    public void disableGyroscope() {
        if (gyroscopeProvider != null) {
            gyroscopeProvider.disable();
        }
    }
}
