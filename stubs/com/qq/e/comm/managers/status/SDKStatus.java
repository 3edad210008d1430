// Stand-in for the Tencent ad SDK's version facts (com.qq.e.comm.managers.status.SDKStatus), an ad SDK not rebuilt:
// the version of this stand-in SDK and of the plugin built into it (none, 0).
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        return "0";
    }

    public static int getBuildInPluginVersion() {
        return 0;
    }
}
