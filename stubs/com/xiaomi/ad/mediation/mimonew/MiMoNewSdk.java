// Stand-in for the mediation ad SDK's entry (an ad service, not rebuilt): its init starts the
// analytics tracker that the SDK hosts, for the app id it is given, and answers success.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.onetrack.OneTrack;

public class MiMoNewSdk {

    public static void init(Context context, String appId, String appToken, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        OneTrack.init(context, appId);
        listener.onSuccess();
    }
}
