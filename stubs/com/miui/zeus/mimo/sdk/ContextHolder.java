// Stand-in for the Mimo ad SDK's context holder (com.miui.zeus.mimo.sdk.ContextHolder), part of an ad SDK not
// rebuilt: the context the SDK's init keeps (none until a host sets it).
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class ContextHolder {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
