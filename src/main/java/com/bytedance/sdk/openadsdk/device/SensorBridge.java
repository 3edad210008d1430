/*
 * Exposes a table of named handlers that take a JSON argument and return a JSON reply, plus four
 * sensor listeners that push readings back to a host. The constructor fills the name-to-handler
 * map, and dispatch looks a name up and runs its handler. Most handlers put a status of 1 or -1
 * into the reply, and dispatch returns null when a handler throws. Handlers read data from the
 * host, forward their argument to the host or to its sensor callback, register or unregister a
 * listener through SensorUtil, or vibrate. Every handler and listener fetches the host again from
 * a weak reference on each call, so a collected host turns replies into -1 and stops forwarding.
 * The orientation listener keeps its intermediate vectors in static arrays on SensorUtil, so those
 * readings are shared across listener instances.
 */
package com.bytedance.sdk.openadsdk.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The handler map is filled only inside the constructor and is read afterwards, so dispatch and
 * getHandlerNames need no locking as long as nothing adds or removes entries later.
 */
public class SensorBridge {
    /**
     * Taken once from the host at construction and held as a strong reference. Every SensorUtil
     * register, unregister and vibrate call uses this same context, so a listener is registered
     * and unregistered against the same object.
     */
    private Context context;
    /**
     * Held weakly so the bridge does not keep the host reachable. Once the host is collected,
     * getHost returns null, host-backed handlers answer -1 and the sensor listeners stop
     * forwarding readings.
     */
    private WeakReference<Constants> host;
    /**
     * Maps each call name to its handler. A second put with an equal key would replace the earlier
     * handler, and the key set is what getHandlerNames and the info handler report to callers.
     */
    private Map<String, JsHandler> handlers = new HashMap();
    /**
     * The same instance is passed to registerAccelerometer and to unregister, so the unregister
     * call can match the earlier registration. The gyroscope, linear-acceleration and orientation
     * listeners below follow the same pairing.
     */
    private SensorEventListener accelListener = new SensorEventListener() {
        // Accuracy changes are ignored by all four listeners. Only onSensorChanged produces
        // events.
        @Override // android.hardware.SensorEventListener
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override // android.hardware.SensorEventListener
        public void onSensorChanged(SensorEvent sensorEvent) {
            Constants host;
            // Type 1 is the Android accelerometer constant, so events from any other sensor are
            // dropped. Because of short-circuit evaluation, host is assigned only when the type
            // matches, and a collected host also ends the callback early.
            if (sensorEvent.sensor.getType() != 1 || (host = SensorBridge.this.getHost()) == null) {
                return;
            }
            // The three axis components in m/s², as Android reports accelerometer data with
            // gravity included.
            float f = sensorEvent.values[0];
            float f2 = sensorEvent.values[1];
            float f3 = sensorEvent.values[2];
            // The try block covers both the puts and the host call. JSONObject.put with a double
            // throws for NaN or infinite values, so such a sample is silently dropped. Any
            // exception from notifyEvent is also swallowed here, so it never reaches the sensor
            // framework's callback thread.
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(decrypt_string.decrypt(new int[]{58263, 239}), f);
                jSONObject.put(decrypt_string.decrypt(new int[]{26972, 37}), f2);
                jSONObject.put(decrypt_string.decrypt(new int[]{52551, 61}), f3);
                // One event is sent per sensor sample, so how often the host is notified follows
                // the rate passed when the listener was registered.
                host.notifyEvent(decrypt_string.decrypt(new int[]{21693, 220, 222, 222, 216, 209, 216, 207, 210, 208, 216, 201, 216, 207, 226, 222, 220, 209, 209, 223, 220, 222, 214}), jSONObject);
            } catch (Throwable unused) {
            }
        }
    };
    /**
     * Forwards gyroscope samples in the same shape as the accelerometer listener, but with the
     * values converted to degrees.
     */
    private SensorEventListener gyroListener = new SensorEventListener() {
        @Override // android.hardware.SensorEventListener
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override // android.hardware.SensorEventListener
        public void onSensorChanged(SensorEvent sensorEvent) {
            Constants host;
            // Type 4 is the Android gyroscope constant. Events of any other type, or a collected
            // host, end the callback.
            if (sensorEvent.sensor.getType() != 4 || (host = SensorBridge.this.getHost()) == null) {
                return;
            }
            // Android reports angular speed in radians per second. Math.toDegrees turns each value
            // into degrees per second and the cast narrows the double back to float, so 0.5 rad/s
            // becomes about 28.65.
            float degrees = (float) Math.toDegrees(sensorEvent.values[0]);
            float degrees2 = (float) Math.toDegrees(sensorEvent.values[1]);
            float degrees3 = (float) Math.toDegrees(sensorEvent.values[2]);
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(decrypt_string.decrypt(new int[]{26483, 11}), degrees);
                jSONObject.put(decrypt_string.decrypt(new int[]{52824, 33}), degrees2);
                jSONObject.put(decrypt_string.decrypt(new int[]{56089, 99}), degrees3);
                // The event name differs from the accelerometer's, so the host can tell the two
                // streams apart even though both payloads carry three numbers.
                host.notifyEvent(decrypt_string.decrypt(new int[]{31767, 112, 110, 101, 120, 72, 116, 118, 123, 123, 117, 118, 116, 124}), jSONObject);
            } catch (Throwable unused) {
            }
        }
    };
    /**
     * Forwards linear-acceleration samples unchanged. These are acceleration without gravity, in
     * m/s².
     */
    private SensorEventListener linearAccelListener = new SensorEventListener() {
        @Override // android.hardware.SensorEventListener
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override // android.hardware.SensorEventListener
        public void onSensorChanged(SensorEvent sensorEvent) {
            Constants host;
            // Type 10 is the Android linear-acceleration constant. Only that sensor's events with
            // a live host get past this check.
            if (sensorEvent.sensor.getType() != 10 || (host = SensorBridge.this.getHost()) == null) {
                return;
            }
            float f = sensorEvent.values[0];
            float f2 = sensorEvent.values[1];
            float f3 = sensorEvent.values[2];
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(decrypt_string.decrypt(new int[]{64631, 15}), f);
                jSONObject.put(decrypt_string.decrypt(new int[]{62629, 220}), f2);
                jSONObject.put(decrypt_string.decrypt(new int[]{21935, 213}), f3);
                // The payload layout matches the accelerometer's, and this event name keeps the
                // two streams distinct on the host side.
                host.notifyEvent(decrypt_string.decrypt(new int[]{22225, 176, 178, 178, 180, 189, 180, 163, 190, 188, 180, 165, 180, 163, 142, 182, 163, 176, 165, 184, 167, 184, 165, 168, 189, 180, 162, 162, 142, 178, 176, 189, 189, 179, 176, 178, 186}), jSONObject);
            } catch (Throwable unused) {
            }
        }
    };
    /**
     * Derives device orientation from two sensors instead of forwarding one sensor's values. It is
     * the listener passed by the orientation register and unregister handlers.
     */
    private SensorEventListener rotationListener = new SensorEventListener() {
        @Override // android.hardware.SensorEventListener
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override // android.hardware.SensorEventListener
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Type 1 (accelerometer) and type 2 (magnetic field) each refresh their own stored
            // vector. Events of any other type skip both branches but still recompute from the
            // stored arrays.
            if (sensorEvent.sensor.getType() == 1) {
                float[] fArr = sensorEvent.values;
                // The copy length comes from the destination array. The arrays are static on
                // SensorUtil, so they keep each sensor's latest reading between callbacks and are
                // shared by every bridge instance.
                System.arraycopy(fArr, 0, SensorUtil.accelerometerValues, 0, SensorUtil.accelerometerValues.length);
            } else if (sensorEvent.sensor.getType() == 2) {
                float[] fArr2 = sensorEvent.values;
                System.arraycopy(fArr2, 0, SensorUtil.magneticValues, 0, SensorUtil.magneticValues.length);
            }
            // Combines the most recent stored accelerometer and magnetic vectors. Each event
            // therefore updates the orientation using the other sensor's last known value; before
            // the other sensor has reported, its array still holds its initial contents.
            SensorManager.getRotationMatrix(SensorUtil.rotationMatrix, null, SensorUtil.accelerometerValues, SensorUtil.magneticValues);
            // getOrientation fills azimuth, pitch and roll in radians. Unlike the gyroscope
            // values, these are forwarded without conversion to degrees.
            SensorManager.getOrientation(SensorUtil.rotationMatrix, SensorUtil.orientationValues);
            // The host is fetched only after the shared arrays and matrix are updated, so those
            // arrays keep tracking the sensors even while no host is present.
            Constants host = SensorBridge.this.getHost();
            if (host == null) {
                return;
            }
            // Read from the shared orientation array just filled by getOrientation: index 0 is
            // azimuth, 1 is pitch and 2 is roll.
            float f = SensorUtil.orientationValues[0];
            float f2 = SensorUtil.orientationValues[1];
            float f3 = SensorUtil.orientationValues[2];
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put(decrypt_string.decrypt(new int[]{51794, 51, 62, 34, 58, 51}), f);
                jSONObject.put(decrypt_string.decrypt(new int[]{38777, 27, 28, 13, 24}), f2);
                jSONObject.put(decrypt_string.decrypt(new int[]{21466, 189, 187, 183, 183, 187}), f3);
                host.notifyEvent(decrypt_string.decrypt(new int[]{37445, 55, 42, 49, 36, 49, 44, 42, 43, 26, 51, 32, 38, 49, 42, 55, 26, 38, 36, 41, 41, 39, 36, 38, 46}), jSONObject);
            } catch (Throwable unused) {
            }
        }
    };

    /**
     * Handlers receive the caller's argument object, which can be null; several handlers check for
     * that. Anything a handler throws is caught by dispatch.
     */
    public interface JsHandler {
        JSONObject handle(JSONObject jSONObject) throws Throwable;
    }

    /**
     * Reads the context from the argument first, so a null argument throws at once. The
     * constructor only fills the handler map; no sensor listener is registered until a caller
     * invokes one of the register handlers.
     */
    public SensorBridge(Constants constants) {
        Context context = constants.getContext();
        this.context = context;
        this.host = new WeakReference<>(constants);
        // Each handler is keyed by the name under which it is called from the bridge.
        this.handlers.put(decrypt_string.decrypt(new int[]{36324, 133, 128, 173, 138, 130, 139}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                // Fetched on every call instead of once at construction, so a host collected
                // between calls is noticed.
                Constants host = SensorBridge.this.getHost();
                // Names the status key of the reply. Every handler below builds a local like this
                // one and puts 1 or -1 under it.
                String decrypt2 = decrypt_string.decrypt(new int[]{12024, 155, 151, 156, 157});
                if (host != null) {
                    JSONObject adInfo = host.getAdInfo();
                    // Three outcomes are possible: host and info present gives the info object
                    // with 1 added; host present but info null gives a new object with -1; no host
                    // gives the -1 object built below. The status is written into the object
                    // getAdInfo returned.
                    if (adInfo != null) {
                        adInfo.put(decrypt2, 1);
                    } else {
                        adInfo = new JSONObject();
                        adInfo.put(decrypt2, -1);
                    }
                    return adInfo;
                }
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(decrypt2, -1);
                return jSONObject2;
            }
        });
        // Builds a description of the bridge and its environment. Its status is always 1, even
        // with no host, because the host-backed fields are simply left out in that case.
        this.handlers.put(decrypt_string.decrypt(new int[]{65191, 198, 215, 215, 238, 201, 193, 200}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(decrypt_string.decrypt(new int[]{36998, 229, 233, 226, 227}), 1);
                // This key is written twice: first with a fixed value here, then with
                // host.getAppName() below when a host is present. The reply keeps the fixed value
                // only when the host is gone.
                String decrypt2 = decrypt_string.decrypt(new int[]{42947, 162, 179, 179, 141, 162, 174, 166});
                jSONObject2.put(decrypt2, decrypt_string.decrypt(new int[]{53751, 135, 155, 150, 142, 150, 149, 155, 146, 168, 132, 147, 156}));
                jSONObject2.put(decrypt_string.decrypt(new int[]{36679, 55, 43, 38, 62, 38, 37, 43, 34, 20, 35, 44, 2, 35, 46, 51, 46, 40, 41}), decrypt_string.decrypt(new int[]{12083, 5, 29, 6, 29, 2}));
                JSONArray jSONArray = new JSONArray();
                // Lists every registered call name. The order follows HashMap iteration, not the
                // order of the puts in the constructor.
                for (String str : SensorBridge.this.getHandlerNames()) {
                    jSONArray.put(str);
                }
                jSONObject2.put(decrypt_string.decrypt(new int[]{61712, 99, 101, 96, 96, 127, 98, 100, 92, 121, 99, 100}), jSONArray);
                Constants host = SensorBridge.this.getHost();
                // Without a host, the reply still carries the status, the fixed pairs and the
                // handler list, but none of the device, network or version fields.
                if (host != null) {
                    String deviceId = host.getDeviceId();
                    jSONObject2.put(decrypt_string.decrypt(new int[]{63119, 235, 234, 249, 230, 236, 234, 198, 235}), deviceId);
                    String networkType = host.getNetworkType();
                    jSONObject2.put(decrypt_string.decrypt(new int[]{48328, 166, 173, 188, 156, 177, 184, 173}), networkType);
                    String sdkVersion = host.getSdkVersion();
                    jSONObject2.put(decrypt_string.decrypt(new int[]{51517, 84, 83, 83, 88, 79, 124, 77, 77, 115, 92, 80, 88}), sdkVersion);
                    jSONObject2.put(decrypt2, host.getAppName());
                    String appVersion = host.getAppVersion();
                    jSONObject2.put(decrypt_string.decrypt(new int[]{9361, 240, 225, 225, 199, 244, 227, 226, 248, 254, 255}), appVersion);
                    Map<String, String> p = host.getExtraInfo();
                    // Extra info entries are written last, so an extra key equal to an earlier key
                    // replaces that field. In org.json, putting a null value removes the key, and
                    // a null map from getExtraInfo would throw here and reach dispatch's catch.
                    for (String str2 : p.keySet()) {
                        jSONObject2.put(str2, p.get(str2));
                    }
                }
                return jSONObject2;
            }
        });
        // Answers with fixed values only: it reads neither the argument nor the host, so its reply
        // is the same on every call.
        this.handlers.put(decrypt_string.decrypt(new int[]{37738, 26, 6, 11, 19, 11, 8, 6, 15, 57, 46, 33, 35, 4, 12, 5}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put(decrypt_string.decrypt(new int[]{34079, 124, 112, 123, 122}), 1);
                jSONObject2.put(decrypt_string.decrypt(new int[]{35294, 191, 174, 174, 144, 191, 179, 187}), decrypt_string.decrypt(new int[]{59103, 175, 179, 190, 166, 190, 189, 179, 186, 128, 172, 187, 180}));
                jSONObject2.put(decrypt_string.decrypt(new int[]{41730, 114, 110, 99, 123, 99, 96, 110, 103, 81, 102, 105, 71, 102, 107, 118, 107, 109, 108}), decrypt_string.decrypt(new int[]{2475, 157, 133, 158, 133, 154}));
                jSONObject2.put(decrypt_string.decrypt(new int[]{40894, 209, 205}), decrypt_string.decrypt(new int[]{24245, 212, 219, 209, 199, 218, 220, 209}));
                return jSONObject2;
            }
        });
        // Passes the caller's argument, null included, to the host's sensor callback. The reply is
        // -1 when there is no host or the host has no callback, since getSensorHelper returns null
        // in both cases.
        this.handlers.put(decrypt_string.decrypt(new int[]{12523, 152, 158, 137, 152, 136, 153, 130, 137, 142, 180, 138, 155, 155, 180, 138, 143}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                SensorCallback sensorHelper = SensorBridge.this.getSensorHelper();
                JSONObject jSONObject2 = new JSONObject();
                // The status key is chosen before the null check so that both branches write the
                // same key.
                String decrypt2 = decrypt_string.decrypt(new int[]{11062, 85, 89, 82, 83});
                if (sensorHelper == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                sensorHelper.applyConfig(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Same shape as the handler above, but forwards to applyAction. The status is 1 as soon as
        // applyAction returns, without regard to what it did.
        this.handlers.put(decrypt_string.decrypt(new int[]{60477, 89, 82, 74, 83, 81, 82, 92, 89, 98, 92, 77, 77, 98, 92, 89}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                SensorCallback sensorHelper = SensorBridge.this.getSensorHelper();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{4248, 251, 247, 252, 253});
                if (sensorHelper == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                sensorHelper.applyAction(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Reports the host's current visibility as a boolean next to the status. The value is read
        // at call time and not cached.
        this.handlers.put(decrypt_string.decrypt(new int[]{22052, 77, 87, 114, 77, 65, 83, 69, 70, 72, 65}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                String decrypt2 = decrypt_string.decrypt(new int[]{55276, 143, 131, 136, 137});
                if (host == null) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put(decrypt2, 1);
                boolean viewable = host.isViewable();
                jSONObject3.put(decrypt_string.decrypt(new int[]{31191, 161, 190, 178, 160, 132, 163, 182, 163, 162, 164}), viewable);
                return jSONObject3;
            }
        });
        // Reports the host's muted flag as a boolean. Like the visibility handler, it needs a live
        // host and otherwise answers -1.
        this.handlers.put(decrypt_string.decrypt(new int[]{22921, 238, 236, 253, 223, 230, 229, 252, 228, 236}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                String decrypt2 = decrypt_string.decrypt(new int[]{24085, 118, 122, 113, 112});
                if (host == null) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put(decrypt2, 1);
                boolean muted = host.isMuted();
                jSONObject3.put(decrypt_string.decrypt(new int[]{18063, 234, 225, 235, 236, 238, 253, 235, 208, 226, 250, 251, 234}), muted);
                return jSONObject3;
            }
        });
        // Adds the status to the object returned by getVolumeInfo. A null return would make put
        // throw, and dispatch would then return null instead of a status reply.
        this.handlers.put(decrypt_string.decrypt(new int[]{25394, 85, 87, 70, 97, 81, 64, 87, 87, 92, 97, 91, 72, 87}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                String decrypt2 = decrypt_string.decrypt(new int[]{2851, 64, 76, 71, 70});
                if (host == null) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject volumeInfo = host.getVolumeInfo();
                volumeInfo.put(decrypt2, 1);
                return volumeInfo;
            }
        });
        // Starts accelerometer updates through accelListener. The rate is read from the argument
        // with a default of 2: an argument with the key set to 1 gives 1, an empty object gives 2,
        // a null argument gives 2, and optInt also falls back to 2 for a value that is not a
        // number.
        this.handlers.put(decrypt_string.decrypt(new int[]{30227, 96, 103, 114, 97, 103, 76, 114, 112, 112, 118, 127, 118, 97, 124, 126, 118, 103, 118, 97, 76, 124, 113, 96, 118, 97, 101, 118, 97}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{32852, 55, 59, 48, 49});
                try {
                    SensorUtil.registerAccelerometer(SensorBridge.this.context, SensorBridge.this.accelListener, jSONObject != null ? jSONObject.optInt(decrypt_string.decrypt(new int[]{35721, 224, 231, 253, 236, 251, 255, 232, 229, 214, 232, 231, 237, 251, 230, 224, 237}), 2) : 2);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{40153, 137, 181, 184, 160, 184, 187, 181, 188, 147, 170, 155, 171, 176, 189, 190, 188}), decrypt_string.decrypt(new int[]{40098, 203, 204, 212, 205, 201, 199, 130, 209, 214, 195, 208, 214, 253, 195, 193, 193, 199, 206, 199, 208, 205, 207, 199, 214, 199, 208, 253, 205, 192, 209, 199, 208, 212, 199, 208, 130, 199, 208, 208, 205, 208}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{40686, 141, 129, 138, 139, 163, 157, 137}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Stops accelerometer updates by passing the same accelListener instance used at
        // registration. The argument is ignored.
        this.handlers.put(decrypt_string.decrypt(new int[]{40031, 60, 51, 48, 44, 58, 0, 62, 60, 60, 58, 51, 58, 45, 48, 50, 58, 43, 58, 45, 0, 48, 61, 44, 58, 45, 41, 58, 45}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                String decrypt2 = decrypt_string.decrypt(new int[]{62224, 115, 127, 116, 117});
                JSONObject jSONObject2 = new JSONObject();
                try {
                    SensorUtil.unregister(SensorBridge.this.context, SensorBridge.this.accelListener);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{12302, 94, 98, 111, 119, 111, 108, 98, 107, 68, 125, 76, 124, 103, 106, 105, 107}), decrypt_string.decrypt(new int[]{13625, 80, 87, 79, 86, 82, 92, 25, 90, 85, 86, 74, 92, 102, 88, 90, 90, 92, 85, 92, 75, 86, 84, 92, 77, 92, 75, 102, 86, 91, 74, 92, 75, 79, 92, 75, 25, 92, 75, 75, 86, 75}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{42685, 222, 210, 217, 216, 240, 206, 218}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Starts gyroscope updates through gyroListener. The rate follows the same rule as the
        // accelerometer: the argument's value under the key, or 2 when the argument is null or
        // lacks a usable number.
        this.handlers.put(decrypt_string.decrypt(new int[]{35590, 117, 114, 103, 116, 114, 89, 97, 127, 116, 105, 89, 105, 100, 117, 99, 116, 112, 99, 116}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{63289, 90, 86, 93, 92});
                try {
                    SensorUtil.registerGyroscope(SensorBridge.this.context, SensorBridge.this.gyroListener, jSONObject != null ? jSONObject.optInt(decrypt_string.decrypt(new int[]{64865, 8, 15, 21, 4, 19, 23, 0, 13, 62, 0, 15, 5, 19, 14, 8, 5}), 2) : 2);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{28365, 157, 161, 172, 180, 172, 175, 161, 168, 135, 190, 143, 191, 164, 169, 170, 168}), decrypt_string.decrypt(new int[]{40071, 238, 233, 241, 232, 236, 226, 167, 244, 243, 230, 245, 243, 216, 224, 254, 245, 232, 216, 232, 229, 244, 226, 245, 241, 226, 245, 167, 226, 245, 245, 232, 245}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{60754, 49, 61, 54, 55, 31, 33, 53}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Stops gyroscope updates for gyroListener. The argument is not read.
        this.handlers.put(decrypt_string.decrypt(new int[]{37876, 151, 152, 155, 135, 145, 171, 147, 141, 134, 155, 171, 155, 150, 135, 145, 134, 130, 145, 134}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                String decrypt2 = decrypt_string.decrypt(new int[]{42748, 159, 147, 152, 153});
                JSONObject jSONObject2 = new JSONObject();
                try {
                    SensorUtil.unregister(SensorBridge.this.context, SensorBridge.this.gyroListener);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{22271, 175, 147, 158, 134, 158, 157, 147, 154, 181, 140, 189, 141, 150, 155, 152, 154}), decrypt_string.decrypt(new int[]{18784, 9, 14, 22, 15, 11, 5, 64, 3, 12, 15, 19, 5, 63, 7, 25, 18, 15, 63, 15, 2, 19, 5, 18, 22, 5, 18, 64, 5, 18, 18, 15, 18}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{37670, 69, 73, 66, 67, 107, 85, 65}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Starts linear-acceleration updates through linearAccelListener. optInt starts at 2 and
        // is replaced only when an argument is present, so a null argument keeps the default.
        this.handlers.put(decrypt_string.decrypt(new int[]{3497, 218, 221, 200, 219, 221, 246, 200, 202, 202, 204, 197, 204, 219, 198, 196, 204, 221, 204, 219, 246, 206, 219, 200, 221, 192, 223, 192, 221, 208, 197, 204, 218, 218, 246, 198, 203, 218, 204, 219, 223, 204, 219}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{28892, 191, 179, 184, 185});
                int optInt = 2;
                try {
                    Context context2 = SensorBridge.this.context;
                    SensorEventListener sensorEventListener = SensorBridge.this.linearAccelListener;
                    if (jSONObject != null) {
                        optInt = jSONObject.optInt(decrypt_string.decrypt(new int[]{1949, 244, 243, 233, 248, 239, 235, 252, 241, 194, 252, 243, 249, 239, 242, 244, 249}), 2);
                    }
                    SensorUtil.registerLinearAcceleration(context2, sensorEventListener, optInt);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{38513, 33, 29, 16, 8, 16, 19, 29, 20, 59, 2, 51, 3, 24, 21, 22, 20}), decrypt_string.decrypt(new int[]{25522, 219, 220, 196, 221, 217, 215, 146, 193, 198, 211, 192, 198, 237, 211, 209, 209, 215, 222, 215, 192, 221, 223, 215, 198, 215, 192, 237, 213, 192, 211, 198, 219, 196, 219, 198, 203, 222, 215, 193, 193, 237, 221, 208, 193, 215, 192, 196, 215, 192, 146, 215, 192, 192, 221, 192}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{28886, 181, 185, 178, 179, 155, 165, 177}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Stops linear-acceleration updates for linearAccelListener, ignoring the argument.
        this.handlers.put(decrypt_string.decrypt(new int[]{17860, 167, 168, 171, 183, 161, 155, 165, 167, 167, 161, 168, 161, 182, 171, 169, 161, 176, 161, 182, 155, 163, 182, 165, 176, 173, 178, 173, 176, 189, 168, 161, 183, 183, 155, 171, 166, 183, 161, 182, 178, 161, 182}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                String decrypt2 = decrypt_string.decrypt(new int[]{41386, 201, 197, 206, 207});
                JSONObject jSONObject2 = new JSONObject();
                try {
                    SensorUtil.unregister(SensorBridge.this.context, SensorBridge.this.linearAccelListener);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{7615, 239, 211, 222, 198, 222, 221, 211, 218, 245, 204, 253, 205, 214, 219, 216, 218}), decrypt_string.decrypt(new int[]{20768, 73, 78, 86, 79, 75, 69, 0, 67, 76, 79, 83, 69, 127, 65, 67, 67, 69, 76, 69, 82, 79, 77, 69, 84, 69, 82, 127, 71, 82, 65, 84, 73, 86, 73, 84, 89, 76, 69, 83, 83, 127, 79, 66, 83, 69, 82, 86, 69, 82, 0, 69, 82, 82, 79, 82}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{64049, 82, 94, 85, 84, 124, 66, 86}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Starts orientation updates through rotationListener, with the rate taken from the
        // argument or defaulting to 2 as in the other register handlers.
        this.handlers.put(decrypt_string.decrypt(new int[]{8706, 113, 118, 99, 112, 118, 93, 112, 109, 118, 99, 118, 107, 109, 108, 93, 116, 103, 97, 118, 109, 112, 93, 109, 96, 113, 103, 112, 116, 103, 112}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{65083, 88, 84, 95, 94});
                int optInt = 2;
                try {
                    Context context2 = SensorBridge.this.context;
                    SensorEventListener sensorEventListener = SensorBridge.this.rotationListener;
                    if (jSONObject != null) {
                        optInt = jSONObject.optInt(decrypt_string.decrypt(new int[]{40912, 185, 190, 164, 181, 162, 166, 177, 188, 143, 177, 190, 180, 162, 191, 185, 180}), 2);
                    }
                    SensorUtil.registerOrientation(context2, sensorEventListener, optInt);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{50439, 87, 107, 102, 126, 102, 101, 107, 98, 77, 116, 69, 117, 110, 99, 96, 98}), decrypt_string.decrypt(new int[]{5953, 40, 47, 55, 46, 42, 36, 97, 50, 53, 32, 51, 53, 30, 51, 46, 53, 32, 53, 40, 46, 47, 30, 55, 36, 34, 53, 46, 51, 30, 46, 35, 50, 36, 51, 55, 36, 51, 97, 36, 51, 51, 46, 51}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{33947, 248, 244, 255, 254, 214, 232, 252}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Stops orientation updates for rotationListener. The shared arrays on SensorUtil are left
        // holding their last values.
        this.handlers.put(decrypt_string.decrypt(new int[]{24634, 89, 86, 85, 73, 95, 101, 72, 85, 78, 91, 78, 83, 85, 84, 101, 76, 95, 89, 78, 85, 72, 101, 85, 88, 73, 95, 72, 76, 95, 72}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                String decrypt2 = decrypt_string.decrypt(new int[]{36732, 31, 19, 24, 25});
                JSONObject jSONObject2 = new JSONObject();
                try {
                    SensorUtil.unregister(SensorBridge.this.context, SensorBridge.this.rotationListener);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{37678, 126, 66, 79, 87, 79, 76, 66, 75, 100, 93, 108, 92, 71, 74, 73, 75}), decrypt_string.decrypt(new int[]{62634, 195, 196, 220, 197, 193, 207, 138, 201, 198, 197, 217, 207, 245, 216, 197, 222, 203, 222, 195, 197, 196, 245, 220, 207, 201, 222, 197, 216, 245, 197, 200, 217, 207, 216, 220, 207, 216, 138, 207, 216, 216, 197, 216}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{60495, 44, 32, 43, 42, 2, 60, 40}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Vibrates using the bridge's context with a fixed duration of 300, the longer of the two
        // vibrate handlers. It does not need a host.
        this.handlers.put(decrypt_string.decrypt(new int[]{23404, 8, 9, 26, 5, 15, 9, 51, 31, 4, 13, 7, 9}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                String decrypt2 = decrypt_string.decrypt(new int[]{46879, 124, 112, 123, 122});
                JSONObject jSONObject2 = new JSONObject();
                try {
                    SensorUtil.vibrate(SensorBridge.this.context, 300L);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{21230, 190, 130, 143, 151, 143, 140, 130, 139, 164, 157, 172, 156, 135, 138, 137, 139}), decrypt_string.decrypt(new int[]{19765, 92, 91, 67, 90, 94, 80, 21, 81, 80, 67, 92, 86, 80, 106, 70, 93, 84, 94, 80, 21, 80, 71, 71, 90, 71}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{61655, 180, 184, 179, 178, 154, 164, 176}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Same as the handler above, but with a fixed duration of 150. The argument is ignored.
        this.handlers.put(decrypt_string.decrypt(new int[]{30220, 104, 105, 122, 101, 111, 105, 83, 127, 100, 109, 103, 105, 83, 127, 100, 99, 126, 120}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                String decrypt2 = decrypt_string.decrypt(new int[]{31434, 169, 165, 174, 175});
                JSONObject jSONObject2 = new JSONObject();
                try {
                    SensorUtil.vibrate(SensorBridge.this.context, 150L);
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                } catch (Throwable th) {
                    Logger2.log(decrypt_string.decrypt(new int[]{19651, 147, 175, 162, 186, 162, 161, 175, 166, 137, 176, 129, 177, 170, 167, 164, 166}), decrypt_string.decrypt(new int[]{23788, 133, 130, 154, 131, 135, 137, 204, 136, 137, 154, 133, 143, 137, 179, 159, 132, 141, 135, 137, 204, 137, 158, 158, 131, 158}), th);
                    jSONObject2.put(decrypt2, -1);
                    jSONObject2.put(decrypt_string.decrypt(new int[]{59083, 168, 164, 175, 174, 134, 184, 172}), th.toString());
                    return jSONObject2;
                }
            }
        });
        // Adds the status to the host's playable info. A null return from getPlayableInfo would
        // throw at put, and dispatch would return null.
        this.handlers.put(decrypt_string.decrypt(new int[]{25278, 206, 210, 223, 199, 223, 220, 210, 219, 225, 205, 202, 199, 210, 219}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{4791, 212, 216, 211, 210});
                if (host != null) {
                    JSONObject playableInfo = host.getPlayableInfo();
                    playableInfo.put(decrypt2, 1);
                    return playableInfo;
                }
                jSONObject2.put(decrypt2, -1);
                return jSONObject2;
            }
        });
        // Asks the host to send a reward. The reply is 1 once sendReward returns, with no check of
        // its outcome.
        this.handlers.put(decrypt_string.decrypt(new int[]{33863, 52, 34, 41, 35, 21, 34, 48, 38, 53, 35}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{35756, 207, 195, 200, 201});
                if (host != null) {
                    host.sendReward();
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                }
                jSONObject2.put(decrypt2, -1);
                return jSONObject2;
            }
        });
        // Returns an empty object with no status key, unlike the other handlers. It reads neither
        // the argument nor the host.
        this.handlers.put(decrypt_string.decrypt(new int[]{58486, 1, 19, 20, 0, 31, 19, 1, 41, 2, 31, 27, 19, 41, 2, 4, 23, 21, 29}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                return new JSONObject();
            }
        });
        // Forwards a named event with a payload to the host.
        this.handlers.put(decrypt_string.decrypt(new int[]{34677, 5, 25, 20, 12, 20, 23, 25, 16, 42, 16, 3, 16, 27, 1}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{55127, 52, 56, 51, 50});
                // Both a live host and a non-null argument are required; otherwise the reply is
                // -1. optString yields null when the name key is missing, and optJSONObject yields
                // null when the payload key is missing or is not an object, so the host may
                // receive nulls.
                if (host != null && jSONObject != null) {
                    host.sendEvent(jSONObject.optString(decrypt_string.decrypt(new int[]{62780, 89, 74, 89, 82, 72}), null), jSONObject.optJSONObject(decrypt_string.decrypt(new int[]{114, 2, 19, 0, 19, 31, 1})));
                    jSONObject2.put(decrypt2, 1);
                    return jSONObject2;
                }
                jSONObject2.put(decrypt2, -1);
                return jSONObject2;
            }
        });
        // Hands the whole argument, possibly null, to host.reportEvent. The reply is 1 whenever a
        // host exists.
        this.handlers.put(decrypt_string.decrypt(new int[]{54911, 13, 26, 15, 16, 13, 11, 62, 27}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{39932, 159, 147, 152, 153});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.reportEvent(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Passes the argument to host.handleClick. Any interpretation of the click data is left to
        // the host.
        this.handlers.put(decrypt_string.decrypt(new int[]{54563, 64, 79, 76, 80, 70}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{22036, 119, 123, 112, 113});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.handleClick(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Passes the argument to host.openLandingPage and reports 1 once that call returns.
        this.handlers.put(decrypt_string.decrypt(new int[]{57595, 148, 139, 158, 149, 186, 159, 183, 154, 149, 159, 171, 154, 156, 158, 183, 146, 149, 144, 136}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{35942, 5, 9, 2, 3});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.openLandingPage(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Adds the status to the object from getViewSize. A null return would throw and surface as
        // a null reply from dispatch.
        this.handlers.put(decrypt_string.decrypt(new int[]{9483, 108, 110, 127, 84, 125, 98, 110, 124, 123, 100, 121, 127}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{5553, 210, 222, 213, 212});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject viewSize = host.getViewSize();
                viewSize.put(decrypt2, 1);
                return viewSize;
            }
        });
        // Tells the host to hide its loading state. The argument is not read.
        this.handlers.put(decrypt_string.decrypt(new int[]{32749, 135, 158, 158, 137, 134, 178, 129, 130, 140, 137, 178, 139, 132, 131, 132, 158, 133}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{57540, 167, 171, 160, 161});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.hideLoading();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards the argument to host.handleRenderResult. This is separate from the success and
        // failure notifications further below, which carry no data.
        this.handlers.put(decrypt_string.decrypt(new int[]{39364, 180, 168, 165, 189, 165, 166, 168, 161, 155, 169, 165, 176, 161, 182, 173, 165, 168, 155, 182, 161, 170, 160, 161, 182, 155, 182, 161, 183, 177, 168, 176}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{28914, 145, 157, 150, 151});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.handleRenderResult(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Adds the status to the object from getClickArea. A null return would throw and reach
        // dispatch's catch.
        this.handlers.put(decrypt_string.decrypt(new int[]{51937, 133, 132, 149, 132, 130, 149, 190, 130, 137, 128, 143, 134, 132, 190, 145, 141, 128, 152, 128, 131, 141, 132, 190, 130, 141, 136, 130, 138}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{13074, 113, 125, 118, 119});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject clickArea = host.getClickArea();
                clickArea.put(decrypt2, 1);
                return clickArea;
            }
        });
        // Adds the status to the object from getMaterialInfo, with the same null caveat as the
        // other host-getter handlers.
        this.handlers.put(decrypt_string.decrypt(new int[]{4037, 166, 173, 160, 166, 174, 154, 166, 164, 168, 160, 183, 164, 154, 181, 160, 183, 168, 172, 182, 182, 172, 170, 171}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{7213, 78, 66, 73, 72});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject materialInfo = host.getMaterialInfo();
                materialInfo.put(decrypt2, 1);
                return materialInfo;
            }
        });
        // The status depends on the content of the reply, not only on whether a host exists.
        this.handlers.put(decrypt_string.decrypt(new int[]{33902, 13, 6, 11, 13, 5, 49, 11, 22, 26, 11, 28, 0, 15, 2, 49, 29, 26, 1, 28, 15, 9, 11}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{25488, 243, 255, 244, 245});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject storageInfo = host.getStorageInfo();
                // isNull is true both when the key is absent and when it holds JSON null. A host
                // returning an empty object therefore gets -1, while a non-null value under the
                // key gets 1.
                if (storageInfo.isNull(decrypt_string.decrypt(new int[]{46584, 138, 157, 139, 141, 148, 140}))) {
                    storageInfo.put(decrypt2, -1);
                } else {
                    storageInfo.put(decrypt2, 1);
                }
                return storageInfo;
            }
        });
        // Passes the argument to host.openDeepLink. The reply is 1 whenever a host exists,
        // whatever the link contains.
        this.handlers.put(decrypt_string.decrypt(new int[]{32312, 72, 84, 89, 65, 89, 90, 84, 93, 103, 87, 72, 93, 86, 103, 91, 89, 85, 93, 74, 89}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{61650, 177, 189, 182, 183});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.openDeepLink(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards play-state data to host.handlePlayState.
        this.handlers.put(decrypt_string.decrypt(new int[]{17968, 64, 92, 81, 73, 81, 82, 92, 85, 111, 64, 89, 83, 91, 111, 64, 88, 95, 68, 95}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{17530, 25, 21, 30, 31});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.handlePlayState(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards the argument to host.handleDownload. The reply reports only that the host was
        // reached.
        this.handlers.put(decrypt_string.decrypt(new int[]{32406, 230, 250, 247, 239, 247, 244, 250, 243, 201, 242, 249, 225, 248, 250, 249, 247, 242, 201, 251, 243, 242, 255, 247, 201, 255, 248, 201, 230, 254, 249, 226, 249, 229}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{22047, 124, 112, 123, 122});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.handleDownload(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards video-state data to host.handleVideoState.
        this.handlers.put(decrypt_string.decrypt(new int[]{842, 58, 38, 43, 51, 43, 40, 38, 47, 21, 58, 56, 47, 60, 47, 36, 62, 30, 37, 63, 41, 34, 15, 60, 47, 36, 62}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{58168, 91, 87, 92, 93});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.handleVideoState(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Adds the status to the object from host.getSettings. A null return would make dispatch
        // return null.
        this.handlers.put(decrypt_string.decrypt(new int[]{46615, 103, 123, 118, 110, 118, 117, 123, 114, 72, 100, 114, 99, 99, 126, 121, 112, 100, 72, 126, 121, 113, 120}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{12144, 19, 31, 20, 21});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject settings = host.getSettings();
                settings.put(decrypt2, 1);
                return settings;
            }
        });
        // Tells the host to show its loading state, the counterpart of the hide handler above. The
        // argument is ignored.
        this.handlers.put(decrypt_string.decrypt(new int[]{51129, 201, 213, 216, 192, 216, 219, 213, 220, 230, 213, 214, 216, 221, 230, 212, 216, 208, 215, 230, 202, 218, 220, 215, 220}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{2565, 102, 106, 97, 96});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.showLoading();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Passes the caller's log data to host.handleLog.
        this.handlers.put(decrypt_string.decrypt(new int[]{7828, 228, 248, 245, 237, 245, 246, 248, 241, 203, 241, 250, 224, 241, 230, 203, 231, 241, 247, 224, 253, 251, 250}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{19927, 180, 184, 179, 178});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.handleLog(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Notifies the host that the playable content has ended. It takes no data from the
        // argument.
        this.handlers.put(decrypt_string.decrypt(new int[]{54259, 131, 159, 146, 138, 146, 145, 159, 150, 172, 150, 157, 151}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{19449, 154, 150, 157, 156});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.onPlayableEnd();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Notifies the host of the first frame, again without reading the argument.
        this.handlers.put(decrypt_string.decrypt(new int[]{28210, 66, 94, 83, 75, 83, 80, 94, 87, 109, 84, 91, 92, 91, 65, 90, 109, 66, 94, 83, 75, 109, 66, 94, 83, 75, 83, 80, 94, 87}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{49874, 177, 189, 182, 183});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.onFirstFrame();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Reports successful rendering to the host. It carries no data, unlike the render-result
        // handler.
        this.handlers.put(decrypt_string.decrypt(new int[]{8776, 56, 36, 41, 49, 41, 42, 36, 45, 23, 60, 58, 41, 38, 59, 46, 58, 39, 37, 23, 37, 39, 44, 61, 36, 45, 23, 59, 32, 39, 63}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{56675, 0, 12, 7, 6});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.onRenderSuccess();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Reports failed rendering to the host, without data. The reply is still 1 when the host
        // was reached.
        this.handlers.put(decrypt_string.decrypt(new int[]{31496, 120, 100, 105, 113, 105, 106, 100, 109, 87, 124, 122, 105, 102, 123, 110, 122, 103, 101, 87, 101, 103, 108, 125, 100, 109, 87, 107, 96, 105, 102, 111, 109, 87, 107, 103, 100, 103, 122}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{37268, 247, 251, 240, 241});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.onRenderFailed();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Passes close-button settings from the argument to host.setCloseButton.
        this.handlers.put(decrypt_string.decrypt(new int[]{57306, 170, 182, 187, 163, 187, 184, 182, 191, 133, 169, 191, 174, 133, 169, 185, 168, 181, 182, 182, 133, 168, 191, 185, 174}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{31157, 214, 218, 209, 208});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.setCloseButton(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Passes the argument to host.showToast. Its content is interpreted by the host.
        this.handlers.put(decrypt_string.decrypt(new int[]{40507, 75, 87, 90, 66, 90, 89, 87, 94, 100, 88, 87, 82, 88, 80, 100, 90, 73, 94, 90}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{45084, 127, 115, 120, 121});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.showToast(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Pauses media on the host. The pause, resume and stop handlers read no argument.
        this.handlers.put(decrypt_string.decrypt(new int[]{17091, 179, 175, 162, 186, 162, 161, 175, 166, 156, 177, 166, 162, 175, 156, 179, 175, 162, 186, 156, 176, 183, 162, 177, 183}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{9339, 24, 20, 31, 30});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.pauseMedia();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Resumes media on the host.
        this.handlers.put(decrypt_string.decrypt(new int[]{20996, 116, 104, 101, 125, 101, 102, 104, 97, 91, 105, 101, 112, 97, 118, 109, 101, 104, 91, 98, 109, 118, 119, 112, 91, 98, 118, 101, 105, 97, 91, 119, 108, 107, 115}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{18485, 86, 90, 81, 80});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.resumeMedia();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Stops media on the host.
        this.handlers.put(decrypt_string.decrypt(new int[]{14576, 128, 156, 145, 137, 145, 146, 156, 149, 175, 131, 132, 133, 147, 155, 175, 147, 152, 149, 147, 155, 175, 128, 159, 158, 151}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{26428, 95, 83, 88, 89});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.stopMedia();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Passes dialog data to host.showDialog.
        this.handlers.put(decrypt_string.decrypt(new int[]{41484, 124, 96, 109, 117, 109, 110, 96, 105, 83, 97, 109, 120, 105, 126, 101, 109, 96, 83, 109, 104, 98, 99, 126, 97, 109, 96, 83, 97, 109, 127, 103}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{15607, 148, 152, 147, 146});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.showDialog(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Asks the host to replay. The argument is ignored.
        this.handlers.put(decrypt_string.decrypt(new int[]{56259, 179, 175, 162, 186, 162, 161, 175, 166, 156, 175, 172, 173, 164, 156, 179, 177, 166, 176, 176, 156, 179, 162, 173, 166, 175}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{52162, 161, 173, 166, 167});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.replay();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards state data to host.updateState.
        this.handlers.put(decrypt_string.decrypt(new int[]{20968, 152, 132, 137, 145, 137, 138, 132, 141, 183, 137, 132, 152, 128, 137, 183, 152, 132, 137, 145, 141, 154, 183, 152, 132, 137, 145}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{23252, 183, 187, 176, 177});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.updateState(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Asks the host to skip. The argument is ignored.
        this.handlers.put(decrypt_string.decrypt(new int[]{49762, 18, 14, 3, 27, 3, 0, 14, 7, 61, 22, 16, 3, 12, 17, 4, 16, 13, 15, 61, 15, 13, 6, 23, 14, 7, 61, 10, 11, 5, 10, 14, 11, 5, 10, 22}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{27690, 73, 69, 78, 79});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.skip();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards the argument to host.handleCustomAction.
        this.handlers.put(decrypt_string.decrypt(new int[]{27435, 91, 71, 74, 82, 74, 73, 71, 78, 116, 88, 78, 69, 79, 116, 72, 71, 66, 72, 64, 116, 78, 93, 78, 69, 95}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{30734, 109, 97, 106, 107});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                host.handleCustomAction(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Unlike the plain getters, this one passes the argument to the host query, then adds the
        // status to the returned object. A null return would throw and reach dispatch's catch.
        this.handlers.put(decrypt_string.decrypt(new int[]{1371, 43, 55, 58, 34, 58, 57, 55, 62, 4, 42, 46, 62, 41, 34, 4, 54, 62, 63, 50, 58, 4, 43, 62, 41, 54, 50, 40, 40, 50, 52, 53, 4, 63, 62, 56, 55, 58, 41, 62}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{48055, 212, 216, 211, 210});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject mediaInfo = host.queryMediaInfo(jSONObject);
                mediaInfo.put(decrypt2, 1);
                return mediaInfo;
            }
        });
        // Queries player info with the caller's argument and marks the result with status 1. It
        // has the same null-return caveat as the media query above.
        this.handlers.put(decrypt_string.decrypt(new int[]{23144, 24, 4, 9, 17, 9, 10, 4, 13, 55, 25, 29, 13, 26, 17, 55, 5, 13, 12, 1, 9, 55, 24, 13, 26, 5, 1, 27, 27, 1, 7, 6, 55, 13, 6, 9, 10, 4, 13}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                Constants host = SensorBridge.this.getHost();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{29756, 95, 83, 88, 89});
                if (host == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                JSONObject playerInfo = host.queryPlayerInfo(jSONObject);
                playerInfo.put(decrypt2, 1);
                return playerInfo;
            }
        });
        // Forwards the argument to the sensor callback's applyEvent. The reply is -1 when there is
        // no host or no callback.
        this.handlers.put(decrypt_string.decrypt(new int[]{117, 5, 25, 20, 12, 20, 23, 25, 16, 42, 20, 5, 5, 25, 12, 42, 24, 16, 17, 28, 20, 42, 5, 16, 7, 24, 28, 6, 6, 28, 26, 27}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                SensorCallback sensorHelper = SensorBridge.this.getSensorHelper();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{3568, 147, 159, 148, 149});
                if (sensorHelper == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                sensorHelper.applyEvent(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards the argument to the sensor callback's applyStatus, with the same -1 rule.
        this.handlers.put(decrypt_string.decrypt(new int[]{27634, 130, 158, 147, 139, 147, 144, 158, 151, 173, 129, 134, 147, 128, 134, 173, 153, 133, 129}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                SensorCallback sensorHelper = SensorBridge.this.getSensorHelper();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{15572, 183, 187, 176, 177});
                if (sensorHelper == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                sensorHelper.applyStatus(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Resets the sensor callback. The argument is ignored.
        this.handlers.put(decrypt_string.decrypt(new int[]{36686, 62, 34, 47, 55, 47, 44, 34, 43, 17, 45, 34, 33, 61, 43, 17, 37, 57, 61}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                SensorCallback sensorHelper = SensorBridge.this.getSensorHelper();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{20309, 54, 58, 49, 48});
                if (sensorHelper == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                sensorHelper.reset();
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards the argument to the sensor callback's applyUpdate.
        this.handlers.put(decrypt_string.decrypt(new int[]{32960, 176, 172, 161, 185, 161, 162, 172, 165, 159, 182, 169, 164, 165, 175, 159, 176, 178, 165, 172, 175, 161, 164, 159, 180, 161, 179, 171, 159, 161, 164, 164}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                SensorCallback sensorHelper = SensorBridge.this.getSensorHelper();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{3973, 230, 234, 225, 224});
                if (sensorHelper == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                sensorHelper.applyUpdate(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
        // Forwards the argument to the sensor callback's applyCommand. It is the last entry added
        // to the handler map.
        this.handlers.put(decrypt_string.decrypt(new int[]{6185, 89, 69, 72, 80, 72, 75, 69, 76, 118, 95, 64, 77, 76, 70, 118, 89, 91, 76, 69, 70, 72, 77, 118, 93, 72, 90, 66, 118, 74, 72, 71, 74, 76, 69}), new JsHandler() {
            @Override // com.bytedance.sdk.openadsdk.device.SensorBridge.JsHandler
            public JSONObject handle(JSONObject jSONObject) throws Throwable {
                SensorCallback sensorHelper = SensorBridge.this.getSensorHelper();
                JSONObject jSONObject2 = new JSONObject();
                String decrypt2 = decrypt_string.decrypt(new int[]{27670, 117, 121, 114, 115});
                if (sensorHelper == null) {
                    jSONObject2.put(decrypt2, -1);
                    return jSONObject2;
                }
                sensorHelper.applyCommand(jSONObject);
                jSONObject2.put(decrypt2, 1);
                return jSONObject2;
            }
        });
    }

    /**
     * Returns the map's live key-set view, not a copy. It reflects the current handlers, and
     * removing from it would remove the matching handler.
     */
    public Set<String> getHandlerNames() {
        return this.handlers.keySet();
    }

    /**
     * Unregisters all four listeners and registers nothing. Calling it stops every sensor stream
     * this bridge may have started, whichever register handlers were used.
     */
    public void registerSensors() {
        SensorUtil.unregister(this.context, this.accelListener);
        SensorUtil.unregister(this.context, this.gyroListener);
        SensorUtil.unregister(this.context, this.linearAccelListener);
        SensorUtil.unregister(this.context, this.rotationListener);
    }

    /**
     * The reply is a handler's own result, a status -1 object for an unknown name, or null when a
     * handler throws. A null name reaches HashMap.get, which returns null, so it gets the
     * unknown-name reply.
     */
    public JSONObject dispatch(String str, JSONObject jSONObject) {
        try {
            JsHandler jsHandler = this.handlers.get(str);
            if (jsHandler != null) {
                return jsHandler.handle(jSONObject);
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put(decrypt_string.decrypt(new int[]{42718, 189, 177, 186, 187}), -1);
            return jSONObject2;
        } catch (Throwable th) {
            Logger2.log(decrypt_string.decrypt(new int[]{11903, 47, 19, 30, 6, 30, 29, 19, 26, 53, 12, 61, 13, 22, 27, 24, 26}), decrypt_string.decrypt(new int[]{5068, 165, 162, 186, 163, 167, 169, 236, 169, 190, 190, 163, 190}), th);
            return null;
        }
    }

    /**
     * Returns null once the referent is collected. The null check on the reference itself covers a
     * field that was never set, although the constructor always sets it.
     */
    private Constants getHost() {
        WeakReference<Constants> weakReference = this.host;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    /**
     * Collapses both "no host" and "host has no sensor callback" into null. The callback-backed
     * handlers answer -1 in either case.
     */
    private SensorCallback getSensorHelper() {
        Constants host = getHost();
        if (host == null) {
            return null;
        }
        return host.getSensorCallback();
    }
}
