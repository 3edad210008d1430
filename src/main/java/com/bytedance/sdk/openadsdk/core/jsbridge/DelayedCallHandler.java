/*
 * Runs an asynchronous bridge task that completes after a delay taken from the call parameters,
 * counted from when the ad session reports it is ready. The Provider creates a fresh handler per
 * call, so task and delayMs are per-call state. doExecute reads the delay, then either starts the
 * countdown at once or hands a ReadyCallback to the session. When the countdown on the main looper
 * ends, deliverResult sends back an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.callback.ReadyCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DelayedCallHandler extends Task2<JSONObject, JSONObject> {
    private ReadyCallback task;
    private WeakReference<AdSession> sessionRef;
    private AdData adModel;

    /**
     * Written in doExecute before the ready callback can fire, then read by that callback when it
     * posts the delayed Runnable.
     */
    private long delayMs;

    public DelayedCallHandler(AdSession adHolder, AdData adModel) {
        sessionRef = new WeakReference<>(adHolder);
        this.adModel = adModel;
    }

    public static void register(RequestBuilder builder, final AdSession adHolder, final AdData adModel) {
        Provider provider = new Provider() {

            @Override
            public Task2 create() {
                return new DelayedCallHandler(adHolder, adModel);
            }
        };
        builder.addTaskCallback(decrypt_string.decrypt(new int[]{7543, 5, 18, 6, 2, 18, 4, 3, 33, 30, 19, 18, 24, 51, 18, 27, 22, 14, 52, 22, 27, 27, 21, 22, 20, 28}), provider);
    }

    @Override
    protected void doExecute(JSONObject params, CallContext context) throws Exception {
        AdSession adHolder = sessionRef.get();
        // A collected session or null params ends the task through fail() before any callback is
        // created.
        if (adHolder == null || params == null) {
            fail();
            return;
        }

        // The callback is built before the delay is validated, but it is only run or registered
        // when the delay is non-negative.
        task = new ReadyCallback() {
            @Override
            public void onReady() {
                Logger2.d(decrypt_string.decrypt(new int[]{25401, 75, 92, 72, 76, 92, 74, 77, 111, 80, 93, 92, 86, 125, 92, 85, 88, 64}), decrypt_string.decrypt(new int[]{11686, 212, 194, 202, 134}) + delayMs);
                // The Handler is bound to the main looper, so deliverResult runs on the main
                // thread whichever thread calls onReady.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject data = new JSONObject();
                            deliverResult(data);
                        } catch (Exception e) {
                            String msg = e.getMessage();
                            Logger2.e(decrypt_string.decrypt(new int[]{6680, 106, 125, 105, 109, 125, 107, 108, 78, 113, 124, 125, 119, 92, 125, 116, 121, 97}), msg);
                        }

                    }
                }, delayMs);
            }
        };

        int delay = params.optInt(decrypt_string.decrypt(new int[]{20798, 90, 91, 82, 95, 71}), -1);
        Logger2.d(decrypt_string.decrypt(new int[]{12041, 123, 108, 120, 124, 108, 122, 125, 95, 96, 109, 108, 102, 77, 108, 101, 104, 112}), decrypt_string.decrypt(new int[]{22732, 168, 169, 160, 173, 181, 236}) + delay);
        // A missing or negative delay returns here without calling fail() or delivering a result.
        if (delay < 0) {
            return;
        }
        // For example, a delay of 500 posts the result 500 ms after readiness, and 0 posts it on
        // the next main-loop turn.
        delayMs = delay;

        // Start the countdown now if the session is already ready, otherwise once it becomes ready
        if (adHolder.getLoadStatus() != null && adHolder.getLoadStatus().isReady()) {
            task.onReady();
        } else {
            adHolder.addReadyCallback(task);
        }
    }

    @Override
    public void onExecute() {

    }
}
