// Stand-in for the Tencent ad SDK's plugin signature constant (com.qq.e.comm.constants.Sig): no plugin is bundled,
// so there is no signature.
package com.qq.e.comm.constants;

public class Sig {
    public static final String ASSET_PLUGIN_SIG = null;
}
