/*
 * Builds two cached text descriptions of the device's system software from Build fields, class
 * lookups and system properties. getCachedRomVersion runs computeBuildTag once: it walks a fixed
 * chain of checks and returns the formatted string for the first check that matches, falling back
 * to display plus incremental version. getCachedFingerprint likewise computes once, prefixing
 * display and incremental version with a tag picked by class presence or manufacturer. Properties
 * are read by running a process and taking its first output line, and one property is first looked
 * up in a CacheStore and otherwise read on a worker thread with a one-second wait. Several checks
 * memoize results in static fields without any synchronization.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.ResultFuture;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DeviceRomInfo {
    private static final CharSequence sentinelText = decrypt_string.decrypt(new int[]{54750, 173, 177, 176, 167});
    /**
     * Tri-state cache for isLegacyClassPresent: 0 unchecked, 1 present, 2 absent; it is public, so
     * other code can reset it to force a new lookup.
     */
    public static int legacyClassState = 0;
    /**
     * Same tri-state encoding as legacyClassState, used by isPrimaryClassPresent.
     */
    public static int harmonyClassState = 0;
    // Integer.MAX_VALUE means the manufacturer has not been checked yet
    private static int manufacturerTagState = Integer.MAX_VALUE;
    private static final CharSequence displayKeyword = decrypt_string.decrypt(new int[]{23298, 99, 111, 107, 101, 109});
    private static final CharSequence romKeyword = decrypt_string.decrypt(new int[]{56243, 213, 198, 221, 199, 220, 198, 208, 219});
    private static final CharSequence tagText = decrypt_string.decrypt(new int[]{50141, 178, 175, 180, 186, 180, 179});

    /**
     * Matches Build.DISPLAY by substring but Build.USER only by exact, case-sensitive equality.
     */
    public static boolean isUserBuildDisplay() {
        return Build.DISPLAY.contains(decrypt_string.decrypt(new int[]{19871, 217, 243, 230, 242, 250}))
                || Build.USER.equals(decrypt_string.decrypt(new int[]{31143, 193, 203, 222, 202, 194}));
    }

    /**
     * Property value, separator, then Build.DISPLAY; the property lookup spawns a process on each
     * call, since nothing here is cached.
     */
    public static String getDisplayWithKey() {
        return (getSystemProperty(decrypt_string.decrypt(new int[]{25535, 205, 208, 145, 221, 202, 214, 211, 219, 145, 202, 214, 201, 218, 205, 204, 214, 208, 209}))
                + decrypt_string.decrypt(new int[]{63114, 213}))
                + Build.DISPLAY;
    }

    /**
     * The fallback is only reachable when the class check fails; computeBuildTag checks
     * isPrimaryClassPresent first, so it always gets the formatted branch.
     */
    public static String getHarmonyVersion() {
        if (isPrimaryClassPresent()) {
            return decrypt_string.decrypt(new int[]{44448, 205, 201, 213, 201, 255})
                    + getSystemProperty(decrypt_string.decrypt(new int[]{20637, 239, 242, 179, 240, 244, 232, 244, 179, 232, 244, 179, 235, 248, 239, 238, 244, 242, 243, 179, 243, 252, 240, 248}))
                    + decrypt_string.decrypt(new int[]{37656, 71})
                    + Build.VERSION.INCREMENTAL;
        }
        return decrypt_string.decrypt(new int[]{18397});
    }

    /**
     * Because && binds tighter than ||, this reads as (brand starts with the prefix) or
     * (manufacturer starts with the prefix) or (manufacturer equals a second string ignoring
     * case); startsWith works on default-locale lowercase text.
     */
    public static boolean isBrandMatch() {
        return !TextUtils.isEmpty(Build.BRAND)
                && Build.BRAND.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{23312, 120, 127, 126, 127, 98}))
                || !TextUtils.isEmpty(Build.MANUFACTURER)
                && Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{23312, 120, 127, 126, 127, 98}))
                || decrypt_string.decrypt(new int[]{2198, 222, 217, 216, 217, 196}).equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Memoizes the Class.forName lookup in harmonyClassState; when forName throws, the exception
     * is swallowed, the state stays 0 and the lookup runs again on the next call.
     */
    public static boolean isPrimaryClassPresent() {
        if (harmonyClassState == 0) {
            String name = decrypt_string.decrypt(new int[]{20306, 63, 59, 39, 59, 124, 61, 33, 124, 16, 39, 59, 62, 54});
            try {
                Class<?> clazz = Class.forName(name);
                if (clazz != null) {
                    // Cached so later calls skip the reflective lookup.
                    harmonyClassState = 1; // present
                } else {
                    harmonyClassState = 2; // absent
                }
            } catch (Exception ignored) {
            }
        }
        return harmonyClassState == 1;
    }

    /**
     * Same memoizing pattern as isPrimaryClassPresent, backed by legacyClassState; a thrown lookup
     * leaves the state at 0 so it is retried next time.
     */
    public static boolean isLegacyClassPresent() {
        if (legacyClassState == 0) {
            String className = decrypt_string.decrypt(new int[]{39479, 84, 88, 90, 25, 95, 66, 86, 64, 82, 94, 25, 68, 78, 68, 67, 82, 90, 25, 117, 66, 94, 91, 83, 114, 79});
            try {
                Class<?> clazz = Class.forName(className);
                if (clazz != null) {
                    legacyClassState = 1; // present
                } else {
                    legacyClassState = 2; // absent
                }
            } catch (Exception ignored) {
            }
        }
        return legacyClassState == 1;
    }

    /**
     * When hasSystemPropertyValue passes, a second property read follows for the text, so this
     * path spawns two processes; otherwise a fixed fallback string is returned.
     */
    public static String getEmuiBuildTag() {
        return hasSystemPropertyValue()
                ? (decrypt_string.decrypt(new int[]{45582, 107, 123, 103, 81})
                + (getSystemProperty(decrypt_string.decrypt(new int[]{24983, 229, 248, 185, 251, 242, 227, 225, 185, 229, 242, 251, 242, 246, 228, 242, 185, 225, 242, 229, 228, 254, 248, 249}))
                + decrypt_string.decrypt(new int[]{46588, 163})))
                + Build.DISPLAY
                : decrypt_string.decrypt(new int[]{41332});
    }

    /**
     * An empty or failed property read gives false; both substring checks use the lowercased
     * value.
     */
    public static boolean hasRomKeyword() {
        String versionStr = getSystemProperty(decrypt_string.decrypt(new int[]{54254, 156, 129, 192, 152, 135, 152, 129, 192, 129, 157, 192, 140, 155, 135, 130, 138, 192, 138, 135, 157, 158, 130, 143, 151, 192, 135, 138}));
        return !TextUtils.isEmpty(versionStr)
                && (versionStr.toLowerCase().contains(romKeyword)
                || versionStr.toLowerCase().contains(decrypt_string.decrypt(new int[]{22673, 254, 227, 248, 246, 248, 255})));
    }

    /**
     * Prefix, first property, separator, second property; each getSystemProperty call runs its own
     * process.
     */
    public static String getSomeRomTag() {
        return (decrypt_string.decrypt(new int[]{5748, 2, 29, 2, 27, 43})
                + getSystemProperty(decrypt_string.decrypt(new int[]{2534, 148, 137, 200, 144, 143, 144, 137, 200, 137, 149, 200, 132, 147, 143, 138, 130, 200, 130, 143, 149, 150, 138, 135, 159, 200, 143, 130})))
                + (decrypt_string.decrypt(new int[]{18860, 243}))
                + (getSystemProperty(decrypt_string.decrypt(new int[]{38562, 208, 205, 140, 212, 203, 212, 205, 140, 210, 208, 205, 198, 215, 193, 214, 140, 212, 199, 208, 209, 203, 205, 204})));
    }

    /**
     * A null or empty Build.DISPLAY gives false before lowercasing, avoiding a null dereference.
     */
    public static boolean hasDisplayKeyword() {
        String displayName = Build.DISPLAY;
        return !TextUtils.isEmpty(displayName) && displayName.toLowerCase().contains(displayKeyword);
    }

    /**
     * Goes through getPropertyWithTimeout, so it can block up to a second; computeBuildTag returns
     * this result only when it is non-empty.
     */
    public static String getOsNameProperty() {
        String osVersion = getOsVersionProperty();
        return osVersion != null && (osVersion.toLowerCase().contains(decrypt_string.decrypt(new int[]{58259, 246, 254, 252, 231, 250, 252, 253, 230, 250}))
                || osVersion.toLowerCase().contains(decrypt_string.decrypt(new int[]{9720, 149, 153, 159, 145, 155, 141, 145})))
                ? (osVersion + decrypt_string.decrypt(new int[]{1501, 130}))
                + Build.DISPLAY
                : decrypt_string.decrypt(new int[]{3925});
    }

    /**
     * An empty argument is replaced by a fresh property read; the brand and manufacturer check
     * runs only when the version test is false.
     */
    public static boolean isVersionPrefixMatch(String osVersion) {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = getOsVersionProperty();
        }
        return !TextUtils.isEmpty(osVersion)
                && osVersion.toLowerCase()
                .startsWith(decrypt_string.decrypt(new int[]{16355, 134, 142, 140, 151, 138, 140, 141, 150, 138}))
                || isBrandOrManufacturerPrefix();
    }

    /**
     * Any Throwable while reading Build fields yields false instead of propagating.
     */
    public static boolean isBrandOrManufacturerPrefix() {
        try {
            return (!TextUtils.isEmpty(Build.BRAND)
                    && Build.BRAND.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{30188, 132, 153, 141, 155, 137, 133})))
                    || !TextUtils.isEmpty(Build.MANUFACTURER)
                    && Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{30188, 132, 153, 141, 155, 137, 133}));
        } catch (Throwable ignored) {
            // Callers treat an exception the same as no match.
            return false;
        }
    }

    /**
     * Unlike getDisplayWithKey, the display comes first and the property value last.
     */
    public static String getDisplayWithProperty() {
        return Build.DISPLAY + (decrypt_string.decrypt(new int[]{57804, 147}))
                + getSystemProperty(decrypt_string.decrypt(new int[]{64166, 212, 201, 136, 193, 200, 136, 213, 208, 136, 208, 195, 212, 213, 207, 201, 200}));
    }

    /**
     * Returns the whole display only when it contains the token; otherwise a fixed fallback
     * string.
     */
    public static String getDisplayIfRom() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains(decrypt_string.decrypt(new int[]{64631, 17, 27, 14, 26, 18}))
                ? display
                : decrypt_string.decrypt(new int[]{20015});
    }

    /**
     * Reads a stored value from the CacheStore returned by AdRequestHelper.buildRequest, passing
     * key as the default; any failure also returns key, so callers get the same value for
     * "missing" and "error".
     */
    private static String getPropertyFromService() {
        String key = decrypt_string.decrypt(new int[]{30869});
        String tag = decrypt_string.decrypt(new int[]{39384, 170, 183, 181, 135, 177, 182, 190, 183});

        try {
            CacheStore storeService = AdRequestHelper.buildRequest(tag);
            return storeService.getString(decrypt_string.decrypt(new int[]{62971, 137, 148, 150, 164, 139, 137, 148, 139, 158, 137, 143, 130, 164, 146, 149, 157, 148}), key);
        } catch (Throwable ignored) {
        }

        return key;
    }

    /**
     * First match wins, so the order of checks decides which format a device gets when several
     * checks pass; later checks, and the processes they spawn, are skipped. getCachedRomVersion
     * stores the result so this chain normally runs once.
     */
    private static String computeBuildTag() {
        if (isPrimaryClassPresent()) {
            return getHarmonyVersion();
        }

        if (isUserBuildDisplay()) {
            return getDisplayIfRom();
        }

        // isManufacturerTagged is memoized, so the repeat check inside getDisplayBuildTag costs
        // nothing extra.
        if (isManufacturerTagged()) {
            return getDisplayBuildTag();
        }

        // This step may block up to one second in getPropertyWithTimeout.
        String osName = getOsNameProperty();
        if (!TextUtils.isEmpty(osName)) {
            return osName;
        }

        if (hasRomKeyword()) {
            return getSomeRomTag();
        }

        if (hasDisplayKeyword()) {
            return getDisplayWithProperty();
        }

        if (isManufacturerOrBrandMatch()) {
            return getDisplayWithKey();
        }

        {
            // Returned only when non-empty; an empty tag falls through to the remaining
            // manufacturer and brand checks.
            String emuiTag = getEmuiBuildTag();
            if (!TextUtils.isEmpty(emuiTag)) {
                return emuiTag;
            }
        }

        // Locale.ROOT keeps lowercasing independent of the device language, so letters like the
        // Turkish dotted and dotless i do not break the match.
        if (Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{56642, 45, 44, 39, 50, 46, 55, 49}))) {
            return decrypt_string.decrypt(new int[]{18739, 92, 93, 86, 67, 95, 70, 64, 108})
                    + Build.DISPLAY
                    + decrypt_string.decrypt(new int[]{47897, 70})
                    + Build.VERSION.INCREMENTAL;
        }

        if (isBrandMatch()) {
            return decrypt_string.decrypt(new int[]{5362, 154, 157, 156, 157, 128, 173})
                    + getOsVersionProperty();
        }

        // Default when no check matched: display and incremental version joined by the separator.
        return Build.DISPLAY + (decrypt_string.decrypt(new int[]{47897, 70})) + Build.VERSION.INCREMENTAL;
    }

    /**
     * Starts from display plus incremental version and adds at most one prefix: primary class
     * first, then legacy class, then three manufacturer substrings in order. A device matching
     * none keeps the bare base string.
     */
    private static String computeFingerprint() {
        String fingerprint = Build.DISPLAY + decrypt_string.decrypt(new int[]{31838, 1}) + Build.VERSION.INCREMENTAL;
        String manufacturer = Build.MANUFACTURER;
        if (isPrimaryClassPresent()) {
            fingerprint = decrypt_string.decrypt(new int[]{38514, 31, 27, 7, 27, 45}) + fingerprint;
        } else if (isLegacyClassPresent()) {
            fingerprint = decrypt_string.decrypt(new int[]{43061, 93, 64, 84, 66, 80, 92, 106}) + fingerprint;
        } else {
            Locale locale = Locale.ROOT;
            if (manufacturer.toLowerCase(locale).contains(decrypt_string.decrypt(new int[]{35037, 178, 173, 173, 178}))) {
                fingerprint = decrypt_string.decrypt(new int[]{33889, 14, 17, 17, 14, 62}) + fingerprint;
            } else if (manufacturer.toLowerCase(locale).contains(decrypt_string.decrypt(new int[]{65116, 42, 53, 42, 51}))) {
                fingerprint = decrypt_string.decrypt(new int[]{4041, 191, 160, 191, 166, 150}) + fingerprint;
            } else if (manufacturer.toLowerCase(locale)
                    .contains(decrypt_string.decrypt(new int[]{39632, 191, 190, 181, 160, 188, 165, 163}))) {
                fingerprint = decrypt_string.decrypt(new int[]{30278, 41, 40, 35, 54, 42, 51, 53, 25}) + fingerprint;
            }
        }
        return fingerprint;
    }

    /**
     * An empty manufacturer gives false; any exception is logged and also gives false.
     */
    public static boolean hasManufacturerKeyword() {
        try {
            String mf = Build.MANUFACTURER;
            if (TextUtils.isEmpty(mf)) {
                return false;
            }
            return mf.toLowerCase().contains(decrypt_string.decrypt(new int[]{59661, 98, 125, 125, 98}))
                    || mf.toLowerCase().contains(decrypt_string.decrypt(new int[]{56565, 135, 144, 148, 153, 152, 144}));
        } catch (Exception e) {
            Logger2.warn(decrypt_string.decrypt(new int[]{58090, 152, 133, 135, 191, 158, 131, 134}), e.getMessage());
            return false;
        }
    }

    /**
     * Exceptions are logged and fall through to the final false.
     */
    public static boolean isManufacturerContains() {
        try {
            String mf = Build.MANUFACTURER;
            return !TextUtils.isEmpty(mf)
                    && mf.toLowerCase().contains(decrypt_string.decrypt(new int[]{33648, 6, 25, 6, 31}));
        } catch (Exception e) {
            Logger2.warn(decrypt_string.decrypt(new int[]{36734, 12, 17, 19, 43, 10, 23, 18, 13}), e.getMessage());
        }
        return false;
    }

    /**
     * Memoized in manufacturerTagState: the first call stores 1 or 0, so unlike the class-state
     * fields the answer settles after one run. The token passes through AppUtils.replaceSchemeTag
     * before it is matched against the lowercased manufacturer.
     */
    public static boolean isManufacturerTagged() {
        if (manufacturerTagState == Integer.MAX_VALUE) {
            String tagResult = AppUtils.replaceSchemeTag(decrypt_string.decrypt(new int[]{5422, 69, 66, 66, 69}));
            String mf = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(mf)
                    && mf.toLowerCase(Locale.ROOT).contains(tagResult)) {
                manufacturerTagState = 1;
            } else {
                manufacturerTagState = 0;
            }
        }

        return manufacturerTagState == 1;
    }

    public static boolean hasSystemPropertyValue() {
        return !TextUtils.isEmpty(getSystemProperty(decrypt_string.decrypt(new int[]{4055, 165, 184, 249, 187, 178, 163, 161, 249, 165, 178, 187, 178, 182, 164, 178, 249, 161, 178, 165, 164, 190, 184, 185})));
    }

    /**
     * Formatted string only for tagged manufacturers, otherwise a fixed fallback; the property
     * read here spawns a process.
     */
    public static String getDisplayBuildTag() {
        return isManufacturerTagged()
                ? (decrypt_string.decrypt(new int[]{39718, 69, 73, 74, 73, 84, 73, 85, 121})
                + getSystemProperty(decrypt_string.decrypt(new int[]{49247, 45, 48, 113, 61, 42, 54, 51, 59, 113, 41, 58, 45, 44, 54, 48, 49, 113, 52, 51, 51, 52, 45, 48, 50}))
                + decrypt_string.decrypt(new int[]{62184, 183}))
                + Build.DISPLAY
                : decrypt_string.decrypt(new int[]{39550});
    }

    /**
     * Lazy cache: an empty computed value is not kept, so computeFingerprint would run again on
     * the next call. Concurrent first calls may each compute and store the value.
     */
    public static String getCachedFingerprint() {
        String builtFp;
        if (TextUtils.isEmpty(cachedFingerprint)) {
            builtFp = computeFingerprint();
            cachedFingerprint = builtFp;
        }
        return cachedFingerprint;
    }

    /**
     * The key is only used by the worker task; the store lookup reads a fixed entry. If the stored
     * value is non-empty, no process is started.
     */
    private static String getPropertyWithTimeout(String key) {
        String defaultValue = decrypt_string.decrypt(new int[]{40240});
        String result = defaultValue;

        try {
            result = getPropertyFromService();

            if (!TextUtils.isEmpty(result)) {
                return result;
            }

            // Read the property on a worker thread and wait at most one second
            final ResultFuture<String> future = new ResultFuture<>(new PropertyTask(key), 5, 2);
            // The executor only runs future.run, which invokes PropertyTask.call and completes the
            // future with its result.
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{49357, 170, 168, 185, 158, 180, 190, 185, 168, 160, 157, 191, 162, 189, 168, 191, 185, 180, 153, 172, 190, 166})) {
                @Override
                public void run() {
                    future.run();
                }
            });
            // On timeout get throws, the catch swallows it, and result keeps the value from the
            // store lookup. The task keeps running and may still store its value for later calls.
            result = future.get(1, TimeUnit.SECONDS);
        } catch (Throwable t) {
            // swallow
        }

        // Null, for example from a task whose command printed nothing, is mapped to the default
        // string.
        return result != null ? result : defaultValue;
    }

    /**
     * Runs a command with the property name appended and returns the first line of its standard
     * output, or null if there is none. The initial result value is returned when the process
     * cannot be started.
     */
    private static String getSystemProperty(String propertyName) {
        String closeErrorMessage = decrypt_string.decrypt(new int[]{26679, 114, 79, 84, 82, 71, 67, 94, 88, 89, 23, 64, 95, 94, 91, 82, 23, 84, 91, 88, 68, 94, 89, 80, 23, 126, 89, 71, 66, 67, 100, 67, 69, 82, 86, 90});
        String tag = decrypt_string.decrypt(new int[]{28379, 143, 180, 180, 183, 142, 175, 178, 183, 168});
        BufferedReader reader = null;
        Process proc = null;
        String result = decrypt_string.decrypt(new int[]{6234});

        try {
            proc = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{38478, 41, 43, 58, 62, 60, 33, 62, 110}) + propertyName);
            reader = new BufferedReader(new InputStreamReader((proc).getInputStream()), 1024);
            // Only the first line is read; further output is ignored.
            result = reader.readLine();
            // exitValue throws IllegalThreadStateException while the process is still running;
            // that case is handled below by destroying it.
            proc.exitValue();
        } catch (IllegalThreadStateException e) {
            // Process not terminated yet
            try {
                // Ends a process that has not exited, then still returns whatever line was already
                // read.
                proc.destroy();
            } catch (Throwable ignored) {
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    Logger2.error(tag, closeErrorMessage, ioe);
                }
            }
            // A line read before exitValue threw is still returned to the caller.
            return result;
        } catch (Throwable t) {
            try {
                // Logs the failure with the property name, and the finally block still closes the
                // reader.
                Logger2.error(tag, decrypt_string.decrypt(new int[]{53409, 244, 207, 192, 195, 205, 196, 129, 213, 206, 129, 211, 196, 192, 197, 129, 210, 216, 210, 209, 211, 206, 209, 129}) + propertyName, t);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ioe) {
                        Logger2.error(tag, closeErrorMessage, ioe);
                    }
                }
            }
            return result;
        }

        try {
            // Normal path: the process has exited, so only the reader needs closing.
            reader.close();
        } catch (IOException ioe) {
            Logger2.error(tag, closeErrorMessage, ioe);
        }

        return result;
    }

    /**
     * Goes through the store-then-worker path, so the first call can block up to one second.
     */
    public static String getOsVersionProperty() {
        return getPropertyWithTimeout(decrypt_string.decrypt(new int[]{41712, 130, 159, 222, 146, 133, 153, 156, 148, 222, 134, 149, 130, 131, 153, 159, 158, 222, 149, 157, 133, 153}));
    }

    /**
     * Same lazy-cache rule as getCachedFingerprint: only a non-empty tag is kept, and it is
     * computed by computeBuildTag.
     */
    public static String getCachedRomVersion() {
        String tag;
        if (TextUtils.isEmpty(cachedBuildTag)) {
            tag = computeBuildTag();
            cachedBuildTag = tag;
        }
        return cachedBuildTag;
    }

    private static String cachedBuildTag;

    /**
     * Manufacturer and brand are joined before matching, so a token can also match across the
     * seam; a null field becomes the text "null" in the concatenation.
     */
    public static boolean isManufacturerOrBrandMatch() {
        String combined = Build.MANUFACTURER + Build.BRAND;
        return !TextUtils.isEmpty(combined)
                && (combined.toLowerCase().contains(decrypt_string.decrypt(new int[]{31739, 200, 205, 203}))
                || combined.toLowerCase().contains(decrypt_string.decrypt(new int[]{43161, 232, 240, 242, 236})));
    }

    private static String cachedFingerprint;

    /**
     * Runs on a TaskExecutor thread for getPropertyWithTimeout: reads one property, logs how long
     * the read took, and stores a non-empty value in a CacheStore.
     */
    public static class PropertyTask implements Callable<String> {
        private String propertyName;

        public PropertyTask(String name) {
            this.propertyName = name;
        }

        @Override
        public String call() throws Exception {
            // Wall-clock timestamps around the read give the elapsed milliseconds for the debug
            // log.
            long startTime = System.currentTimeMillis();
            String result = getSystemProperty(this.propertyName);
            long endTime = System.currentTimeMillis();

            String logContent = decrypt_string.decrypt(new int[]{52087, 7, 5, 24, 7, 18, 5, 3, 14, 77})
                    + result
                    + decrypt_string.decrypt(new int[]{1842, 30, 85, 87, 70, 97, 75, 65, 70, 87, 95, 98, 64, 93, 66, 87, 64, 70, 75, 18, 71, 65, 87, 18, 70, 91, 95, 87, 18, 8})
                    + (endTime - startTime);
            Logger2.debug(decrypt_string.decrypt(new int[]{11868, 14, 51, 49, 9, 40, 53, 48, 47}), logContent);

            // Only non-empty values are written; a failure to write is ignored and the value is
            // still returned.
            if (!TextUtils.isEmpty(result)) {
                try {
                    AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{60048, 226, 255, 253, 207, 249, 254, 246, 255}))
                            .putString(decrypt_string.decrypt(new int[]{8012, 62, 35, 33, 19, 60, 62, 35, 60, 41, 62, 56, 53, 19, 37, 34, 42, 35}), result);
                } catch (Throwable e) {
                }
            }
            return result;
        }
    }
}
