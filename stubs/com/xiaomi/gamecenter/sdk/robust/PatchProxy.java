package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the channel SDK's hot-patch dispatcher. No patch system runs in this build, so no call is
 * ever taken by a patch: the original method body always runs.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
