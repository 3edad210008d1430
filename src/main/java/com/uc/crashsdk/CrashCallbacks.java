/*
 * Holds one client object plus four capped lists of Bundle callbacks, and forwards crash events to
 * them: generated logs, pre-upload log handling, restarts, stats and callback-info queries. Each
 * add method creates its list lazily under callbackLock, then appends under the list's own monitor
 * and refuses once the cap is reached. Each notify method calls the client first, if one is set.
 * It then walks the matching list while holding that list's monitor. Each callback gets its own
 * new Bundle, so one callback's changes to it are never seen by the next.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.common.decrypt_string;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.util.FileUtils;
import com.uc.crashsdk.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Registered crash client and callbacks, notified about generated logs,
    restarts and crash stats. */
public final class CrashCallbacks {
    
    /**
     * Single slot: setClient replaces any earlier client, and null turns off every client
     * notification below.
     */
    private static ICrashClient client;
    
    /**
     * Volatile so the double-checked lazy creation publishes a fully built list. Each list stays
     * null until its first add, and the notify methods skip a null list.
     */
    private static volatile List<ValueCallback<Bundle>> clientLogCallbacks;
    private static volatile List<ValueCallback<Bundle>> restartCallbacks;
    private static volatile List<ValueCallback<Bundle>> statsCallbacks;
    private static volatile List<ValueCallback<Bundle>> logCallbacks;
    
    /**
     * Per-list cap: with 3, the fourth add to the same list returns false and the callback is not
     * stored.
     */
    private static int maxCallbacks = 3;
    
    /**
     * Guards only the creation of the lists; adding and iterating lock the list object itself.
     */
    private static final Object callbackLock = new Object();
    
    public static void setClient(ICrashClient iClient) {
        client = iClient;
    }
    
