/*
 * Supplies the device position through one shared, lazily created instance that wraps the system
 * LocationManager. A caller hands a LocationCallback to requestLocation: a cached fix from
 * getLastLocation is returned at once, otherwise up to three provider listeners are registered,
 * and the fix they report goes through deliverLocation and MainThread2.post to the callback, after
 * which all listeners are removed. Most methods first ask PatchProxy.proxy with the shared
 * changeQuickRedirect and return its result instead of running their body when isSupported is set.
 * Lookup and registration failures or missing permissions become null or false instead of
 * exceptions.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.codec.XorCodec;

/**
 * 定位提供者 - 统一管理定位请求，避免重复注册
 */
@SuppressLint("MissingPermission")
public final class LocationProvider {

    /**
     * Passed by the methods of this class to PatchProxy.proxy, together with a per-method id
     * number from 1887 to 1895.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by getInstance on first use and never cleared here.
     */
    private static LocationProvider instance;
    /**
     * Can be null if getSystemService returned null; ensureLocationManager repeats the lookup
     * before each use.
     */
    private LocationManager locationManager;
    /**
     * The most recent callback given to requestLocation and never cleared; deliverLocation reads
     * it only when its Runnable runs, so a newer request redirects a pending fix to the newer
     * callback.
     */
    private LocationCallback callback;

    /**
     * Receives a MimoLocation holding latitude and longitude, or null when no position is
     * available or no listener could be registered.
     */
    public interface LocationCallback {
        void onLocationResult(MimoLocation location);
    }

