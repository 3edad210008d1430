// Stand-in for the analytics SDK's configuration entry (com.umeng.commonsdk.UMConfigure), an outside
// service. Only the members the project calls are here; init hands on to the SDK modules that the
// project holds: the log upload base (com.efs.sdk), started with the app's package as its id, and the
// crash SDK (com.uc.crashsdk) with its default settings. preInit, the log switch and the user's policy
// answer are kept as they are given. getOaid: no device OAID service stands behind it, so it answers
// at once with no OAID (null).
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.uc.crashsdk.CrashSdk;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String preInitChannel;
    public static String preInitAppKey;
    public static boolean logEnabled;
    public static Boolean policyGranted;

    public static void preInit(Context context, String channel, String appKey) {
        preInitChannel = channel;
        preInitAppKey = appKey;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        ControllerCenter.init(context, context.getPackageName(), pushSecret);
        CrashSdk.init(context, new CustomInfo(), new VersionInfo(), null);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
