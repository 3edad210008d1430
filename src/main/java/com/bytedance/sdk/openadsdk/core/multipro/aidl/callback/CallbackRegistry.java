/*
 * Keeps lists of remote download listeners, one list per string key, and sends download events out
 * to them across processes. Callers register listeners under a key. reportDownloadEvent then
 * passes an event name and its values to dispatchEvent, which either tears down that key's list or
 * calls one matching method on every listener in it. The single instance from getInstance shares
 * the static synchronized map. Dispatch and unregister both lock on that instance, so a broadcast
 * and a removal never run at the same time. Tear-down always goes through finishCallbacks, which
 * tells each listener to finish and then kills the list.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.DownloadCallbackItem;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.proxy.CallbackItemProxy;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends AdDataManager.Stub. The overridden methods throw RemoteException and are the entry
 * points callers reach through that stub.
 */
public class CallbackRegistry extends AdDataManager.Stub {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * reference to a partly built instance.
     */
    private static volatile CallbackRegistry instance;
    /**
     * Static and keyed by caller-chosen strings. The synchronized wrapper makes each single get,
     * put or remove atomic. Sequences of calls rely on the instance lock where a method takes one.
     */
    private static Map<String, RemoteCallbackList<DownloadCallbackItem>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<DownloadCallbackItem>>());

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from building two instances.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void registerDownloadListener(String key, DownloadCallbackItem item) throws RemoteException {
        // Reuses the key's list or creates a new one. Putting the same list back is harmless. A
        // list is only ever in the map while it has not been killed.
        RemoteCallbackList<DownloadCallbackItem> callbackList = callbacks.get(key);
        if (callbackList == null) {
            callbackList = new RemoteCallbackList<DownloadCallbackItem>();
        }
        // RemoteCallbackList identifies items by their binder, so registering the same item twice
        // under one key leaves a single entry.
        callbackList.register(item);
        callbacks.put(key, callbackList);
        Logger2.log(decrypt_string.decrypt(new int[]{44601, 125, 116, 117, 80, 91, 116, 88, 87, 88, 94, 92, 75}), decrypt_string.decrypt(new int[]{48298, 203, 195, 206, 198, 138, 216, 207, 205, 195, 217, 222, 207, 216, 254, 254, 235, 218, 218, 238, 197, 221, 196, 198, 197, 203, 206, 230, 195, 217, 222, 207, 196, 207, 216, 134, 138, 199, 203, 222, 207, 216, 195, 203, 198, 231, 206, 159, 144}) + key);
        // The logged size counts keys, not listeners.
        Logger2.log(decrypt_string.decrypt(new int[]{44601, 125, 116, 117, 80, 91, 116, 88, 87, 88, 94, 92, 75}), decrypt_string.decrypt(new int[]{21797, 68, 76, 65, 73, 5, 87, 64, 66, 76, 86, 81, 64, 87, 113, 113, 100, 85, 85, 97, 74, 82, 75, 73, 74, 68, 65, 105, 76, 86, 81, 64, 75, 64, 87, 9, 5, 72, 105, 76, 86, 81, 64, 75, 64, 87, 104, 68, 85, 5, 86, 76, 95, 64, 31}) + callbacks.size());
    }

    @Override
    public void reportDownloadEvent(String key, String methodName, long value1, long value2, String value3,
                                    String value4) throws RemoteException {
        // Pure pass-through. What value1 to value4 mean depends on methodName, as chosen in
        // dispatchEvent.
        dispatchEvent(key, methodName, value1, value2, value3, value4);
    }


    @Override
    public synchronized void unregisterDownloadListener(String key, DownloadCallbackItem item) throws RemoteException {
        if (callbacks == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{52007, 99, 106, 107, 78, 69, 106, 70, 73, 70, 64, 66, 85}), decrypt_string.decrypt(new int[]{9734, 103, 111, 98, 106, 38, 115, 104, 116, 99, 97, 111, 117, 114, 99, 116, 82, 82, 71, 118, 118, 66, 105, 113, 104, 106, 105, 103, 98, 74, 111, 117, 114, 99, 104, 99, 116, 38, 107, 74, 111, 117, 114, 99, 104, 99, 116, 75, 103, 118, 38, 59, 38, 104, 115, 106, 106, 42, 38, 107, 103, 114, 99, 116, 111, 103, 106, 75, 98, 51, 60}) + key);
            return;
        }
        // The list is taken out of the map before it is finished, so a later dispatch for this key
        // finds nothing and cannot broadcast on a killed list.
        RemoteCallbackList<DownloadCallbackItem> list = callbacks.remove(key);
        if (list == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{52007, 99, 106, 107, 78, 69, 106, 70, 73, 70, 64, 66, 85}), decrypt_string.decrypt(new int[]{4605, 156, 148, 153, 145, 221, 136, 147, 143, 152, 154, 148, 142, 137, 152, 143, 169, 169, 188, 141, 141, 185, 146, 138, 147, 145, 146, 156, 153, 177, 148, 142, 137, 152, 147, 152, 143, 221, 158, 159, 142, 221, 192, 221, 147, 136, 145, 145, 209, 221, 144, 156, 137, 152, 143, 148, 156, 145, 176, 153, 200, 199}) + key);
            return;
        }
        finishCallbacks(list);
        Logger2.log(decrypt_string.decrypt(new int[]{52007, 99, 106, 107, 78, 69, 106, 70, 73, 70, 64, 66, 85}), decrypt_string.decrypt(new int[]{64611, 2, 10, 7, 15, 67, 22, 13, 17, 6, 4, 10, 16, 23, 6, 17, 55, 55, 34, 19, 19, 39, 12, 20, 13, 15, 12, 2, 7, 47, 10, 16, 23, 6, 13, 6, 17, 79, 67, 14, 2, 23, 6, 17, 10, 2, 15, 46, 7, 86, 89}) + key);
        Logger2.log(decrypt_string.decrypt(new int[]{52007, 99, 106, 107, 78, 69, 106, 70, 73, 70, 64, 66, 85}), decrypt_string.decrypt(new int[]{54309, 68, 76, 65, 73, 5, 80, 75, 87, 64, 66, 76, 86, 81, 64, 87, 113, 113, 100, 85, 85, 97, 74, 82, 75, 73, 74, 68, 65, 105, 76, 86, 81, 64, 75, 64, 87, 9, 5, 72, 105, 76, 86, 81, 64, 75, 64, 87, 104, 68, 85, 5, 86, 76, 95, 64, 31}) + callbacks.size());
    }

    /**
     * A null list is ignored. This lets dispatchEvent pass the result of remove straight in even
     * when the key was never registered.
     */
    private void finishCallbacks(RemoteCallbackList<DownloadCallbackItem> list) {
        String logTag = decrypt_string.decrypt(new int[]{54642, 63, 7, 30, 6, 27, 34, 0, 29, 17, 23, 1, 1});
        if (list != null) {
            try {
                // Notify every registered item, then release the whole list
                int count = list.beginBroadcast();
                for (int i = 0; i < count; ++i) {
                    // Each item has its own try. If one call throws, including a cast failure for
                    // an item that is not a CallbackItemProxy, it is logged and the loop moves on.
                    // For example, with three listeners where the second throws, the first and
                    // third are still finished.
                    try {
                        DownloadCallbackItem broadcastItem = list.getBroadcastItem(i);
                        if (broadcastItem != null) {
                            ((CallbackItemProxy) broadcastItem).finish();
                        }
                    } catch (Throwable e) {
                        Logger2.e(logTag, decrypt_string.decrypt(new int[]{30731, 121, 110, 104, 114, 104, 103, 110, 89, 110, 120, 58, 43, 127, 99, 121, 100, 124, 43, 78, 115, 104, 110, 123, 127, 98, 100, 101, 43, 49, 43}), e);
                    }
                }
                // finishBroadcast must pair with beginBroadcast before kill. kill unregisters
                // every item and makes later register calls on this list fail, which is why both
                // callers remove the list from the map first.
                list.finishBroadcast();
                list.kill();
            } catch (Throwable e) {
                // Catches failures of the broadcast calls themselves, such as starting a broadcast
                // while another is active, so tear-down never throws to the caller.
                Logger2.e(logTag, decrypt_string.decrypt(new int[]{27556, 214, 193, 199, 221, 199, 200, 193, 246, 193, 215, 150, 132, 208, 204, 214, 203, 211, 132, 225, 220, 199, 193, 212, 208, 205, 203, 202, 132, 158, 132}), e);
            }
        }
    }

    private void dispatchEvent(String key, String methodName, long value1, long value2, String value3,
                               String value4) {
        // Locking on the instance keeps broadcasts from overlapping. RemoteCallbackList allows
        // only one broadcast at a time, and unregisterDownloadListener holds the same lock.
        synchronized (this) {
            try {
                if (callbacks == null) {
                    return;
                }
                // One encoded event name means tear-down rather than broadcast. The key's list is
                // removed and finished, the remaining key count is logged, and nothing else is
                // dispatched.
                if (decrypt_string.decrypt(new int[]{146, 224, 247, 241, 235, 241, 254, 247, 192, 247, 225}).equals(methodName)) {
                    finishCallbacks(callbacks.remove(key));
                    Logger2.log(decrypt_string.decrypt(new int[]{54646, 50, 59, 58, 31, 20, 59, 23, 24, 23, 17, 19, 4}), decrypt_string.decrypt(new int[]{3404, 45, 37, 40, 32, 108, 41, 52, 41, 47, 57, 56, 41, 1, 57, 32, 56, 37, 28, 62, 35, 47, 41, 63, 63, 13, 60, 60, 8, 35, 59, 34, 32, 35, 45, 40, 15, 45, 32, 32, 14, 45, 47, 39, 108, 62, 41, 47, 53, 47, 32, 41, 108, 62, 41, 63, 96, 108, 33, 45, 56, 41, 62, 37, 45, 32, 1, 40, 121, 118}) + key);
                    Logger2.log(decrypt_string.decrypt(new int[]{64122, 62, 55, 54, 19, 24, 55, 27, 20, 27, 29, 31, 8}), decrypt_string.decrypt(new int[]{23968, 193, 201, 196, 204, 128, 197, 216, 197, 195, 213, 212, 197, 237, 213, 204, 212, 201, 240, 210, 207, 195, 197, 211, 211, 225, 208, 208, 228, 207, 215, 206, 204, 207, 193, 196, 227, 193, 204, 204, 226, 193, 195, 203, 128, 210, 197, 195, 217, 195, 204, 197, 128, 210, 197, 211, 140, 128, 205, 236, 201, 211, 212, 197, 206, 197, 210, 237, 193, 208, 128, 211, 201, 218, 197, 197, 154}) + callbacks.size());
                    return;
                }
                // Any other name is broadcast to the key's current list. With no list for the key,
                // the event is silently dropped.
                RemoteCallbackList<DownloadCallbackItem> list = callbacks.get(key);
                if (list != null) {
                    // count is fixed when the broadcast begins, so listeners registered during the
                    // loop are not reached by this event.
                    int count = list.beginBroadcast();
                    for (int i = 0; i < count; ++i) {
                        try {
                            DownloadCallbackItem broadcastItem = list.getBroadcastItem(i);
                            // A null item is skipped without counting as a failure.
                            if (broadcastItem == null) {
                                continue;
                            }
                            // Each remaining encoded name selects one callback, and each passes a
                            // different subset of values. The status callback gets none. Three
                            // transfer callbacks get all four values. The suspended callback gets
                            // value1, value3 and value4. The package callback gets only the two
                            // strings. A name that matches none leaves the item untouched.
                            if (decrypt_string.decrypt(new int[]{51359, 240, 241, 214, 251, 243, 250}).equals(methodName)) {
                                broadcastItem.onStatusUpdate();
                            } else if (decrypt_string.decrypt(new int[]{13323, 100, 101, 79, 100, 124, 101, 103, 100, 106, 111, 74, 104, 127, 98, 125, 110}).equals(methodName)) {
                                broadcastItem.onTransferUpdate(value1, value2, value3, value4);
                            } else if (decrypt_string.decrypt(new int[]{25601, 110, 111, 69, 110, 118, 111, 109, 110, 96, 101, 81, 96, 116, 114, 100, 101}).equals(methodName)) {
                                broadcastItem.onTransferInterrupted(value1, value2, value3, value4);
                            } else if (decrypt_string.decrypt(new int[]{39742, 81, 80, 122, 81, 73, 80, 82, 81, 95, 90, 120, 95, 87, 82, 91, 90}).equals(methodName)) {
                                broadcastItem.onTransferDone(value1, value2, value3, value4);
                            } else if (decrypt_string.decrypt(new int[]{19035, 52, 53, 31, 52, 44, 53, 55, 52, 58, 63, 29, 50, 53, 50, 40, 51, 62, 63}).equals(methodName)) {
                                broadcastItem.onTransferSuspended(value1, value3, value4);
                            } else if (decrypt_string.decrypt(new int[]{35995, 244, 245, 210, 245, 232, 239, 250, 247, 247, 254, 255}).equals(methodName)) {
                                broadcastItem.onPackageEvent(value3, value4);
                            }
                        } catch (Throwable e) {
                            // The per-item catch logs the method name. Other listeners still get
                            // the event, and finishBroadcast below is still reached.
                            Logger2.e(decrypt_string.decrypt(new int[]{50521, 20, 44, 53, 45, 48, 9, 43, 54, 58, 60, 42, 42}), decrypt_string.decrypt(new int[]{43876, 37, 20, 20, 32, 11, 19, 10, 8, 11, 5, 0, 40, 13, 23, 16, 1, 10, 1, 22, 41, 5, 10, 5, 3, 1, 22, 45, 9, 20, 8, 68, 41, 17, 8, 16, 13, 52, 22, 11, 7, 1, 23, 23, 85, 94, 68}) + methodName + decrypt_string.decrypt(new int[]{30529, 97, 53, 41, 51, 46, 54, 50, 97, 4, 57, 34, 36, 49, 53, 40, 46, 47, 97, 123}), e);
                        }
                    }
                    // Ends the broadcast so that the next dispatch or tear-down on this list can
                    // begin its own.
                    list.finishBroadcast();
                }
            } catch (Throwable e) {
                // The outer catch keeps any failure from escaping to the remote caller of
                // reportDownloadEvent.
                Logger2.e(decrypt_string.decrypt(new int[]{37742, 35, 27, 2, 26, 7, 62, 28, 1, 13, 11, 29, 29}), decrypt_string.decrypt(new int[]{63895, 214, 231, 231, 211, 248, 224, 249, 251, 248, 246, 243, 219, 254, 228, 227, 242, 249, 242, 229, 218, 246, 249, 246, 240, 242, 229, 222, 250, 231, 251, 183, 218, 226, 251, 227, 254, 199, 229, 248, 244, 242, 228, 228, 165, 173, 183}) + methodName + decrypt_string.decrypt(new int[]{6934, 54, 98, 126, 100, 121, 97, 101, 54, 83, 110, 117, 115, 102, 98, 127, 121, 120, 54, 44}), e);
            }
        }
    }
}
