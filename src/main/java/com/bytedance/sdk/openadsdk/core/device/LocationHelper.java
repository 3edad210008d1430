/*
 * Supplies a cached device location (latitude, longitude and timestamp) by combining a persisted
 * JSON cache, a location supplied by the privacy configuration, and platform location providers
 * queried on background tasks. getLocation picks refreshLocation or getLocation2 from a quota
 * check. Both share the volatile cachedLocation, lastLocationTime and lastAsyncTime fields, and
 * they return whatever is cached straight away. When the cache is expired they start a background
 * fetchLocation whose result replaces the cache and is persisted for later calls. fetchLocation
 * uses the provided location when location use is not allowed; otherwise it reads last-known fixes
 * with a bounded wait and then posts a single-update request to the shared handler.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.ValueFuture;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.config.location.LocationInfo;
import com.bytedance.sdk.openadsdk.api.config.location.PrivacyConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.cache.ConfigStore;
import com.bytedance.sdk.openadsdk.core.cache.DeviceInfo;
import com.common.decrypt_string;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
    /**
     * Time of the last refresh attempt, or of the loaded fix in getLocation2's else branch.
     * isLocationStale compares it with retryIntervalMs to throttle refreshes. refreshLocation
     * resets it to 0 when its fetch ends, which makes the next call eligible again.
     */
    private static volatile long lastAsyncTime;

    /**
     * Reads one provider's last known location inside a ValueFuture, so the caller can bound how
     * long it waits, and logs how many milliseconds the lookup took.
     */
    public static class LastKnownLocationFetcher implements Callable<Location> {

        private LocationManager locationManager;
        private String provider;

        public LastKnownLocationFetcher(LocationManager locationManager, String provider) {
            this.locationManager = locationManager;
            this.provider = provider;
        }

        @Override
        public Location call() throws Exception {
            long startTime = System.currentTimeMillis();
            Location location = locationManager.getLastKnownLocation(provider);
            long cost = System.currentTimeMillis() - startTime;
            Logger2.debug(decrypt_string.decrypt(new int[]{25913, 120, 93, 117, 86, 90, 88, 77, 80, 86, 87, 108, 77, 80, 85, 74}),
                    decrypt_string.decrypt(new int[]{31460, 136, 139, 135, 133, 144, 141, 139, 138, 222}) + location
                            + decrypt_string.decrypt(new int[]{40136, 228, 175, 173, 188, 132, 169, 187, 188, 131, 166, 167, 191, 166, 132, 167, 171, 169, 188, 161, 167, 166, 232, 189, 187, 173, 232, 188, 161, 165, 173, 232, 242}) + cost);
            return location;
        }
    }

    /**
     * Returns null when the system-service lookup throws, so callers must check the result;
     * fetchLocation does.
     */
    private static LocationManager getLocationManager(Context context) {
        LocationManager locationManager = null;
        try {
            locationManager = (LocationManager) context.getSystemService(decrypt_string.decrypt(new int[]{25241, 245, 246, 250, 248, 237, 240, 246, 247}));
        } catch (Exception e) {
        }
        return locationManager;
    }

    /**
     * Rejects a fix when either coordinate is exactly zero. For example, (0.0, 12.5) is dropped as
     * well as (0.0, 0.0).
     */
    private static boolean isValidLocation(Location location) {
        return location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    /**
     * 1,800,000 ms is 30 minutes. It is used by isCacheExpired and as the age limit when
     * getLocation2 reads the persisted entry.
     */
    private static long cacheExpiryMs = 1800000;
    /**
     * Shared between callers and executor tasks; it is volatile so a value written by a background
     * fetch is seen by later callers.
     */
    private static volatile CachedLocation cachedLocation;
    /**
     * Timestamp of the cached fix, or the time a fetch was started; isCacheExpired measures from
     * it.
     */
    private static volatile long lastLocationTime;
    /**
     * 60,000 ms, one minute, the minimum gap isLocationStale enforces since lastAsyncTime.
     */
    private static long retryIntervalMs = 60000;

    /**
     * Reads the location supplied by the privacy configuration. Its constructor is private, so
     * only this class creates it.
     */
    public static class RemoteLocationFetcher implements Callable<LocationInfo> {
        private RemoteLocationFetcher() {
        }

        @Override
        public LocationInfo call() throws Exception {
            return AdSettings.getInstance().getPrivacyConfig().getProvidedLocation();
        }
    }

    /**
     * Tries three providers in a fixed order and returns the first non-null fix. Each try can wait
     * up to one second, so a call with no cached fixes can take about three seconds.
     */
    private static Location getLastKnownLocation(final LocationManager locationManager) {
        Location location = fetchLastKnownLocation(locationManager, decrypt_string.decrypt(new int[]{18512, 55, 32, 35}));
        if (location == null) {
            location = fetchLastKnownLocation(locationManager, decrypt_string.decrypt(new int[]{25120, 78, 69, 84, 87, 79, 82, 75}));
        }
        if (location == null) {
            return fetchLastKnownLocation(locationManager, decrypt_string.decrypt(new int[]{45515, 187, 170, 184, 184, 162, 189, 174}));
        }
        return location;
    }

    /**
     * Runs the lookup on TaskExecutor and waits at most one second for it. A timeout or any other
     * throwable ends in the null return below.
     */
    private static Location fetchLastKnownLocation(final LocationManager locationManager, String provider) {
        try {
            final ValueFuture<Location> lastLocation = new ValueFuture<>(
                    new LastKnownLocationFetcher(locationManager, provider), 1, 2);
            TaskExecutor.execute(new NamedRunnable(
                    decrypt_string.decrypt(new int[]{47668, 83, 81, 64, 120, 85, 71, 64, 127, 90, 91, 67, 90, 120, 91, 87, 85, 64, 93, 91, 90})
            ) {
                @Override
                public void run() {
                    lastLocation.run();
                }
            });
            return lastLocation.get(1, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            // ignore
        }
        return null;
    }

    /**
     * Same bounded one-second pattern as fetchLastKnownLocation, but for the privacy-configuration
     * location; the result is logged before it is returned.
     */
    private static LocationInfo fetchRemoteLocation() {
        try {
            final ValueFuture<LocationInfo> lastLocation = new ValueFuture<>(new RemoteLocationFetcher(), 1, 2);
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(
                    new int[]{62845, 26, 24, 9, 49, 28, 14, 9, 54, 19, 18, 10, 19, 49, 18, 30, 28, 9, 20, 18, 19})) {
                @Override
                public void run() {
                    lastLocation.run();
                }
            });
            LocationInfo providedLocation = lastLocation.get(1, TimeUnit.SECONDS);
            Logger2.debug(decrypt_string.decrypt(
                    new int[]{1468, 253, 216, 240, 211, 223, 221, 200, 213, 211, 210, 233, 200, 213, 208, 207}),
                    decrypt_string.decrypt(new int[]{62616, 244, 247, 251, 249, 236, 241, 247, 246, 184, 252, 253, 238, 162}) + providedLocation);
            return providedLocation;
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Asks for one fresh fix, delivered on the current thread's looper, but only when
     * findEnabledProvider finds some enabled provider. The listener unregisters itself on its
     * first callback or after 30 seconds, whichever comes first.
     */
    private static void requestLocationUpdate(final Context context, final LocationManager locationManager) {
        if (context == null || locationManager == null) {
            return;
        }
        final LocationListener galleryReportAdInfoManager = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                if (location != null && isValidLocation(location)) {
                }
                LocationHelper.removeListener(locationManager, this);
            }

            @Override
            public void onProviderDisabled(String str) {
            }

            @Override
            public void onProviderEnabled(String str) {
            }

            @Override
            public void onStatusChanged(String str, int i, Bundle bundle) {
            }
        };
        try {
            // findEnabledProvider is used only as a gate here; the request below names its own
            // provider.
            if (!TextUtils.isEmpty(findEnabledProvider(locationManager))) {
                locationManager.requestSingleUpdate(decrypt_string.decrypt(new int[]{42924, 194, 201, 216, 219, 195, 222, 199}), galleryReportAdInfoManager, Looper.myLooper());
                // Unregisters the listener after 30,000 ms even if no fix ever arrived, so it does
                // not stay registered.
                HandlerHolder.getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        LocationHelper.removeListener(locationManager, galleryReportAdInfoManager);
                    }
                }, 30000);
            }
        } catch (Throwable th) {
            // Any failure, such as a SecurityException when the location permission is missing,
            // also unregisters the listener.
            if (Logger2.isDebug()) {
                th.printStackTrace();
            }
            removeListener(locationManager, galleryReportAdInfoManager);
        }
    }

    /**
     * Null-guarded removal; a failure is printed only when Logger2.isDebug() is true and is
     * otherwise swallowed.
     */
    private static void removeListener(LocationManager locationManager, LocationListener locationListener) {
        if (locationManager != null && locationListener != null) {
            try {
                locationManager.removeUpdates(locationListener);
            } catch (Throwable th) {
                if (Logger2.isDebug()) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks three providers in order and returns the first enabled one, or null when none is
     * enabled.
     */
    private static String findEnabledProvider(LocationManager locationManager) {
        String provider = decrypt_string.decrypt(new int[]{2526, 185, 174, 173});
        if (locationManager.isProviderEnabled(provider)) {
            return provider;
        }
        provider = decrypt_string.decrypt(new int[]{46129, 95, 84, 69, 70, 94, 67, 90});
        if (locationManager.isProviderEnabled(provider)) {
            return provider;
        }
        provider = decrypt_string.decrypt(new int[]{26824, 184, 169, 187, 187, 161, 190, 173});
        if (locationManager.isProviderEnabled(provider)) {
            return provider;
        }
        return null;
    }

    /**
     * Returns a fresh cache at once. Otherwise, at most once per retry interval, it refreshes.
     * When location use is disallowed, it caches and returns the provided location stamped now, or
     * null if there is none. Otherwise it loads the persisted entry and, if that is still expired,
     * starts a background fetch and returns what is cached now. The result may be null or old; a
     * fetched fix only shows up on later calls.
     */
    public static CachedLocation getLocation2(final Context context) {
        if (cachedLocation == null || isCacheExpired()) {
            if (isLocationStale()) {
                final PrivacyConfig privacyConfig = AdSettings.getInstance().getPrivacyConfig();
                if (!privacyConfig.canUseLocation()) {
                    LocationInfo providedLocation = privacyConfig.getProvidedLocation();
                    if (providedLocation == null) {
                        return null;
                    }
                    // Stamping now keeps this provided value for 30 minutes before the
                    // configuration is read again.
                    lastLocationTime = System.currentTimeMillis();
                    cachedLocation = new CachedLocation((float) providedLocation.getLatitude(), (float) providedLocation.getLongitude(),
                            System.currentTimeMillis());
                    return cachedLocation;
                }

                // 优先使用缓存
                final CachedLocation beforeLocation = cachedLocation;
                // Passes cacheExpiryMs as the age limit for the stored string, so entries older
                // than 30 minutes are not reused here.
                String cache = AdSettingsManager.getInstance().readFreshString(decrypt_string.decrypt(
                        new int[]{44043, 120, 111, 96, 84, 106, 111, 84, 103, 100, 104, 106, 127, 98, 100, 101}), cacheExpiryMs);
                if (!TextUtils.isEmpty(cache)) {
                    try {
                        JSONObject json = new JSONObject(cache);
                        // getString and getLong throw on a missing key; the catch then leaves
                        // cachedLocation as it was.
                        String latitude = json.getString(
                                decrypt_string.decrypt(new int[]{19525, 41, 36, 49, 44, 49, 48, 33, 32}));
                        String longitude = json.getString(decrypt_string.decrypt(
                                new int[]{47284, 216, 219, 218, 211, 221, 192, 193, 208, 209}));
                        long time = json.getLong(decrypt_string.decrypt(
                                new int[]{6563, 207, 193, 208, 215, 202, 206, 198}));
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            cachedLocation =
                                    new CachedLocation(Float.valueOf(latitude), Float.valueOf(longitude), time);
                            // Using the stored time makes isCacheExpired judge the fix by its own
                            // age. For example, a fix saved 10 minutes ago is not expired, so no
                            // fetch starts.
                            lastLocationTime = time;
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }


                // For example, a fix loaded with a time 40 minutes old gives 2,400,000 > 1,800,000
                // ms, which is expired, so a fetch starts.
                if (isCacheExpired()) {
                    // Stamping now makes isCacheExpired false for calls that arrive while the
                    // fetch runs. They take the else branch and do not start a second task.
                    lastLocationTime = System.currentTimeMillis();
                    // 缓存过期，重新获取
                    final Context finalContext = context == null ? SdkContext.getContext() : context.getApplicationContext();
                    TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(
                            new int[]{18228, 83, 81, 64, 120, 91, 87, 85, 64, 93, 91, 90, 20, 87})) {
                        @Override
                        public void run() {
                            CachedLocation updatedLocation = fetchLocation(finalContext);
                            if (updatedLocation != null) {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put(decrypt_string.decrypt(
                                            new int[]{44641, 13, 0, 21, 8, 21, 20, 5, 4}), Float.toString(updatedLocation.latitude));
                                    json.put(decrypt_string.decrypt(
                                            new int[]{6918, 106, 105, 104, 97, 111, 114, 115, 98, 99}), Float.toString(updatedLocation.longitude));
                                    json.put(decrypt_string.decrypt(
                                            new int[]{53994, 134, 136, 153, 158, 131, 135, 143}), updatedLocation.timestamp);
                                    // Saved in the same three-key shape that getLocation2 and
                                    // refreshLocation read back.
                                    AdSettingsManager.getInstance().saveTimedString(
                                            decrypt_string.decrypt(new int[]{39852, 223, 200, 199, 243, 205, 200, 243, 192, 195, 207, 205, 216, 197, 195, 194}),
                                            json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                cachedLocation = updatedLocation;
                            }
                            // Set even when the fetch returned null, so a failed attempt still
                            // waits a full retry interval.
                            lastAsyncTime = System.currentTimeMillis();
                        }
                    });

                } else {
                    // The fix is fresh, so its own time becomes the last-attempt time and the
                    // one-minute throttle counts from it.
                    lastAsyncTime = lastLocationTime;
                }

                // Puts back the value seen on entry if nothing was loaded or fetched, and logs
                // that the last value is kept.
                if (cachedLocation == null) {
                    cachedLocation = beforeLocation;
                    Logger2.info(decrypt_string.decrypt(
                            new int[]{6063, 238, 203, 227, 192, 204, 206, 219, 198, 192, 193, 250, 219, 198, 195, 220}),
                            decrypt_string.decrypt(new int[]{16138, 95, 121, 111, 42, 126, 98, 111, 42, 102, 107, 121, 126, 42, 124, 107, 102, 99, 110, 42, 102, 101, 105, 107, 126, 99, 101, 100}));
                }
            }
            return cachedLocation;
        }
        return cachedLocation;
    }


    /**
     * Slot -1 is passed when the caller has no slot.
     */
    public static CachedLocation getLocation(Context context) {
        return getLocation(context, -1);
    }

    /**
     * When ConfigStore reports quota for the slot, refreshLocation is used. It returns a persisted
     * value without fetching whenever DeviceInfo.isTimedOut() is false. Otherwise getLocation2 is
     * used.
     */
    public static CachedLocation getLocation(Context context, int slotId) {
        boolean request = ConfigStore.getInstance().isQuotaAvailable(slotId);
        if (request) {
            return refreshLocation(context, !DeviceInfo.isTimedOut());
        } else {
            return getLocation2(context);
        }
    }

    /**
     * Like getLocation2, except that the stored entry is read with an age limit of 0x7FFFFFFF ms
     * (about 24.8 days). When fromCache is true and an entry exists, the method returns right
     * after loading it, however old it is. When location use is disallowed, the provided location
     * is stored synchronously instead of fetched.
     */
    public static CachedLocation refreshLocation(Context context, boolean fromCache) {
        if (cachedLocation == null || isCacheExpired()) {
            if (isLocationStale()) {
                String keyLat = decrypt_string.decrypt(
                        new int[]{1643, 7, 10, 31, 2, 31, 30, 15, 14});
                String keyLng = decrypt_string.decrypt(new int[]{19771, 87, 84, 85, 92, 82, 79, 78, 95, 94});
                String keyTimestamp = decrypt_string.decrypt(new int[]{61126, 170, 164, 181, 178, 175, 171, 163});
                final String keyCache = decrypt_string.decrypt(new int[]{3598, 125, 106, 101, 81, 111, 106, 81, 98, 97, 109, 111, 122, 103, 97, 96});
                String cache = AdSettingsManager.getInstance().readFreshString(keyCache, 0x7FFFFFFF);
                // Only null is excluded here; an empty string makes JSONObject throw, and the
                // catch absorbs it.
                if (cache != null) {
                    try {
                        String str = cache;
                        JSONObject json = new JSONObject(str);
                        // optString and optLong give "" and 0 for missing keys. A partial entry is
                        // therefore skipped without throwing, and a missing time yields timestamp
                        // 0, which counts as expired.
                        String latitude = json.optString(keyLat);
                        String longitude = json.optString(keyLng);
                        long time = json.optLong(keyTimestamp);
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            cachedLocation =
                                    new CachedLocation(Float.valueOf(latitude), Float.valueOf(longitude), time);
                            lastLocationTime = time;
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    // For example, with fromCache true, an entry two hours old is returned without
                    // any fetch.
                    if (fromCache) {
                        return cachedLocation;
                    }
                }
                if (cachedLocation == null || isCacheExpired()) {
                    final PrivacyConfig privacyConfig = AdSettings.getInstance().getPrivacyConfig();
                    if (!privacyConfig.canUseLocation()) {
                        LocationInfo providedLocation = privacyConfig.getProvidedLocation();
                        if (providedLocation != null) {
                            lastLocationTime = System.currentTimeMillis();
                            cachedLocation = new CachedLocation((float) providedLocation.getLatitude(), (float) providedLocation.getLongitude(),
                                    System.currentTimeMillis());
                        }
                        // When there is neither a provided nor a cached location, "{}" is saved,
                        // which later reads load but skip because the keys are empty.
                        try {
                            JSONObject json = new JSONObject();
                            if (cachedLocation != null) {
                                json.put(keyLat, Float.toString(cachedLocation.latitude));
                                json.put(keyLng, Float.toString(cachedLocation.longitude));
                                json.put(keyTimestamp, cachedLocation.timestamp);
                            }
                            AdSettingsManager.getInstance().saveTimedString(keyCache, json.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Both stamps are set before the fetch, so overlapping calls see a fresh
                        // cache time and a recent attempt and do not start another task.
                        lastLocationTime = System.currentTimeMillis();
                        lastAsyncTime = System.currentTimeMillis();
                        // 缓存过期，重新获取
                        final Context finalContext = context == null ? SdkContext.getContext() : context.getApplicationContext();
                        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(
                                new int[]{37293, 202, 200, 217, 225, 194, 206, 204, 217, 196, 194, 195, 141, 206})) {
                            @Override
                            public void run() {
                                CachedLocation updatedLocation = fetchLocation(finalContext);
                                // Resetting to 0 makes isLocationStale true at once. If the fetch
                                // failed and the cache is still null, the next call can retry
                                // immediately.
                                lastAsyncTime = 0;
                                if (updatedLocation != null) {
                                    cachedLocation = updatedLocation;
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put(decrypt_string.decrypt(
                                                new int[]{44132, 8, 5, 16, 13, 16, 17, 0, 1}), Float.toString(updatedLocation.latitude));
                                        json.put(decrypt_string.decrypt(
                                                new int[]{39072, 204, 207, 206, 199, 201, 212, 213, 196, 197}), Float.toString(updatedLocation.longitude));
                                        json.put(decrypt_string.decrypt(
                                                new int[]{56060, 144, 158, 143, 136, 149, 145, 153}), updatedLocation.timestamp);
                                        AdSettingsManager.getInstance().saveTimedString(
                                                decrypt_string.decrypt(new int[]{25073, 130, 149, 154, 174, 144, 149, 174, 157, 158, 146, 144, 133, 152, 158, 159}),
                                                json.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    }
                }
                return cachedLocation;
            }
            return cachedLocation;
        }
        return cachedLocation;
    }

    /**
     * True when more than 60,000 ms have passed since lastAsyncTime. It is always true while
     * lastAsyncTime is 0.
     */
    private static boolean isLocationStale() {
        return System.currentTimeMillis() - lastAsyncTime > retryIntervalMs;
    }

    /**
     * True when more than 1,800,000 ms have passed since lastLocationTime.
     */
    private static boolean isCacheExpired() {
        return System.currentTimeMillis() - lastLocationTime > cacheExpiryMs;
    }

    /**
     * Runs on an executor thread. When location use is disallowed, it returns the provided
     * location stamped now, or null. Otherwise it returns the first valid last-known fix and also
     * posts a single-update request; the fix from that request is not part of this method's
     * result.
     */
    private static CachedLocation fetchLocation(Context context) {
        final PrivacyConfig privacyConfig = AdSettings.getInstance().getPrivacyConfig();
        if (!privacyConfig.canUseLocation()) {
            try {
                LocationInfo providedLocation = fetchRemoteLocation();
                if (providedLocation != null) {
                    return new CachedLocation(Double.valueOf(providedLocation.getLatitude()).floatValue(),
                            Double.valueOf(providedLocation.getLongitude()).floatValue(),
                            System.currentTimeMillis());
                }
            } catch (Throwable th) {
            }
            return null;

        }
        CachedLocation cachedLoc = null;
        final LocationManager locationManager = getLocationManager(context);
        if (locationManager != null) {
            try {
                Location lastKnownLocation = getLastKnownLocation(locationManager);
                if (lastKnownLocation != null && isValidLocation(lastKnownLocation)) {
                    CachedLocation cachedLocation = new CachedLocation((float) lastKnownLocation.getLatitude(), (float) lastKnownLocation.getLongitude(), System.currentTimeMillis());
                    cachedLoc = cachedLocation;
                }
                // Posted whether or not a last-known fix was found, so the request runs on the
                // handler's thread and uses its looper.
                HandlerHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LocationHelper.requestLocationUpdate(context, locationManager);
                    }
                });
            } catch (Throwable th) {
                if (Logger2.isDebug()) {
                    th.printStackTrace();
                }
            }
        }
        return cachedLoc;
    }
}
