/*
 * Turns accelerometer readings into one of four orientation codes (1, 0, 8 or 9) and calls the
 * listener only when the code differs from the last one. Other sensor types and accuracy changes
 * are ignored.
 */
package app.base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class OrientationSensorListener implements SensorEventListener {
    public OrientationListener listener;

    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }

    /**
     * Starts at 1, so a first reading that is also 1 does not call the listener.
     */
    public int lastOrientation = 1;

    public OrientationSensorListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int sensorType = sensorEvent.sensor.getType();

        if (Sensor.TYPE_ACCELEROMETER != sensorType) {
            return;
        }

        int orientation = 1;
        float[] values = sensorEvent.values;
        double x = (double) values[0];
        double y = (double) values[1];
        // With a threshold of 4.5: x=0.3, y=9.7 stays 1; x=9.6, y=0.2 gives 0; x=-9.6, y=0.2 gives
        // 8; anything else, such as x=0, y=-9.7 or x=0, y=0, falls through to 9.
        if (x < 4.5D && x >= -4.5D && y >= 4.5D) {
            // portrait: keeps the initial value
        } else if (x >= 4.5D && y < 4.5D && y >= -4.5D) {
            orientation = 0;
        } else if (x <= -4.5D && y < 4.5D && y >= -4.5D) {
            orientation = 8;
        } else {
            orientation = 9;
        }

        // The new code is recorded even when there is no listener, so a listener set later is
        // called only on the next change.
        if (lastOrientation != orientation) {
            if (null != listener) {
                listener.onOrientationChanged(orientation);
            }
            lastOrientation = orientation;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
