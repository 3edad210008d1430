/*
 * Keeps one RemoteCallbackList of BundleCallback per string key and answers binder calls made
 * through the AdDataManager stub. register stores a new single-callback list under the key,
 * replacing any earlier one. call passes key, event and Bundle to dispatchWithBundle, which picks
 * the key's list, broadcasts to it under the instance lock and returns whatever handle produced,
 * or an empty Bundle. One event value drops the key from the map before the broadcast, and another
 * kills the list after it. Exceptions are caught and ignored, so binder callers never see them.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.BundleCallback;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * BundleCallback分发中心
 */

public class BundleDispatcher extends AdDataManager.Stub {

    /**
     * Created lazily by getInstance with double-checked locking; volatile ensures other threads
     * see the fully constructed object.
     */
    private static volatile BundleDispatcher instance = null;
    /**
     * Static, so shared by every caller; the synchronized wrapper makes each put, get and remove
     * atomic, because register does not take the instance lock that dispatchWithBundle holds.
     */
    private static final Map<String, RemoteCallbackList<BundleCallback>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<BundleCallback>>());

    /**
     * Starts with an empty Bundle so every early return or swallowed failure still yields a
     * non-null result.
     */
    private Bundle dispatchWithBundle(String key, String event, Bundle b) {
        Bundle outputInfo = new Bundle();
        synchronized (this) {
            RemoteCallbackList<BundleCallback> list;
            if (callbacks == null) {
                return outputInfo;
            }
            try {
                String rmDispatcher = decrypt_string.decrypt(new int[]{34499, 177,166,160,186,160,175,166,145,166,176});
                // For this event the entry is removed, so any later call for the same key finds no
                // list and returns an empty Bundle.
                if (rmDispatcher.equals(event)) {
                    list = callbacks.remove(key);
                } else {
                    list = callbacks.get(key);
                }
                if (list == null) {
                    return outputInfo;
                }
                // beginBroadcast returns the item count and must be matched by finishBroadcast;
                // getBroadcastItem is only valid between the two.
                int n = list.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        BundleCallback bundleCallback = list.getBroadcastItem(i);
                        if (bundleCallback == null) {
                            continue;
                        }
                        String stringdecrypt = decrypt_string.decrypt(new int[]{8020, 51,49,32,4,56,53,45,21,51,53,61,58,23,59,58,48,61,32,61,59,58});
                        if (stringdecrypt.equals(event)) {
                            // handle runs only for this one event value; getInt yields 0 when the
                            // key is absent, and a null Bundle throws here and is caught, leaving
                            // the empty Bundle.
                            outputInfo = bundleCallback.handle(b.getInt(decrypt_string.decrypt(new int[]{24736, 195,193,204,204,194,193,195,203,255,197,216,212,210,193,255,203,197,217,255,206,197,216,212,255,208,204,193,217,255,193,199,193,201,206,255,195,207,213,206,212})));
                        }
                    } catch (Throwable e) {
                        //do not throw out
                    }
                }
                list.finishBroadcast();
                String stringdecrypt2 = decrypt_string.decrypt(new int[]{48010, 248,239,233,243,233,230,239,216,239,249});
                if (stringdecrypt2.equals(event)) {
                    // kill runs after finishBroadcast, so the callback still receives this event
                    // before the list is disabled.
                    list.kill();
                }
            } catch (Throwable e) {
                //do not throw out
            }
        }
        return outputInfo;
    }

    public static BundleDispatcher getInstance() {
        if (instance == null) {
            synchronized (BundleDispatcher.class) {
                if (instance == null) {
                    instance = new BundleDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(String key, BundleCallback callback) throws RemoteException {
        RemoteCallbackList<BundleCallback> remoteCallbackList = new RemoteCallbackList<>();
        remoteCallbackList.register(callback);
        callbacks.put(key, remoteCallbackList);
    }

    @Override
    public Bundle call(String key, String event, Bundle b) throws RemoteException {
        return dispatchWithBundle(key, event, b);
    }
}
