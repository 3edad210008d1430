package com.bytedance.sdk.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the system-dialogs-closed broadcast and tells the listener when its reason is the
 * home key (pressed) or the recent-apps key (long press).
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    public interface HomeListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private volatile HomeListener listener;

    public void setHomeListener(HomeListener homeListener) {
        listener = homeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HomeListener current = listener;
        if (current == null || intent == null) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            current.onHomePressed();
        } else if ("recentapps".equals(reason)) {
            current.onHomeLongPressed();
        }
    }
}
