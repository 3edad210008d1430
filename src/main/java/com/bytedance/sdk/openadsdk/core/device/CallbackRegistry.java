/*
 * Maps string keys to Callback objects, so that a result produced elsewhere, such as a permission
 * request started through TTDelegateActivity, can be delivered back to whoever registered. In a
 * single process, callbacks live in a synchronized map and are removed on their first delivery, so
 * each one fires at most once. In multi-process mode, both registration and delivery are handed to
 * an AdDataManager obtained through the service binder. That work runs on executor threads, with
 * CallbackBinder wrapping the callback. A key must be registered before notifyCallback or
 * sendValue uses it; otherwise delivery finds nothing and does nothing.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.impl.CallbackBinder;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers callbacks by key and invokes them, going through the multi-process service when needed.
 */
public class CallbackRegistry {

    /**
     * Used only in single-process mode. Each key holds one callback, and registering the same key
     * again replaces the earlier one.
     */
    private static final Map<String, Callback> callbacks = Collections.synchronizedMap(new HashMap<String, Callback>());

    /**
     * Cached after the first lookup in getManager and reused for every later remote call.
     */
    private static AdDataManager manager;

    private static Callback removeCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return callbacks.remove(key);
    }

    /**
     * Register callback and start the delegate activity.
     */
    public static void registerCallback(String key, String[] permissions, Callback callback) {
        // An empty key or an empty permission list neither stores the callback nor starts the
        // activity.
        if (TextUtils.isEmpty(key) || permissions == null || permissions.length <= 0) {
            return;
        }

        // In single-process mode, the callback is in the map before the activity starts, so an
        // early result can find it. In multi-process mode, registration is queued on an executor
        // and may finish after the activity starts.
        putCallback(key, callback);
        TTDelegateActivity.requestPermissions(key, permissions);
    }

    /**
     * Lazily obtain the data manager through the multi-process service binder.
     */
    private static AdDataManager getManager() {
        // Asks the service client for binder 4 and wraps it with the generated AIDL stub. If this
        // throws, the callers' catch blocks swallow the error.
        if (manager == null) {
            manager = AdDataManager.Stub.asInterface(AdServiceClient.getInstance(SdkContext.getContext()).getBinder(4));
        }
        return manager;
    }

    /**
     * Notify that callback completed and invoke callback.
     */
    public static void notifyCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // In multi-process mode, delivery runs on an executor thread. The remote manager receives
        // a null value, and any error is swallowed.
        if (MultiProcessHelper.isMultiProcess()) {
            TaskExecutor.getExecutor().execute(new NamedRunnable(decrypt_string.decrypt(new int[]{32105, 1, 8, 7, 13, 5, 12, 48, 12, 26}), 5) {

                @Override
                public void run() {
                    try {
                        Logger2.debug(decrypt_string.decrypt(new int[]{35603, 94, 102, 127, 103, 122, 67, 97, 124, 112, 118, 96, 96}),
                                decrypt_string.decrypt(new int[]{57072, 152, 145, 158, 148, 156, 149, 169, 149, 131, 221, 193, 74236, 155, 149, 137, 205}) + key);
                        getManager().dispatchResult(key, (String) null);
                    } catch (Throwable ignored) {
                    }
                }
            });
        } else {
            // The callback is removed before it is invoked, so a repeated notify for the same key
            // does nothing.
            Callback callback = removeCallback(key);
            if (callback == null) {
                return;
            }
            // A value-less notification uses the no-argument overload, while sendValue uses the
            // String overload.
            callback.onCallback();
        }
    }

    /**
     * Send callback result and invoke callback.
     */
    public static void sendValue(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // This follows the same remote path as notifyCallback, but it passes the actual value.
        if (MultiProcessHelper.isMultiProcess()) {
            TaskExecutor.getExecutor().execute(new NamedRunnable(decrypt_string.decrypt(new int[]{64491, 131, 138, 133, 143, 135, 142, 165, 132}), 5) {

                @Override
                public void run() {
                    try {
                        Logger2.debug(decrypt_string.decrypt(new int[]{52402, 255, 199, 222, 198, 219, 226, 192, 221, 209, 215, 193, 193}),
                                decrypt_string.decrypt(new int[]{27575, 223, 214, 217, 211, 219, 210, 249, 216, 154, 134, 103611, 220, 210, 206, 138}) + key + decrypt_string.decrypt(new int[]{2893, 128065, 61, 40, 63, 32, 36, 62, 62, 36, 34, 35, 112}) + value);
                        getManager().dispatchResult(key, value);
                    } catch (Throwable ignored) {
                    }
                }
            });
        } else {
            // The callback is removed before it runs, so each registration receives at most one
            // value.
            Callback callback = removeCallback(key);
            if (callback == null) {
                return;
            }
            callback.onCallback(value);
        }
    }

    /**
     * Store callback.
     */
    private static void putCallback(String key, Callback callback) {
        // An empty key or a null callback is ignored without any error.
        if (!TextUtils.isEmpty(key) && callback != null) {
            if (MultiProcessHelper.isMultiProcess()) {
                TaskExecutor.submit(new NamedRunnable(decrypt_string.decrypt(new int[]{46983, 230, 227, 227, 203, 238, 244, 243, 226, 233, 226, 245})) {

                    @Override
                    public void run() {
                        try {
                            Logger2.info(decrypt_string.decrypt(new int[]{22982, 139, 179, 170, 178, 175, 150, 180, 169, 165, 163, 181, 181}),
                                    decrypt_string.decrypt(new int[]{27725, 42, 40, 57, 1, 36, 62, 57, 40, 35, 40, 63, 0, 44, 35, 44, 42, 40, 63, 101, 100, 99, 63, 40, 42, 36, 62, 57, 40, 63, 29, 40, 63, 32, 36, 62, 62, 36, 34, 35, 1, 36, 62, 57, 40, 35, 40, 63, 99, 99, 99}));
                            // If remote registration fails, the error is logged and the callback
                            // is never reachable for that key.
                            getManager().registerCallback(key, new CallbackBinder(callback));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Logger2.info(decrypt_string.decrypt(new int[]{22982, 139, 179, 170, 178, 175, 150, 180, 169, 165, 163, 181, 181}), e.toString());
                        }
                    }
                }, 5);
            } else {
                // Local registration overwrites any callback already stored under the same key.
                callbacks.put(key, callback);
            }
        }
    }

    /**
     * Interface for callback.
     */
    public interface Callback {
        /**
         * Exactly one of the two methods runs per delivery, chosen by whether a value was sent.
         */
        void onCallback();
        void onCallback(String value);
    }

}
