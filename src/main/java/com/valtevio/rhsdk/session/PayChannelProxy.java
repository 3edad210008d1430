/*
 * Holds one PayListener plugin and forwards payment-method queries and order results to it.
 * initChannel must run first; until then isChannelReady logs and reports false, so supportsMethod
 * answers false and submitOrder skips the forward.
 */
package com.valtevio.rhsdk.session;

import com.common.decrypt_string;
import com.valtevio.netsdk.PayListener;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.netsdk.SdkParams;

public class PayChannelProxy {

    private static PayChannelProxy instance;

    private PayListener channel;

    private PayChannelProxy() {
    }

    /**
     * Shared guard for both public calls: a null channel means initChannel has not run or the
     * loader returned null.
     */
    private boolean isChannelReady() {
        if (channel == null) {
            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{55818 , 94 , 98 , 111 , 42 , 121 , 98 , 107 , 120 , 111 , 42 , 122 , 102 , 127 , 109 , 99 , 100 , 42 , 99 , 121 , 42 , 100 , 101 , 126 , 42 , 99 , 100 , 99 , 126 , 111 , 110 , 42 , 101 , 120 , 42 , 99 , 100 , 99 , 126 , 111 , 110 , 42 , 108 , 107 , 99 , 102 , 111 , 110 , 36}));
            return false;
        }
        return true;
    }

    public static PayChannelProxy getInstance() {
        if (instance == null) {
            instance = new PayChannelProxy();
        }
        return instance;
    }

    public boolean supportsMethod(String method) {
        if (isChannelReady()) {
            return channel.isSupportMethod(method);
        }
        return false;
    }

    public void initChannel() {
        // Replaces any earlier channel; the cast throws ClassCastException if the loaded plugin is
        // not a PayListener.
        channel = (PayListener) PluginLoader.getInstance().createPlugin(4);
    }

    public void submitOrder(SdkParams params) {
        if (isChannelReady()) {
            channel.notifyResult(params);
        }
        // Logged after the forward whether or not the channel was ready.
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{27849 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 144 , 141 , 154 , 161 , 168 , 187 , 172 , 233 , 186 , 161 , 168 , 187 , 172 , 225 , 224 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 228 , 228}));
    }
}
