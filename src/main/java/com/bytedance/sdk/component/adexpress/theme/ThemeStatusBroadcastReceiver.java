package com.bytedance.sdk.component.adexpress.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's receiver of theme (day/night) changes, handed to each express render: it tells the
 * renders registered with it (held weakly) of each broadcast it receives.
 */
public class ThemeStatusBroadcastReceiver extends BroadcastReceiver {
    private final List<WeakReference<ThemeListener>> listeners = new CopyOnWriteArrayList<>();

    public void register(ThemeListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (WeakReference<ThemeListener> reference : listeners) {
            ThemeListener listener = reference.get();
            if (listener == null) {
                listeners.remove(reference);
            } else {
                listener.onThemeChanged();
            }
        }
    }
}
