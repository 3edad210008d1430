/*
 * Runs the Umeng pre-initialization when the application is created and does nothing in its other
 * lifecycle callbacks. onCreate writes a debug log line, then has UmengAnalytics load its config
 * from the channel proxy before the policy flag, channel and app key are read.
 */
package com.valtevio.netsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.commonsdk.UMConfigure;

public class UMengApplication implements ApplicationLifecycle {
    @Override
    public void onTerminate() {
    }

    @Override
    public void onCreate() {
        String sdkName = decrypt_string.decrypt(new int[]{28875, 146, 143, 152, 143, 128});
        String logMsg = decrypt_string.decrypt(new int[]{28306, 199, 223, 247, 252, 245, 211, 226, 226, 254, 251, 241, 243, 230, 251, 253, 252, 178, 191, 191, 172, 178, 253, 252, 194, 224, 253, 234, 235, 209, 224, 247, 243, 230, 247});

        try {
            Log.d(sdkName, logMsg);
            UmengAnalytics.getInstance().loadConfig(RhSdkManager.getInstance().getChannelProxyInstance());
            // Logging is enabled only when the policy flag is true; preInit receives the
            // Application, not an Activity.
            UMConfigure.setLogEnabled(UmengAnalytics.getInstance().isPolicyGranted());
            UMConfigure.preInit(RhSdkManager.getInstance().getApplication(), UmengAnalytics.getInstance().getUmengChannel(), UmengAnalytics.getInstance().getUmengAppKey());
        } catch (Exception e) {
            // 初始化失败时忽略
        }

    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
