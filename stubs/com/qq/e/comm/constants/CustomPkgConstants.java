// Stand-in for the Tencent ad SDK's per-build constants (com.qq.e.comm.constants.CustomPkgConstants): the asset
// plugin is stored without an XOR key (empty).
package com.qq.e.comm.constants;

public class CustomPkgConstants {
    public static String getAssetPluginXorKey() {
        return "";
    }
}
