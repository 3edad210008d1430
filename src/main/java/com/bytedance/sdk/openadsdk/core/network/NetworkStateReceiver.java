/*
 * Watches connectivity broadcasts while registered and passes each change's network type to the
 * current listener. A flag makes repeated register or unregister calls no-ops. The listener can be
 * replaced or cleared at any time.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.sdk.component.utils.NetworkUtils;

/**
 * Watches the connectivity while it is registered and tells its listener the network's type
 * (NetworkUtils' code) on each change.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private final Context context;
    private NetworkStateListener listener;
    /**
     * Tracks registration, since Android throws when unregistering a receiver that is not
     * registered.
     */
    private boolean registered;

    public NetworkStateReceiver(Context context) {
        this.context = context;
    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    /** The network's type now. */
    public int getNetworkType() {
        return NetworkUtils.getNetworkType(context);
    }

    public void registerReceiver() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregisterReceiver() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Copied once, so a concurrent setListener(null) between the check and the call cannot
        // cause a null dereference.
        NetworkStateListener current = listener;
        if (current != null) {
            // Queries the type afresh instead of reading it from the intent.
            current.onNetworkChanged(getNetworkType());
        }
    }
}
