/*
 * Supplies a viewing direction driven by the device's rotation-vector sensor. enable() registers a
 * listener that, for each sensor event, converts the rotation vector into pitch, yaw and roll in
 * degrees, corrects roll by the display rotation and stores yaw relative to the first reading
 * after enabling. disable() unregisters the listener and resets the direction to zero, and
 * getViewingDirection() returns the last computed value. Construction throws
 * UnsupportedOperationException when the device has no rotation-vector sensor.
 */
package app.vr2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.bitmovin.player.api.vr.orientation.OrientationProvider;
import com.bitmovin.player.api.vr.orientation.ViewingDirection;

class GyroscopeOrientationProvider implements OrientationProvider {

    private ViewingDirection viewingDirection;

    private Context context;

    private SensorManager sensorManager;

    private WindowManager windowManager;

    private Sensor rotationSensor;

    private boolean enabled;

    /**
     * Cleared by enable(), so the next sensor event captures a fresh yaw reference.
     */
    private boolean referenceSet;

    private double referenceYaw;

    private SensorEventListener sensorListener = new SensorEventListener() {

        // These buffers are reused across events, so each call overwrites them; 16 entries hold a
        // 4x4 matrix.
        private float[] rotationMatrix = new float[16];

        private float[] remappedRotationMatrix = new float[16];

        float[] orientationAngles = new float[3];

        @Override
        public void onSensorChanged(SensorEvent event) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            // getOrientation reads the remapped matrix, not the raw one, so the angles follow the
            // remapped axes.
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Z, remappedRotationMatrix);
            SensorManager.getOrientation(remappedRotationMatrix, orientationAngles);

            double pitchInDegree = Math.toDegrees(orientationAngles[1]);
            double rawYaw = Math.toDegrees(orientationAngles[0]);
            // The sign is inverted, so a positive raw azimuth becomes a negative yaw.
            double yawInDegree = -rawYaw;
            // Example: with the display at ROTATION_90, a raw roll of 95 degrees becomes 5.
            double rollInDegree = Math.toDegrees(orientationAngles[2]) - displayRotationDegrees();

            // The first yaw reading after enabling becomes the zero reference
            if (!referenceSet) {
                referenceYaw = yawInDegree;
                referenceSet = true;
            }
            // Example: a reference of 30 and a later reading of 45 give a relative yaw of 15.
            double relativeYawInDegree = yawInDegree - referenceYaw;

            viewingDirection = new ViewingDirection(pitchInDegree, rollInDegree, relativeYawInDegree);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private double displayRotationDegrees() {
        // Maps Surface rotation constants to degrees; any other value counts as 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public GyroscopeOrientationProvider(Context context)  {
        this.context = context;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        // The provider cannot work without this sensor, so construction fails;
        // ViewingDirectionController catches this exception.
        if (rotationSensor == null) {
            throw new UnsupportedOperationException();
        }

        viewingDirection = new ViewingDirection(0, 0, 0);
    }

    @Override
    public void disable() {
        // Repeated calls are ignored, so the listener is never unregistered twice.
        if (!isEnabled()) {
            return;
        }

        sensorManager.unregisterListener(sensorListener);
        enabled = false;
        // While disabled, the provider reports a zero direction rather than the last sensor
        // reading.
        viewingDirection = new ViewingDirection(0, 0, 0);
    }

    @Override
    public void enable() {
        if (isEnabled()) {
            return;
        }

        // Forces a new reference, so re-enabling treats the current heading as zero yaw.
        referenceSet = false;

        // SENSOR_DELAY_GAME sets the event rate, and the listener recomputes the direction for
        // each delivered event.
        sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        enabled = true;
    }

    @Override
    public ViewingDirection getViewingDirection() {
        return viewingDirection;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