    public static boolean addClientLogCallback(ValueCallback<Bundle> callback) {
        // Initialize the list lazily using double-checked locking.
        if (clientLogCallbacks == null) {
            synchronized (callbackLock) {
                if (clientLogCallbacks == null) {
                    clientLogCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        // Locks the same monitor that the notify methods hold while iterating, so an add cannot
        // change the list during a loop.
        synchronized (clientLogCallbacks) {
            // The size check and the add share one lock, so concurrent adds cannot push the list
            // past maxCallbacks.
            if (clientLogCallbacks.size() >= maxCallbacks) {
                return false;
            }
            clientLogCallbacks.add(callback);
        }
        return true;
    }

    /**
     * Same scheme as addClientLogCallback; callbacks stored here receive the bundles from
     * notifyCrashRestarting.
     */
    public static boolean addRestartCallback(ValueCallback<Bundle> callback) {
        // Initialize the list lazily using double-checked locking.
        if (restartCallbacks == null) {
            synchronized (callbackLock) {
                if (restartCallbacks == null) {
                    restartCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (restartCallbacks) {
            if (restartCallbacks.size() >= maxCallbacks) {
                return false;
            }
            restartCallbacks.add(callback);
        }
        return true;
    }

    /**
     * Same scheme; callbacks stored here receive the stats bundles from notifyCrashStats.
     */
    public static boolean addStatsCallback(ValueCallback<Bundle> callback) {
        // Initialize the list lazily using double-checked locking.
        if (statsCallbacks == null) {
            synchronized (callbackLock) {
                if (statsCallbacks == null) {
                    statsCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (statsCallbacks) {
            if (statsCallbacks.size() >= maxCallbacks) {
                return false;
            }
            statsCallbacks.add(callback);
        }
        return true;
    }

    /**
     * Same scheme; callbacks stored here receive main-process log bundles from notifyLogGenerated.
     */
    public static boolean addLogCallback(ValueCallback<Bundle> callback) {
        // Initialize the list lazily using double-checked locking.
        if (logCallbacks == null) {
            synchronized (callbackLock) {
                if (logCallbacks == null) {
                    logCallbacks = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (logCallbacks) {
            if (logCallbacks.size() >= maxCallbacks) {
                return false;
            }
            logCallbacks.add(callback);
        }
        return true;
    }

    /** Log file and extra info; processName decides between the main-process
        and the client-process notifications. */
    public static void notifyLogGenerated(String logPath, String processName, String extraInfo) {
        // A blank path is rejected with an error log before the client or any callback is
        // notified.
        if (FileUtils.isBlank(logPath)) {
            LogUtil.logError(decrypt_string.decrypt(new int[]{3260, 223, 206, 221, 207, 212, 207, 216, 215}), decrypt_string.decrypt(new int[]{42252, 99, 98, 64, 99, 107, 75, 105, 98, 105, 126, 109, 120, 105, 104, 44, 106, 101, 96, 105, 44, 98, 109, 97, 105, 44, 101, 127, 44, 98, 121, 96, 96, 45}), null);
            return;
        }
        
        // A null processName makes equals return false, so it takes the client-process branch.
        boolean isMainProcess = CrashEnvironment.getProcessName().equals(processName);
        
        // A Throwable from the client is logged and swallowed, so the callbacks below still run.
        if (client != null) {
            try {
                if (isMainProcess) {
                    client.onLogGenerated(new File(logPath), extraInfo);
                } else {
                    client.onClientProcessLogGenerated(processName, new File(logPath), extraInfo);
                }
            } catch (Throwable e) {
                FileUtils.logQuietly(e);
            }
        }
        
        // Main-process logs go to logCallbacks and other processes' logs go to clientLogCallbacks.
        // Reading the field once into a local keeps the lock and the loop on the same list.
        List<ValueCallback<Bundle>> callbacks = logCallbacks;
        if (!isMainProcess) {
            callbacks = clientLogCallbacks;
        }
        if (callbacks != null) {
            synchronized (callbacks) {
                for (ValueCallback<Bundle> callback : callbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(decrypt_string.decrypt(new int[]{58588, 186, 181, 176, 185, 140, 189, 168, 180, 146, 189, 177, 185}), logPath);
                        // The process name is added only for client-process logs; main-process
                        // bundles carry just the path and the extra info.
                        if (!isMainProcess) {
                            bundle.putString(decrypt_string.decrypt(new int[]{59946, 90, 88, 69, 73, 79, 89, 89, 100, 75, 71, 79}), processName);
                        }
                        bundle.putString(decrypt_string.decrypt(new int[]{10862, 2, 1, 9, 58, 23, 30, 11}), extraInfo);
                        callback.onReceiveValue(bundle);
                    } catch (Throwable e) {
                        FileUtils.logQuietly(e);
                    }
                }
            }
        }
    }
    
    /**
     * Returns whatever the client's onBeforeUploadLog returns. Without a client, or when that call
     * throws, the original logFile is returned.
     */
    public static File processLogBeforeUpload(File logFile) {
        File fileToUpload = logFile;
        if (client != null) {
            try {
                fileToUpload = client.onBeforeUploadLog(logFile);
            } catch (Throwable e) {
                FileUtils.logQuietly(e);
            }
        }
        return fileToUpload;
    }
    
    /**
     * The client is told first, then each restart callback gets a bundle with the single boolean
     * flag.
     */
    public static void notifyCrashRestarting(boolean isPreInitDone) {
        if (client != null) {
            try {
                client.onCrashRestarting(isPreInitDone);
            } catch (Throwable e) {
                FileUtils.logQuietly(e);
            }
        }
        if (restartCallbacks != null) {
            synchronized (restartCallbacks) {
                for (ValueCallback<Bundle> callback : restartCallbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(decrypt_string.decrypt(new int[]{30378, 195, 217, 224, 203, 220, 203}), isPreInitDone);
                        callback.onReceiveValue(bundle);
                    } catch (Throwable e) {
                        FileUtils.logQuietly(e);
                    }
                }
            }
        }
    }

    public static void notifyCrashStats(String statsName, int sum, int count) {
        if (client != null) {
            client.onAddCrashStats(statsName, sum, count);
        }
        // Each stats callback gets a bundle holding the name, sum and count. A Throwable from one
        // callback is logged and the loop moves on.
        if (statsCallbacks != null) {
            synchronized (statsCallbacks) {
                for (ValueCallback<Bundle> callback : statsCallbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(decrypt_string.decrypt(new int[]{39525, 21, 23, 10, 6, 0, 22, 22, 43, 4, 8, 0}), statsName);
                        bundle.putInt(decrypt_string.decrypt(new int[]{39651, 136, 134, 154}), sum);
                        bundle.putInt(decrypt_string.decrypt(new int[]{64832, 35, 47, 53, 46, 52}), count);
                        callback.onReceiveValue(bundle);
                    } catch (Throwable e) {
                        FileUtils.logQuietly(e);
                    }
                }
            }
        }
    }

    /**
     * Delegates the query to the client. Without a client, a fixed string is returned instead.
     */
    public static String getCallbackInfo(String infoType, boolean duplicateUpload) {
        if (client != null) {
            return client.onGetCallbackInfo(infoType, duplicateUpload);
        }
        return decrypt_string.decrypt(new int[]{43457});
    }

}
