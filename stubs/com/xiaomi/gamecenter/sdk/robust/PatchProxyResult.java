package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the channel SDK's hot-patch result: whether a patch took the call, and its result.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
