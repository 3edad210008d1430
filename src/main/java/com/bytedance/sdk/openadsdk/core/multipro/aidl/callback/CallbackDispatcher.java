/*
 * Routes named events to ProcessCallback listeners in other processes, one RemoteCallbackList per
 * string key. register stores a single-callback list under the key. broadcast hands off to
 * dispatchEvent, which works under the same instance lock: it picks or removes the key's list,
 * maps the event string to one of six no-argument callback methods and calls it on each live item.
 * Failures are logged and never thrown. Both register and dispatchEvent hold the instance lock, so
 * a registration cannot overlap a broadcast.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.ProcessCallback;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallbackDispatcher extends AdDataManager.Stub {

    private static volatile CallbackDispatcher instance = null;
    /**
     * Not final, but only ever assigned here; the synchronized wrapper guards single operations,
     * and dispatchEvent's multi-step work relies on the instance lock.
     */
    private static Map<String, RemoteCallbackList<ProcessCallback>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<ProcessCallback>>());

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void register(String key, ProcessCallback processCallback) throws RemoteException {
        RemoteCallbackList<ProcessCallback> remoteCallbackList = new RemoteCallbackList<>();
        remoteCallbackList.register(processCallback);
        callbacks.put(key, remoteCallbackList);
    }

    @Override
    public void broadcast(String key, String event) throws RemoteException {
        dispatchEvent(key, event);
    }

    /**
     * Each constant is called with equals(event), so a null event matches no constant: the list is
     * fetched with get, no method fires and nothing is killed.
     */
    private void dispatchEvent(String key, String event) {
        RemoteCallbackList<ProcessCallback> list;
        synchronized (this) {
            if (callbacks == null) {
                return;
            }
            try {
                String stringdecrypt = decrypt_string.decrypt(new int[]{10835, 33,54,48,42,48,63,54,1,54,32});
                if (stringdecrypt.equals(event)) {
                    // Removing the entry for this event means later broadcasts for the key return
                    // early at the null check below.
                    list = callbacks.remove(key);
                } else {
                    list = callbacks.get(key);
                }
                if (list == null) {
                    return;
                }
                // beginBroadcast must be paired with finishBroadcast, which the inner catch
                // ensures by keeping the loop going after a single callback fails.
                int n = list.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        ProcessCallback processCallback = list.getBroadcastItem(i);
                        if (processCallback == null) {
                            continue;
                        }
                        // Constants are rebuilt on every item, then compared in fixed order; the
                        // first match wins, so a callback gets at most one method call per event.
                        // An unmatched event calls nothing.
                        String stringdecrypt2 = decrypt_string.decrypt(new int[]{26739, 28,29,50,23,32,27,28,4});
                        String stringdecrypt3 = decrypt_string.decrypt(new int[]{22541, 98,99,76,105,78,97,98,126,104});
                        String stringdecrypt4 = decrypt_string.decrypt(new int[]{30532, 43,42,18,45,32,33,43,7,43,41,52,40,33,48,33});
                        String stringdecrypt5 = decrypt_string.decrypt(new int[]{6507, 4,5,56,0,2,27,27,14,15,61,2,15,14,4});
                        String stringdecrypt6 = decrypt_string.decrypt(new int[]{31087, 0, 1, 46, 11, 57, 6, 11, 10, 0, 45, 14, 29, 44, 3, 6, 12, 4});
                        String stringdecrypt7 = decrypt_string.decrypt(new int[]{25214, 12, 27, 29, 7, 29, 18, 27, 44, 27, 13});
                        if (stringdecrypt2.equals(event)) {
                            processCallback.onFirstEvent();
                        } else if (stringdecrypt3.equals(event)) {
                            processCallback.onSecondEvent();
                        } else if (stringdecrypt4.equals(event)) {
                            processCallback.onThirdEvent();
                        } else if (stringdecrypt5.equals(event)) {
                            processCallback.onFourthEvent();
                        } else if (stringdecrypt6.equals(event)) {
                            processCallback.onFifthEvent();
                        } else if (stringdecrypt7.equals(event)) {
                            processCallback.onSixthEvent();
                        }
                    } catch (Throwable e) {
                        // A failure from one callback is logged with the event text, and the loop
                        // continues with the next item.
                        Logger2.e(decrypt_string.decrypt(new int[]{44388, 41,17,8,16,13,52,22,11,7,1,23,23}), decrypt_string.decrypt(new int[]{16531, 245, 230, 255, 255, 192, 240, 225, 246, 246, 253, 161, 179, 254, 246, 231, 251, 252, 247, 179}) + event + decrypt_string.decrypt(new int[]{60660, 212, 128, 156, 134, 155, 131, 135, 212, 177, 140, 151, 145, 132, 128, 157, 155, 154, 212, 206}), e);
                    }
                }
                list.finishBroadcast();
                // Killing after finishBroadcast lets the callbacks receive this event before the
                // list is torn down.
                String stringdecrypt2 = decrypt_string.decrypt(new int[]{3020, 190,169,175,181,175,160,169,158,169,191});
                if (stringdecrypt2.equals(event)) {
                    list.kill();
                }
            } catch (Throwable e) {
                // Covers failures outside the per-item try, such as map access or beginBroadcast;
                // the method logs and returns.
                Logger2.e(decrypt_string.decrypt(new int[]{51681, 172, 148, 141, 149, 136, 177, 147, 142, 130, 132, 146, 146}), decrypt_string.decrypt(new int[]{33667, 229, 246, 239, 239, 208, 224, 241, 230, 230, 237, 178, 163, 238, 230, 247, 235, 236, 231, 163}) + event + decrypt_string.decrypt(new int[]{23034, 218, 142, 146, 136, 149, 141, 137, 218, 191, 130, 153, 159, 138, 142, 147, 149, 148, 218, 192}), e);
            }
        }
    }

}
