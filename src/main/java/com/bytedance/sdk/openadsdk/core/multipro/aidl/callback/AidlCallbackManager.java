/*
 * Keeps one process-wide map from an ad key to a RemoteCallbackList of AdEventCallback binders,
 * and passes each incoming AIDL event on to the callbacks under that key. A client registers a
 * callback under a key through registerCallback, then reports events with handleEvent using the
 * same key, an action string and an extra Bundle. handleCallback looks up the list for the key and
 * calls the AdEventCallback method that matches the action on each live callback. Two actions read
 * their arguments from the Bundle through helper methods. One action removes the key and its
 * prefixed companion key from the map before notifying, and the lists are then killed.
 * Registration and event handling lock the same singleton monitor, so they never interleave.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.AdEventCallback;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo2;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends the generated AIDL stub, so the single instance can be handed out as a binder and its
 * methods run when other processes call in.
 */
public class AidlCallbackManager extends AdDataManager.Stub {

    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built object
     * to other threads.
     */
    private static volatile AidlCallbackManager instance;

    /**
     * Static and wrapped with synchronizedMap, so every instance and thread sees the same
     * key-to-list table; a key may also have a second entry under AdExtraInfo2.withPrefix(key).
     */
    private static Map<String, RemoteCallbackList<AdEventCallback>> callbacksByKey = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<AdEventCallback>>());

    /**
     * Creates the instance on the first call. It locks only while the instance is still null and
     * checks again inside the lock, so two racing threads cannot both construct one.
     */
    public static AidlCallbackManager getInstance() {
        if (instance == null) {
            synchronized (AidlCallbackManager.class) {
                if (instance == null) {
                    instance = new AidlCallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Because a fresh RemoteCallbackList is built on each call, a key holds at most one callback;
     * registering again under the same key drops the earlier callback from the map.
     */
    @Override
    public synchronized void registerCallback(String key, AdEventCallback callback) throws RemoteException {
        // 每次注册都会替换该 key 原有的回调列表
        RemoteCallbackList<AdEventCallback> callbackList = new RemoteCallbackList<>();
        callbackList.register(callback);
        callbacksByKey.put(key, callbackList);
    }

    /**
     * Binder entry point for event delivery; all the work happens in handleCallback on the calling
     * thread.
     */
    @Override
    public void handleEvent(String adKey, String action, Bundle extra) throws RemoteException {
        handleCallback(adKey, action, extra);
    }

    /**
     * 处理回调
     */
    private void handleCallback(String adKey, String action, Bundle extra) {
        // Uses the same monitor as the synchronized registerCallback, so a registration cannot
        // replace a list while it is being broadcast.
        synchronized (this) {
            try {
                if (callbacksByKey == null) return;
                RemoteCallbackList<AdEventCallback> callbackList = null;
                RemoteCallbackList<AdEventCallback> videoCallbackList = null;
                // For this action the entries are taken out of the map rather than read, so any
                // later event with the same key finds no list and does nothing.
                if (decrypt_string.decrypt(new int[]{8989, 111, 120, 126, 100, 126, 113, 120, 79, 120, 110}).equals(action)) {
                    callbackList = callbacksByKey.remove(adKey);
                    // 同时移除派生 key 下的回调列表
                    videoCallbackList = callbacksByKey.remove(AdExtraInfo2.withPrefix(adKey));
                } else {
                    // Every other action leaves the entry in place, so the key keeps receiving
                    // events.
                    callbackList = callbacksByKey.get(adKey);
                }

                if (callbackList != null) {
                    // beginBroadcast returns the number of callbacks still alive and must be
                    // matched by finishBroadcast below before the list can be broadcast again.
                    int n = callbackList.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        // The try sits inside the loop, so a callback that throws is logged and
                        // skipped, for example a RemoteException from a dead client process. The
                        // remaining callbacks are still notified.
                        try {
                            AdEventCallback item = callbackList.getBroadcastItem(i);
                            if (item != null) {
                                // An action that matches none of these branches reaches no
                                // callback method, but the broadcast still begins and finishes.
                                if (decrypt_string.decrypt(new int[]{23945, 230, 231, 200, 237, 218, 225, 230, 254}).equals(action)) {
                                    item.onShow();
                                } else if (decrypt_string.decrypt(new int[]{40715, 100, 101, 74, 111, 72, 103, 100, 120, 110}).equals(action)) {
                                    item.onClose();
                                } else if (decrypt_string.decrypt(new int[]{23890, 61, 60, 4, 59, 54, 55, 61, 17, 61, 63, 34, 62, 55, 38, 55}).equals(action)) {
                                    item.onComplete();
                                } else if (decrypt_string.decrypt(new int[]{47952, 63, 62, 6, 57, 52, 53, 63, 21, 34, 34, 63, 34}).equals(action)) {
                                    item.onError();
                                } else if (decrypt_string.decrypt(new int[]{19083, 228, 229, 202, 239, 221, 226, 239, 238, 228, 201, 234, 249, 200, 231, 226, 232, 224}).equals(action)) {
                                    item.onClick();
                                } else if (decrypt_string.decrypt(new int[]{24549, 138, 139, 183, 128, 146, 132, 151, 129, 179, 128, 151, 140, 131, 156}).equals(action)) {
                                    // Both helpers read from extra, so a null Bundle makes them
                                    // throw, and that throw is caught and logged per callback.
                                    invokeCallbackWithStatus(item, extra);
                                } else if (decrypt_string.decrypt(new int[]{29550, 1, 0, 60, 11, 25, 15, 28, 10, 47, 28, 28, 7, 24, 11, 10}).equals(action)) {
                                    invokeCallbackWithPayload(item, extra);
                                } else if (decrypt_string.decrypt(new int[]{29487, 64, 65, 124, 68, 70, 95, 95, 74, 75, 121, 70, 75, 74, 64}).equals(action)) {
                                    item.onSkip();
                                } else if (decrypt_string.decrypt(new int[]{53025, 83, 68, 66, 88, 66, 77, 68, 115, 68, 82}).equals(action)) {
                                    item.onRelease();
                                }
                            }
                        } catch (Throwable e) {
                            Logger2.e(decrypt_string.decrypt(new int[]{48441, 116, 76, 85, 77, 80, 105, 75, 86, 90, 92, 74, 74}), decrypt_string.decrypt(new int[]{33991, 181, 162, 176, 166, 181, 163, 246, 231, 224}) + action + decrypt_string.decrypt(new int[]{31098, 93, 90, 90, 14, 18, 8, 21, 13, 9, 90, 63, 2, 25, 31, 10, 14, 19, 21, 20, 90, 64}), e);
                        }
                    }
                    // Closes the broadcast started above; without it the next beginBroadcast on
                    // this list would fail.
                    callbackList.finishBroadcast();
                    if (decrypt_string.decrypt(new int[]{55393, 19, 4, 2, 24, 2, 13, 4, 51, 4, 18}).equals(action)) {
                        // kill unregisters every callback in the list and stops it from accepting
                        // new ones; the list is already out of the map at this point only if the
                        // removal branch ran.
                        callbackList.kill();
                    }
                }
                // Only the removal branch fills this list. Its callbacks are offered nothing but
                // onRelease, and their failures are silently ignored.
                if (videoCallbackList != null) {
                    int n = videoCallbackList.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        AdEventCallback item = null;
                        try {
                            item = videoCallbackList.getBroadcastItem(i);
                            if (item != null) {
                                if (decrypt_string.decrypt(new int[]{55995, 201, 222, 216, 194, 216, 215, 222, 233, 222, 200}).equals(action)) {
                                    item.onRelease();
                                }
                            }
                        } catch (Throwable e) {
                            // 单个回调出错时忽略，继续处理其余回调
                        }
                    }
                    videoCallbackList.finishBroadcast();
                    if (decrypt_string.decrypt(new int[]{52941, 191, 168, 174, 180, 174, 161, 168, 159, 168, 190}).equals(action)) {
                        videoCallbackList.kill();
                    }
                }

            } catch (Throwable e) {
                // The outer catch covers failures outside the per-callback try blocks, such as in
                // beginBroadcast or the map lookups, so handleEvent never throws them back to the
                // remote caller.
                Logger2.e(decrypt_string.decrypt(new int[]{23199, 210, 234, 243, 235, 246, 207, 237, 240, 252, 250, 236, 236}), decrypt_string.decrypt(new int[]{43906, 240, 231, 245, 227, 240, 230, 176, 162, 165}) + action + decrypt_string.decrypt(new int[]{62603, 172, 171, 171, 255, 227, 249, 228, 252, 248, 171, 206, 243, 232, 238, 251, 255, 226, 228, 229, 171, 177}), e);
            }
        }
    }


    /**
     * Missing keys read as false and 0. A missing or null string is replaced by the fallback
     * string built on the last line, so onStatusResult is never passed a null message.
     */
    private void invokeCallbackWithStatus(AdEventCallback item, Bundle extra) throws RemoteException {
        boolean success = extra.getBoolean(decrypt_string.decrypt(new int[]{57735, 228, 230, 235, 235, 229, 230, 228, 236, 216, 226, 255, 243, 245, 230, 216, 236, 226, 254, 216, 245, 226, 240, 230, 245, 227, 216, 241, 230, 235, 238, 227}));
        int code = extra.getInt(decrypt_string.decrypt(new int[]{17245, 62, 60, 49, 49, 63, 60, 62, 54, 2, 56, 37, 41, 47, 60, 2, 54, 56, 36, 2, 47, 56, 42, 60, 47, 57, 2, 60, 48, 50, 40, 51, 41}));
        String msg = extra.getString(decrypt_string.decrypt(new int[]{64213, 182, 180, 185, 185, 183, 180, 182, 190, 138, 176, 173, 161, 167, 180, 138, 190, 176, 172, 138, 167, 176, 162, 180, 167, 177, 138, 187, 180, 184, 176}));
        int appCode = extra.getInt(decrypt_string.decrypt(new int[]{6080, 163, 161, 172, 172, 162, 161, 163, 171, 159, 165, 184, 180, 178, 161, 159, 171, 165, 185, 159, 165, 178, 178, 175, 178, 159, 163, 175, 164, 165}));
        String appMessage = extra.getString(decrypt_string.decrypt(new int[]{35088, 115, 113, 124, 124, 114, 113, 115, 123, 79, 117, 104, 100, 98, 113, 79, 123, 117, 105, 79, 117, 98, 98, 127, 98, 79, 125, 99, 119}));
        item.onStatusResult(success, code, msg != null ? msg : decrypt_string.decrypt(new int[]{17534}), appCode, appMessage != null ? appMessage : decrypt_string.decrypt(new int[]{17534}));
    }

    /**
     * The same code goes both to the callback and into AppUtils.copyBundleFields along with the whole
     * bundle.
     */
    private void invokeCallbackWithPayload(AdEventCallback item, Bundle extra) throws RemoteException {
        // A missing success or code key reads as false and 0, and that same 0 is then also passed
        // to copyBundleFields.
        boolean success = extra.getBoolean(decrypt_string.decrypt(new int[]{4018, 209, 211, 222, 222, 208, 211, 209, 217, 237, 215, 202, 198, 192, 211, 237, 217, 215, 203, 237, 192, 215, 197, 211, 192, 214, 237, 196, 211, 222, 219, 214}));
        int code = extra.getInt(decrypt_string.decrypt(new int[]{53994, 137, 139, 134, 134, 136, 139, 137, 129, 181, 143, 146, 158, 152, 139, 181, 129, 143, 147, 181, 152, 143, 157, 139, 152, 142, 181, 158, 147, 154, 143}));
        item.onPayloadResult(success, code, AppUtils.copyBundleFields(code, extra));
    }

}
