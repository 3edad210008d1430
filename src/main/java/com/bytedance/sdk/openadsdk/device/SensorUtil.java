/*
 * Registers Android sensor listeners for linear acceleration, orientation (accelerometer plus
 * magnetometer), gyroscope and accelerometer, unregisters them, and starts vibration. Each
 * register method needs a non-null context and listener and a static sensorCallback whose
 * isAvailable is true. It then either hands the request to sensorCallback.onSensorRegistered when
 * the callback isEnabled, or registers directly with a lazily created, shared SensorManager.
 * Delays pass through normalizeDelay, and any Throwable is caught and logged, so callers never see
 * a failure. setCallback must run before registration, since nothing is registered while there is
 * no callback.
 */
package com.bytedance.sdk.openadsdk.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

public class SensorUtil {
    /**
     * Null makes every register method return without registering; see isCallbackUnavailable.
     */
    public static SensorCallback sensorCallback;
    /**
     * Created from the context of the first caller that needs it; contexts passed in later are not
     * used for the lookup.
     */
    private static SensorManager sensorManager;
    /**
     * Three-element buffers, one value per axis; rotationMatrix has nine entries, the size of a
     * 3x3 matrix.
     */
    protected static final float[] accelerometerValues = new float[3];
    protected static final float[] magneticValues = new float[3];
    protected static final float[] orientationValues = new float[3];
    protected static final float[] rotationMatrix = new float[9];

