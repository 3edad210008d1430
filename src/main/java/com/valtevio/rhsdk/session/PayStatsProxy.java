/*
 * Wraps a single StateListener plugin, passing status events and method-support queries through to
 * it. initDelegate has to be called before either does anything: with no delegate, isDelegateReady
 * logs and returns false, so reportEvent drops the event and supportsMethod yields false.
 */
package com.valtevio.rhsdk.session;

import com.common.decrypt_string;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.netsdk.StateListener;

public class PayStatsProxy {

    private static PayStatsProxy instance;

    private StateListener delegate;

    private PayStatsProxy() {
    }

    /**
     * Null means initDelegate was never called or the loader gave back null.
     */
    private boolean isDelegateReady() {
        if (delegate == null) {
            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{9967 , 187 , 135 , 138 , 207 , 139 , 128 , 152 , 129 , 131 , 128 , 142 , 139 , 207 , 159 , 131 , 154 , 136 , 134 , 129 , 207 , 134 , 156 , 207 , 129 , 128 , 155 , 207 , 134 , 129 , 134 , 155 , 138 , 139 , 207 , 128 , 157 , 207 , 134 , 129 , 134 , 155 , 138 , 139 , 207 , 137 , 142 , 134 , 131 , 138 , 139 , 193}));
            return false;
        }
        return true;
    }

    public static PayStatsProxy getInstance() {
        if (instance == null) {
            instance = new PayStatsProxy();
        }
        return instance;
    }

    public void initDelegate() {
        // Replaces the previous delegate with whatever the loader returns; the cast throws
        // ClassCastException if it is not a StateListener.
        delegate = (StateListener) PluginLoader.getInstance().createPlugin(6);
    }

    public void reportEvent(String eventName, boolean success, boolean pull) {
        if (isDelegateReady()) {
            delegate.onStatusChanged(eventName, success, pull);
        }
        // Written after every call, even when the event was dropped.
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{29482 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 115 , 110 , 110 , 69 , 93 , 68 , 70 , 69 , 75 , 78 , 10 , 78 , 69 , 93 , 68 , 70 , 69 , 75 , 78 , 2 , 3 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7 , 7}));
    }

    public boolean supportsMethod(String method) {
        if (isDelegateReady()) {
            return delegate.isSupportMethod(method);
        }
        return false;
    }
}
