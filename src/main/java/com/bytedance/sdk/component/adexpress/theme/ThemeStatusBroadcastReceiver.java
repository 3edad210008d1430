package com.bytedance.sdk.component.adexpress.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The host's receiver of theme (day/night) changes, handed to each express render. The dynamic
 * render only keeps it on its root view; no theme listener of the WebView render is in the build.
 */
public class ThemeStatusBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
