/*
 * Delivers a single string result to StringCallback listeners in other processes, keyed by string.
 * registerCallback ignores null callbacks and stores a one-callback list under the key.
 * dispatchResult removes that list, calls onEvent with the event, or onNullEvent when the event is
 * null, on each live item, then kills the list. A registration therefore receives at most one
 * result. Unlike the other dispatchers, locking is on the map object itself, not the instance.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.StringCallback;
import com.common.decrypt_string;

import java.util.HashMap;

public class StringDispatcher extends AdDataManager.Stub {

    private static volatile StringDispatcher instance = null;
    /**
     * A plain HashMap; every access synchronizes on this map, and any new access must do the same.
     */
    private static HashMap<String, RemoteCallbackList<StringCallback>> callbacks = new HashMap<>();

    public static StringDispatcher getInstance() {
        if (instance == null) {
            synchronized (StringDispatcher.class) {
                if (instance == null) {
                    instance = new StringDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void registerCallback(String key, StringCallback callback) throws RemoteException {
        if (callback == null) {
            // A null callback leaves any list already stored under the key untouched.
            return;
        }
        Logger2.d(decrypt_string.decrypt(new int[]{5217, 44,20,13,21,8,49,19,14,2,4,18,18}), decrypt_string.decrypt(new int[]{6522, 57,21,23,23,21,20,42,31,8,23,19,9,9,19,21,20,54,19,9,14,31,20,31,8,55,27,20,27,29,31,8,51,23,10,22,90,8,31,29,19,9,14,31,8,42,31,8,23,19,9,9,19,21,20,54,19,9,14,31,20,31,8} ));

        // The list is built outside the lock; only the put needs the map's monitor.
        RemoteCallbackList<StringCallback> remoteCallbackList = new RemoteCallbackList<>();
        remoteCallbackList.register(callback);
        synchronized (callbacks) {
            callbacks.put(key, remoteCallbackList);
        }
    }

    @Override
    public void dispatchResult(String key, String event) throws RemoteException {
        Logger2.d(decrypt_string.decrypt(new int[]{51434, 167,159,134,158,131,186,152,133,137,143,153,153}), decrypt_string.decrypt(new int[]{63716, 212,212,212,212,212,196,167,139,137,137,139,138,180,129,150,137,141,151,151,141,139,138,168,141,151,144,129,138,129,150,169,133,138,133,131,129,150,173,137,148,136,196,134,150,139,133,128,135,133,151,144,160,141,133,136,139,131,168,141,151,144,129,138,129,150,222,196,212,212,212,212,212}) + key + decrypt_string.decrypt(new int[]{48486, 74,70}) + event);

        RemoteCallbackList<StringCallback> list;
        synchronized (callbacks) {
            // Remove under the lock means that when two results race for one key, only one caller
            // gets the list and the other returns without delivering.
            list = callbacks.remove(key);
        }
        if (list == null) {
            return;
        }
        int n = list.beginBroadcast();
        for (int i = 0; i < n; i++) {
            StringCallback stringCallback = list.getBroadcastItem(i);
            if (stringCallback != null) {
                Logger2.d(decrypt_string.decrypt(new int[]{51434, 167,159,134,158,131,186,152,133,137,143,153,153}), decrypt_string.decrypt(new int[]{24169, 42,6,4,4,6,7,57,12,27,4,0,26,26,0,6,7,37,0,26,29,12,7,12,27,36,8,7,8,14,12,27,32,4,25,5,73,11,27,6,8,13,10,8,26,29,45,0,8,5,6,14,37,0,26,29,12,7,12,27,83,73}) + key + decrypt_string.decrypt(new int[]{48486, 74,70}) + event);
                // A null event goes to onNullEvent rather than being passed to onEvent.
                if (event == null) {
                    stringCallback.onNullEvent();
                } else {
                    stringCallback.onEvent(event);
                }
            }
        }
        list.finishBroadcast();
        // The list is already out of the map, so after kill no later dispatch can reach these
        // callbacks.
        list.kill();
    }

}
