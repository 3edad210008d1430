/*
 * Tracks connectivity through ConnectivityManager. It classifies the active network and obtains a
 * cellular network with internet capability for callers, caching that network between requests.
 * getInstance shares one instance. requestNetwork registers a NetworkCallback whose onAvailable
 * and onLost update activeNetwork and lost, and the next requestNetwork reads both to decide
 * whether the cache can be reused. When the manager could not be obtained, getNetworkType returns
 * 0, requestNetwork reports null and unregisterCallback does nothing.
 */
package com.bytedance.sdk.openadsdk.core.netsec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public class NetworkMonitor {
    /**
     * Set by onLost and cleared only after a listener accepts a new network in onAvailable. While
     * it is true, the cached network is not reused.
     */
    private boolean lost;
    /**
     * The network last delivered by onAvailable. It is null before the first callback, after a
     * successful unregisterCallback, or after a listener threw.
     */
    private Network activeNetwork;
    private ConnectivityManager.NetworkCallback networkCallback;

    private ConnectivityManager connectivityManager;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile NetworkMonitor instance = null;

    /**
     * A failed lookup, including a null context, only prints the stack trace and leaves
     * connectivityManager null.
     */
    private NetworkMonitor(Context context) {
        String serviceName = decrypt_string.decrypt(new int[]{48506, 25, 21, 20, 20, 31, 25, 14, 19, 12, 19, 14, 3});
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(serviceName);
            this.connectivityManager = manager;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The cached network and callback are cleared only when unregistering succeeds; if it throws,
     * both stay as they were.
     */
    public synchronized void unregisterCallback() {
        if (this.connectivityManager == null || this.networkCallback == null) {
            return;
        }

        try {
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            this.networkCallback = null;
            this.activeNetwork = null;
        } catch (Exception ignored) {

        }
    }

    /**
     * Only the first call's context is used and later contexts are ignored. An instance whose
     * manager lookup failed is kept, and no later call retries the lookup.
     */
    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context);
                }
            }
        }
        return instance;
    }

    // Reads a hidden boolean flag of ConnectivityManager via reflection.
    private static boolean readHiddenFlag(ConnectivityManager manager) {
        String methodName = decrypt_string.decrypt(new int[]{23209, 206, 204, 221, 228, 198, 203, 192, 197, 204, 237, 200, 221, 200, 236, 199, 200, 203, 197, 204, 205});
        try {
            // Any reflection failure, or a null result that fails unboxing, lands in the catch and
            // gives false, so getNetworkType then reports plain wifi.
            Method method = ConnectivityManager.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        } catch (Exception ignored) {
            return false;
        }
    }

    // 0 = none, 1 = wifi, 2 = cellular, 3 = wifi with the hidden flag set, 4 = vpn, 5 = other
    public int getNetworkType() {
        NetworkInfo activeNetworkInfo;
        try {
            ConnectivityManager manager = this.connectivityManager;
            activeNetworkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
            // A missing or unavailable active network skips to the final return of 0.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                // API 23 and later classify by NetworkCapabilities; older releases use the legacy
                // network type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network activeNetwork = this.connectivityManager.getActiveNetwork();
                    if (activeNetwork == null) {
                        return 0;
                    }
                    NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities == null) {
                        return 0;
                    }
                    // Transports 4, 0 and 1 are VPN, cellular and wifi. VPN is tested first, so
                    // wifi under a VPN gives 4. Wifi with the hidden flag gives 3, plain wifi 1,
                    // cellular only 2, and an available network with none of these, such as
                    // ethernet, falls through to 5.
                    boolean hasTransport = networkCapabilities.hasTransport(4);
                    boolean hasTransport2 = networkCapabilities.hasTransport(0);
                    boolean hasTransport3 = networkCapabilities.hasTransport(1);
                    if (hasTransport) {
                        return 4;
                    }
                    if (readHiddenFlag(this.connectivityManager) && hasTransport3) {
                        return 3;
                    }
                    if (hasTransport3) {
                        return 1;
                    }
                    if (hasTransport2) {
                        return 2;
                    }
                } else {
                    // Type 1 is TYPE_WIFI and 0 is TYPE_MOBILE. This path cannot report a VPN.
                    int type = activeNetworkInfo.getType();
                    if (type == 1) {
                        return readHiddenFlag(this.connectivityManager) ? 3 : 1;
                    } else {
                        if (type == 0) {
                            return 2;
                        }
                    }
                }
                return 5;
            }
        } catch (Exception ignored) {

        }
        // Reached for an absent or unavailable network and for any exception thrown above.
        return 0;
    }

    public void requestNetwork(final NetworkListener networkListener) {
        if (this.connectivityManager == null) {
            networkListener.onNetworkChanged(null);
            return;
        }
        Network network = this.activeNetwork;
        // The cached network is handed back synchronously only if onLost has not fired and the
        // system still reports it available.
        if (network != null && !this.lost) {
            NetworkInfo networkInfo = this.connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isAvailable()) {
                networkListener.onNetworkChanged(this.activeNetwork);
                return;
            }
        }
        // The old callback is unregistered before a new one replaces it. If unregistering throws,
        // the field is nulled; either way it is overwritten below.
        if (this.networkCallback != null) {
            try {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (Exception ignored) {
                this.networkCallback = null;
            }
        }
        // Only a cellular transport with internet capability satisfies the request. onAvailable
        // may fire later on the system's callback thread, so the listener can be called
        // asynchronously.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        this.networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    // The network is stored before the listener runs. If the listener throws, the
                    // cache is cleared, the listener is called again with null, and lost keeps its
                    // previous value.
                    NetworkMonitor.this.activeNetwork = network;
                    networkListener.onNetworkChanged(network);
                    NetworkMonitor.this.lost = false;
                } catch (Exception ignored) {
                    NetworkMonitor.this.activeNetwork = null;
                    networkListener.onNetworkChanged(null);
                }
            }

            @Override
            public void onLost(Network network) {
                // The cached network is not cleared here; the next requestNetwork sees lost and
                // requests again.
                NetworkMonitor.this.lost = true;
            }
        };

        try {
            // If registration throws, the listener is told null right away and the callback stays
            // stored for the next requestNetwork to unregister.
            this.connectivityManager.requestNetwork(request, this.networkCallback);
        } catch (Exception ignored) {
            networkListener.onNetworkChanged(null);
        }
    }

    public interface NetworkListener {
        void onNetworkChanged(Network network);
    }
}