    public static void registerLinearAcceleration(Context context, SensorEventListener listener, int delay) {
        if (listener == null || context == null) return;
        
        try {
            if (isCallbackUnavailable()) return;
            
            // An enabled callback takes over registration, and the listener is then not registered
            // with SensorManager here.
            if (sensorCallback != null && sensorCallback.isEnabled()) {
                sensorCallback.onSensorRegistered(context, listener, Sensor.TYPE_LINEAR_ACCELERATION, normalizeDelay(delay));
            } else {
                SensorManager sensorManager = getSensorManager(context);
                Sensor linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
                sensorManager.registerListener(listener, linearAccelerationSensor, normalizeDelay(delay));
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{22800, 67, 117, 126, 99, 127, 98, 88, 101, 114}),
                    decrypt_string.decrypt(new int[]{57680, 35, 36, 49, 34, 36, 28, 57, 35, 36, 53, 62, 28, 57, 62,
                    53, 49, 34, 17, 51, 51, 53, 60, 53, 34, 49, 36, 57, 63, 62, 112, 53, 34, 34, 63, 34}), e);
        }
    }


    public static void setCallback(SensorCallback callback) {
        sensorCallback = callback;
    }


    /**
     * The same listener receives both accelerometer and magnetic-field events, so its
     * onSensorChanged has to tell them apart by sensor type.
     */
    public static void registerOrientation(Context context, SensorEventListener listener, int delay) {

        if (listener == null || context == null) return;
        try {
            if (isCallbackUnavailable()) {
                return;
            }
            if (sensorCallback != null && sensorCallback.isEnabled()) {
                sensorCallback.onSensorRegistered(context, listener, Sensor.TYPE_ACCELEROMETER, normalizeDelay(delay));
                sensorCallback.onSensorRegistered(context, listener, Sensor.TYPE_MAGNETIC_FIELD, normalizeDelay(delay));
            } else {
                SensorManager sensorManager = getSensorManager(context);
                Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                sensorManager.registerListener(listener, accelerometer, normalizeDelay(delay));
                sensorManager.registerListener(listener, magnetometer, normalizeDelay(delay));
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{56091, 72, 126, 117, 104, 116, 105, 83, 110, 121}),
                    decrypt_string.decrypt(new int[]{25942, 37, 34, 55, 36, 34, 26, 63, 37, 34, 51, 56, 4, 57, 34,
                    55, 34, 63, 57, 56, 0, 51, 53, 34, 57, 36, 118, 51, 36, 36}), e);
        }


    }

    /**
     * Same flow as the other register methods, for the gyroscope only.
     */
    public static void registerGyroscope(Context context, SensorEventListener listener, int delay) {

        if (listener == null || context == null) return;
        try {
            if (isCallbackUnavailable()) {
                return;
            }
            if (sensorCallback != null && sensorCallback.isEnabled()) {
                sensorCallback.onSensorRegistered(context, listener, Sensor.TYPE_GYROSCOPE, normalizeDelay(delay));
            } else {
                SensorManager sensorManager = getSensorManager(context);
                Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                sensorManager.registerListener(listener, gyroscopeSensor, normalizeDelay(delay));
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{24783, 156, 170, 161, 188, 160, 189, 135, 186, 173}),
                    decrypt_string.decrypt(new int[]{2208, 211, 212, 193, 210, 212, 236, 201, 211, 212, 197, 206,
                    231, 217, 210, 207, 211, 195, 207, 208, 197, 128, 197, 210, 210, 207, 210}), e);
        }

    }

    /**
     * Double-checked lazy creation under the class lock. A failure to get the service name is
     * rethrown as IllegalMonitorStateException, which the callers' Throwable handlers log.
     */
    private static SensorManager getSensorManager(Context context) {

        if (sensorManager == null) {
            synchronized (SensorUtil.class) {
                if (sensorManager == null) {
                    String serviceName;
                    try {
                        serviceName = decrypt_string.decrypt(new int[]{37906, 97, 119, 124, 97, 125, 96});
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    sensorManager = (SensorManager) context.getSystemService(serviceName);
                }
            }
        }
        return sensorManager;
    }

    /**
     * True when there is no callback or the callback's isAvailable returns false.
     */
    private static boolean isCallbackUnavailable() {
        return sensorCallback == null || !sensorCallback.isAvailable();
    }

    public static void registerAccelerometer(Context context, SensorEventListener listener, int delay) {
        if (listener == null || context == null) return;

        try {
            if (isCallbackUnavailable()) return;

            if (sensorCallback != null && sensorCallback.isEnabled()) {
                sensorCallback.onSensorRegistered(context, listener, Sensor.TYPE_ACCELEROMETER, normalizeDelay(delay));
            } else {
                SensorManager sensorManager = getSensorManager(context);
                Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(listener, accelerometerSensor, normalizeDelay(delay));
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{39032, 43, 29, 22, 11, 23, 10, 48, 13, 26}),
                    decrypt_string.decrypt(new int[]{27336, 187, 188, 169, 186, 188, 132, 161, 187, 188, 173, 166,
                    137, 171, 171, 173, 164, 173, 186, 167, 165, 173, 188, 173, 186, 232, 173, 186, 186, 167, 186}),
                    e);
        }
    }

    /**
     * Removes the listener from every sensor it was registered for with the shared SensorManager.
     * It neither checks nor notifies sensorCallback.
     */
    public static void unregister(Context context, SensorEventListener listener) {

        if (listener == null || context == null) return;


        try {
            getSensorManager(context).unregisterListener(listener);
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{38426, 73, 127, 116, 105, 117, 104, 82, 111, 120}),
                    decrypt_string.decrypt(new int[]{8208, 99, 100, 127, 96, 92, 121, 99, 100, 117, 126, 48, 117,
                    98, 98, 127, 98}), e);
        }


    }

    /**
     * Unlike the register methods, this has no try/catch and no callback check. Vibrator.vibrate
     * needs the VIBRATE permission.
     */
    public static void vibrate(Context context, long millis) {
        if (context == null) return;


        Vibrator vibrator = (Vibrator) context.getSystemService(decrypt_string.decrypt(new int[]{42959, 185, 166, 173, 189, 174, 187, 160,
                189}));
        vibrator.vibrate(millis);

    }


    /**
     * Keeps only 0 to 3, the SensorManager constants SENSOR_DELAY_FASTEST, GAME, UI and NORMAL.
     * Any other value, such as a microsecond period like 20000, becomes 2 (SENSOR_DELAY_UI).
     */
    private static int normalizeDelay(int sensorDelay) {
        int normalizedDelay = 2;
        if (sensorDelay == 0 || sensorDelay == 1 || sensorDelay == 2 || sensorDelay == 3) {
            normalizedDelay = sensorDelay;
        }
        return normalizedDelay;
    }
}
