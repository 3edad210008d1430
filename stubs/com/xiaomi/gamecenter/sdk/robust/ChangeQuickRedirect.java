package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the channel SDK's hot-patch hook type (the robust patch system): the field type that patched
 * classes declare. No patch is ever installed in this build.
 */
public interface ChangeQuickRedirect {
}
