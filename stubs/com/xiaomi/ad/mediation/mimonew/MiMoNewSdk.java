// Stand-in for the mediation ad SDK's entry (an ad service, not rebuilt): its init starts the ad SDK it hosts
// (com.bytedance.sdk.openadsdk.core.AppHandler.init, with the app id, app token and debug switch it is given) and the analytics
// tracker it hosts, for that app id, and answers success; without an app id the ad SDK's init fails and it answers a
// failure. Template ads load only after a successful init.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.onetrack.OneTrack;

public class MiMoNewSdk {
    /** The init's answer when no app id is given. */
    public static final int ERROR_NO_APP_ID = 1;

    private static boolean initialized;

    public static void init(Context context, String appId, String appToken, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (!AppHandler.init(context, new AdConfig(appId, appToken, config.isDebug()))) {
            initialized = false;
            listener.onFailed(ERROR_NO_APP_ID);
            return;
        }
        OneTrack.init(context, appId);
        initialized = true;
        listener.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
