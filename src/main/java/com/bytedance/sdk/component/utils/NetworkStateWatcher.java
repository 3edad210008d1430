/*
 * Keeps one process-wide listener list and one connectivity receiver. register adds a listener
 * and, on the first call that has a context, creates and registers the receiver. On each broadcast
 * the receiver reads the network type once and gives it to every listener, with connected true
 * unless that type is NONE.
 */
package com.bytedance.sdk.component.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners of each connectivity change, with the NetworkUtils code of the new state.
 */
public class NetworkStateWatcher {
    public interface Listener {
        void onNetworkChanged(Context context, Intent intent, boolean connected, int networkType);
    }

    /**
     * CopyOnWriteArrayList lets onReceive iterate while register adds listeners, without locking;
     * addIfAbsent keeps a listener from being called twice per broadcast.
     */
    private static final CopyOnWriteArrayList<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;

    /**
     * Adds the listener; the first call registers the receiver with the application context.
     */
    public static synchronized void register(Listener listener, Context context) {
        if (listener != null) {
            LISTENERS.addIfAbsent(listener);
        }
        // A null context still adds the listener but leaves the receiver unset, so a later call
        // with a context registers it.
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                int type = NetworkUtils.getNetworkType(ctx);
                for (Listener each : LISTENERS) {
                    each.onNetworkChanged(ctx, intent, type != NetworkUtils.NONE, type);
                }
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