    /**
     * Looks up the LocationManager service once; if that yields null, ensureLocationManager
     * retries the lookup later.
     */
    private LocationProvider() {
        locationManager = (LocationManager) ContextHolder.getContext().getSystemService(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})));
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check under the
     * class lock stops two threads that both saw null from each creating an instance.
     */
    public static LocationProvider getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1887, new Class[0], LocationProvider.class);
        if (result.isSupported) {
            return (LocationProvider) result.result;
        }
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    instance = new LocationProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 获取最近一次已知位置，无权限或无结果时返回 null
     */
    public MimoLocation getLastLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0], MimoLocation.class);
        if (result.isSupported) {
            return (MimoLocation) result.result;
        }
        try {
            if (!ensureLocationManager()) {
                return null;
            }

            // Continues only if at least one of the two permissions is granted; with both missing
            // the providers are never queried.
            if (!hasPermission(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{}))) && !hasPermission(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})))) {
                return null;
            }

            // 依次从已启用的定位提供者获取缓存位置
            Location location = null;
            // getProviders(true) lists only enabled providers, and the first one with a non-null
            // cached fix wins: for enabled providers A and B where only B has a fix, B's position
            // is returned.
            for (String provider : locationManager.getProviders(true)) {
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            }
            if (location == null) {
                return null;
            }

            return new MimoLocation(location.getLatitude(), location.getLongitude());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 请求定位 - 如果有缓存立即返回，否则注册监听器
     */
    public void requestLocation(@NonNull LocationCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1888, new Class[]{LocationCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before anything else so that fixes delivered later by the listeners reach this
        // callback.
        this.callback = callback;

        MimoLocation cached = getLastLocation();
        if (cached != null) {
            // A cached fix is delivered synchronously on the caller's thread and no listener is
            // registered.
            this.callback.onLocationResult(cached);
            return;
        }

        if (!startLocationUpdates()) {
            // When no provider could be registered the caller still gets an answer, null,
            // synchronously.
            this.callback.onLocationResult(null);
        }
    }

    /**
     * Returns true if at least one of the three listeners was registered.
     */
    private boolean startLocationUpdates() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1891, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!ensureLocationManager()) {
            return false;
        }

        // 清理旧的监听器（如果存在）
        unregisterListeners();

        // Listeners from an earlier request were removed just above, so repeated requests do not
        // stack registrations.
        try {
            boolean started = false;
            boolean firstProviderEnabled = locationManager.isProviderEnabled(XorCodec.xorDecrypt(new byte[]{88, 81, 16, 20, 11, 19, 91}, decrypt_string.decrypt(new int[]{})));
            // The first provider is used with either of two permissions; the two providers below
            // need one specific permission.
            if (firstProviderEnabled && (hasPermission(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})))
                    || hasPermission(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{}))))) {
                // Updates are asked for at most every 1000 ms and only after 100 metres of
                // movement; this overload delivers on the calling thread's Looper, so calling from
                // a thread without one throws, and the catch turns that into false.
                locationManager.requestLocationUpdates(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})), 1000L, 100f, firstProviderListener);
                started = true;
            }

            if (hasPermission(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})))) {
                if (locationManager.isProviderEnabled(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})))) {
                    locationManager.requestLocationUpdates(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})), 1000L, 100f, secondProviderListener);
                    started = true;
                }

                if (locationManager.isProviderEnabled(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})))) {
                    locationManager.requestLocationUpdates(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})), 1000L, 100f, thirdProviderListener);
                    started = true;
                }
            }

            // True as soon as any one of the three registrations went through.
            return started;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 清理所有监听器
     */
    private void unregisterListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a manager nothing could have been registered, so there is nothing to remove.
        if (locationManager == null) {
            return;
        }
        // All three are removed regardless of which were registered; removeListener swallows any
        // exception, so one failure does not stop the others.
        removeListener(firstProviderListener);
        removeListener(secondProviderListener);
        removeListener(thirdProviderListener);
    }

    /**
     * 传递定位结果
     */
    private void deliverLocation(Location location) {
        if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1890, new Class[]{Location.class}, Void.TYPE).isSupported) {
            return;
        }
        // The result is handed to MainThread2.post instead of being delivered here, so the
        // callback runs from that Runnable rather than inside the LocationManager callback.
        MainThread2.post(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1901, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A null location is passed on as null; otherwise only latitude and longitude are
                // kept in the MimoLocation.
                if (LocationProvider.this.callback != null) {
                    if (location == null) {
                        LocationProvider.this.callback.onLocationResult(null);
                    } else {
                        LocationProvider.this.callback.onLocationResult(new MimoLocation(location.getLatitude(), location.getLongitude()));
                    }
                }
                // Runs after the callback, so updates stop once a fix has been delivered and
                // another fix needs a new requestLocation.
                unregisterListeners(); // 获取到定位后停止监听
            }
        });
    }

    /**
     * 第一个定位提供者的监听器
     */
    private final LocationListener firstProviderListener = new LocationListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1898, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only location changes are forwarded; the status and enable/disable callbacks below
            // do nothing.
            deliverLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 第二个定位提供者的监听器
     */
    private final LocationListener secondProviderListener = new LocationListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1899, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            // Forwards to the same deliverLocation as the first listener, so whichever provider
            // reports first triggers delivery.
            deliverLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 第三个定位提供者的监听器
     */
    private final LocationListener thirdProviderListener = new LocationListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLocationChanged(Location location) {
            if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 1900, new Class[]{Location.class}, Void.TYPE).isSupported) {
                return;
            }
            // Same forwarding as the other two listeners; its removal happens in
            // unregisterListeners along with theirs.
            deliverLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private boolean ensureLocationManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1892, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Repeats the lookup if the constructor got no manager; callers stop when this returns
        // false.
        if (locationManager == null) {
            locationManager = (LocationManager) ContextHolder.getContext().getSystemService(XorCodec.xorDecrypt(new byte[]{}, decrypt_string.decrypt(new int[]{})));
        }
        return locationManager != null;
    }

    private void removeListener(LocationListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1894, new Class[]{LocationListener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Exceptions from removeUpdates are swallowed so that cleanup never propagates an
            // error to its caller.
            if (locationManager != null && listener != null) {
                locationManager.removeUpdates(listener);
            }
        } catch (Exception e) {
        }
    }

    private boolean hasPermission(String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 1895, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Checks against the ContextHolder context at call time, so a permission granted after
        // startup is seen on the next request.
        return ContextCompat.checkSelfPermission(ContextHolder.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
