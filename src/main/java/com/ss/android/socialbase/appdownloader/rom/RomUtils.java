/*
 * Identifies the device's ROM and caches the findings in static fields. isRomNameMatch does the
 * work: on its first call it probes a sequence of system properties, then manufacturer and display
 * strings, and it stores a ROM name, the property value found and a related key. Later calls only
 * compare against the cached name. The marker checks, isHostPackageMatched and the three getters
 * all go through it. A separately cached romType backs the isRomType checks, and a global setting
 * decides whether properties are read by reflection or through a shell command.
 */
package com.ss.android.socialbase.appdownloader.rom;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.PackageUtils;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * Built by initConfig from vendorKey and empty before that; isRomNameMatch passes it to
     * PackageUtils.getVersionCode and may store it as the property key.
     */
    public static String altPropFilePath = "";
    /**
     * Property key built by initConfig from vendorKey; isRomNameMatch reads it as its fourth
     * probe.
     */
    private static String propFilePath = "";
    /**
     * Null until isRomNameMatch first completes; once it is set, detection does not run again.
     */
    private static String romName;
    /**
     * Copied from DownloadConstants.vendorName by initConfig; it is also the ROM name used when
     * the propFilePath probe succeeds.
     */
    public static String hostPackageName;
    /**
     * Filled by loadRomType, or earlier by the first probe in isRomNameMatch, which copies its
     * property value here.
     */
    private static String romType;
    private static String romProperty;
    /**
     * A string chosen per detected ROM; in two branches it becomes altPropFilePath when
     * getVersionCode returns more than -1.
     */
    public static String romPropertyKey;
    /**
     * Boxed so that null can mean "not yet computed".
     */
    private static Boolean cachedRomMatch;

    public static boolean isRomTypeMatched() {
        if (cachedRomMatch == null) {
            // Compares DeviceUtils.getDeviceName() with a fixed string only on the first call;
            // later calls return the cached Boolean.
            cachedRomMatch = DeviceUtils.getDeviceName().equals(decrypt_string.decrypt(new int[]{4944, 56, 49, 34, 61, 63, 62, 41}));
        }
        return cachedRomMatch;
    }

    public static boolean isRomMarkerOne() {
        return isRomNameMatch(decrypt_string.decrypt(new int[]{44503, 132, 150, 154, 132, 130, 153, 144}));
    }

    public static boolean isHostPackageMatched() {
        // initConfig must run first so that hostPackageName is set before it becomes the value
        // compared.
        initConfig();
        return isRomNameMatch(hostPackageName);
    }

    public static boolean isRomTypeOne() {
        // loadRomType guarantees romType is non-null, so this comparison only needs the cached
        // value.
        loadRomType();
        return decrypt_string.decrypt(new int[]{60883, 133, 226, 226}).equals(romType);
    }

    public static boolean isBrandOrManufacturerMatch() {
        String str = Build.BRAND;
        // Build.BRAND is tested first and Build.MANUFACTURER second, each lower-cased and matched
        // by prefix; a null or empty value counts as no match.
        if (!TextUtils.isEmpty(str) && str.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{38303, 247, 240, 241, 240, 237}))) {
            return true;
        }
        str = Build.MANUFACTURER;
        return !TextUtils.isEmpty(str) && str.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{38303, 247, 240, 241, 240, 237}));
    }

    public static boolean isRomMarkerFour() {
        return isRomNameMatch(decrypt_string.decrypt(new int[]{63781, 104, 108, 112, 108}));
    }

    private static void loadRomType() {
        // The read happens once. If isRomNameMatch already set romType, this skips its own read,
        // and a failed or null read leaves a fixed fallback so romType is non-null afterward.
        if (romType == null) {
            String decrypt = decrypt_string.decrypt(new int[]{154, 232, 245, 180, 247, 243, 239, 243, 180, 239, 243, 180, 236, 255, 232, 233, 243, 245, 244, 180, 244, 251, 247, 255});
            try {
                romType = readProperty(decrypt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (romType == null) {
                romType = decrypt_string.decrypt(new int[]{50211});
            }
        }
    }

    public static String getRomPropertyKey() {
        if (romPropertyKey == null) {
            // Calls isRomNameMatch with a throwaway argument only for its side effect of running
            // detection; the boolean result is ignored. getRomProperty and getRomName use the same
            // pattern.
            isRomNameMatch(decrypt_string.decrypt(new int[]{24232}));
        }
        return romPropertyKey;
    }

    @NonNull
    public static String getDisplayVersion() {
        // Never null: a null DISPLAY gives a fixed fallback string, otherwise the value is
        // trimmed.
        return Build.DISPLAY == null ? decrypt_string.decrypt(new int[]{53443}) : Build.DISPLAY.trim();
    }

    public static String getRomProperty() {
        if (romProperty == null) {
            isRomNameMatch(decrypt_string.decrypt(new int[]{10692}));
        }
        return romProperty;
    }

    public static boolean isRomAny() {
        // True when the cached name equals either of two names; the first call triggers full
        // detection.
        return isRomNameMatch(decrypt_string.decrypt(new int[]{56841, 76, 68, 92, 64})) || isRomNameMatch(decrypt_string.decrypt(new int[]{11568, 125, 113, 119, 121, 115, 101, 121}));
    }

    public static boolean isRomTypeTwo() {
        loadRomType();
        return decrypt_string.decrypt(new int[]{52570, 12, 107, 104}).equals(romType);
    }

    public static boolean isRomTypeThree() {
        loadRomType();
        return decrypt_string.decrypt(new int[]{56321, 87, 48, 49}).equals(romType);
    }

    public static boolean isRomMarkerTwo() {
        return isRomNameMatch(decrypt_string.decrypt(new int[]{54993, 151, 157, 136, 156, 148}));
    }

    public static String getRomName() {
        if (romName == null) {
            isRomNameMatch(decrypt_string.decrypt(new int[]{60108}));
        }
        return romName;
    }

    public static boolean isRomMarkerThree() {
        return isRomNameMatch(decrypt_string.decrypt(new int[]{64514, 84, 75, 84, 77}));
    }

    // Builds the vendor-specific property key and package name once the vendor constants are available.
    private static void initConfig() {
        // The guard is on hostPackageName being empty, so if vendorName stays empty this setup
        // repeats on every call.
        if (TextUtils.isEmpty(hostPackageName)) {
            // Defaults must be initialised before vendorName and vendorKey are read, or both
            // derived strings would be built from unset values.
            Downloader2.initDefaultConstants();
            hostPackageName = DownloadConstants.vendorName;
            propFilePath = decrypt_string.decrypt(new int[]{20758, 100, 121, 56, 116, 99, 127, 122, 114, 56, 96, 115, 100, 101, 127, 121, 120, 56})
                    + DownloadConstants.vendorKey
                    + decrypt_string.decrypt(new int[]{10946, 176, 173, 175});
            altPropFilePath = decrypt_string.decrypt(new int[]{48548, 199, 203, 201, 138})
                    + DownloadConstants.vendorKey
                    + decrypt_string.decrypt(new int[]{34633, 103, 36, 40, 59, 34, 44, 61});
        }
    }

    public static boolean isRomMarkerFive() {
        return isRomNameMatch(decrypt_string.decrypt(new int[]{29949, 176, 188, 186, 180, 190, 168, 180}));
    }

    @NonNull
    public static String getManufacturer() {
        // Never null: a null MANUFACTURER gives a fixed fallback string, otherwise the value is
        // trimmed.
        return Build.MANUFACTURER == null ? decrypt_string.decrypt(new int[]{5636}) : Build.MANUFACTURER.trim();
    }

    public static String readPropertyByReflection(String str) throws Throwable {
        // Loads a class by name and invokes its static one-String method with a null receiver. Any
        // failure surfaces as a Throwable, which readProperty catches.
        return (String) Class.forName(decrypt_string.decrypt(new int[]{44476, 221, 210, 216, 206, 211, 213, 216, 146, 211, 207, 146, 239, 197, 207, 200, 217, 209, 236, 206, 211, 204, 217, 206, 200, 213, 217, 207})).getMethod(decrypt_string.decrypt(new int[]{61650, 181, 183, 166}), new Class[]{String.class}).invoke(null, new Object[]{str});
    }

    // Detects the ROM once by probing properties and device strings in order, then caches the result.
    public static boolean isRomNameMatch(String str) {
        // The fourth probe reads propFilePath and two branches read altPropFilePath, so initConfig
        // has to run before detection.
        initConfig();
        if (romName != null) {
            return romName.equals(str);
        } else if (!TextUtils.isEmpty(romProperty = readProperty(decrypt_string.decrypt(new int[]{32711, 181, 168, 233, 170, 174, 178, 174, 233, 178, 174, 233, 177, 162, 181, 180, 174, 168, 169, 233, 169, 166, 170, 162})))) {
            romName = decrypt_string.decrypt(new int[]{36813, 128, 132, 152, 132});
            romPropertyKey = decrypt_string.decrypt(new int[]{64767, 156, 144, 146, 209, 135, 150, 158, 144, 146, 150, 209, 146, 158, 141, 148, 154, 139});
            // This branch also seeds romType, so a later loadRomType call skips its own property
            // read.
            romType = romProperty;
        } else if (!TextUtils.isEmpty(romProperty = readProperty(decrypt_string.decrypt(new int[]{43372, 30, 3, 66, 14, 25, 5, 0, 8, 66, 26, 9, 30, 31, 5, 3, 2, 66, 9, 1, 25, 5})))) {
            String decrypt = decrypt_string.decrypt(new int[]{62042, 57, 53, 55, 116, 50, 51, 50, 53, 52, 53, 40, 116, 59, 42, 42, 55, 59, 40, 49, 63, 46});
            String decrypt2 = decrypt_string.decrypt(new int[]{6928, 93, 81, 87, 89, 83, 69, 89});
            // One property leads to one of two names, depending on isBrandOrManufacturerMatch, and
            // the key follows whichever name was chosen.
            romName = isBrandOrManufacturerMatch() ? decrypt2 : decrypt_string.decrypt(new int[]{37417, 108, 100, 124, 96});
            if (TextUtils.equals(romName, decrypt2)) {
                romPropertyKey = decrypt;
            } else {
                romPropertyKey = decrypt_string.decrypt(new int[]{61585, 242, 254, 252, 191, 249, 228, 240, 230, 244, 248, 191, 240, 225, 225, 252, 240, 227, 250, 244, 229});
            }
        } else if (!TextUtils.isEmpty(romProperty = readProperty(decrypt_string.decrypt(new int[]{44737, 179, 174, 239, 163, 180, 168, 173, 165, 239, 183, 164, 179, 178, 168, 174, 175, 239, 172, 160, 166, 168, 162})))) {
            romName = decrypt_string.decrypt(new int[]{6928, 93, 81, 87, 89, 83, 69, 89});
            romPropertyKey = decrypt_string.decrypt(new int[]{62042, 57, 53, 55, 116, 50, 51, 50, 53, 52, 53, 40, 116, 59, 42, 42, 55, 59, 40, 49, 63, 46});
        } else if (!TextUtils.isEmpty(romProperty = readProperty(propFilePath))) {
            romName = hostPackageName;
            String decrypt3 = decrypt_string.decrypt(new int[]{14706, 17, 29, 31, 92, 26, 23, 11, 6, 19, 2, 92, 31, 19, 0, 25, 23, 6});
            // When getVersionCode for altPropFilePath returns more than -1, that same string
            // becomes the key; -1 or less selects a fixed key.
            if (PackageUtils.getVersionCode(altPropFilePath) > -1) {
                romPropertyKey = altPropFilePath;
            } else {
                romPropertyKey = decrypt3;
            }
        } else if (!TextUtils.isEmpty(romProperty = readProperty(decrypt_string.decrypt(new int[]{38742, 36, 57, 120, 32, 63, 32, 57, 120, 57, 37, 120, 32, 51, 36, 37, 63, 57, 56})))) {
            romName = decrypt_string.decrypt(new int[]{32983, 129, 158, 129, 152});
            romPropertyKey = decrypt_string.decrypt(new int[]{8232, 75, 71, 69, 6, 74, 74, 67, 6, 73, 88, 88, 91, 92, 71, 90, 77});
        } else if (!TextUtils.isEmpty(romProperty = readProperty(decrypt_string.decrypt(new int[]{2869, 71, 90, 27, 70, 88, 84, 71, 65, 92, 70, 84, 91, 27, 67, 80, 71, 70, 92, 90, 91})))) {
            romName = decrypt_string.decrypt(new int[]{48641, 82, 76, 64, 83, 85, 72, 82, 64, 79});
            romPropertyKey = decrypt_string.decrypt(new int[]{27157, 118, 122, 120, 59, 102, 120, 116, 103, 97, 124, 102, 116, 123, 122, 102, 59, 116, 101, 101, 102, 97, 122, 103, 112});
        } else if (!TextUtils.isEmpty(romProperty = readProperty(decrypt_string.decrypt(new int[]{47935, 77, 80, 17, 88, 81, 17, 76, 73, 17, 73, 90, 77, 76, 86, 80, 81})))) {
            romName = decrypt_string.decrypt(new int[]{26685, 108, 116, 114, 115, 120, 120});
            romPropertyKey = decrypt_string.decrypt(new int[]{35074, 97, 109, 111, 44, 101, 107, 109, 108, 103, 103, 44, 99, 109, 112, 99, 44, 111, 99, 112, 105, 103, 118});
        } else if (!TextUtils.isEmpty(romProperty = readProperty(decrypt_string.decrypt(new int[]{23595, 89, 68, 5, 71, 78, 69, 68, 93, 68, 5, 71, 93, 91, 5, 93, 78, 89, 88, 66, 68, 69})))) {
            romName = decrypt_string.decrypt(new int[]{15956, 24, 17, 26, 27, 2, 27});
            romPropertyKey = decrypt_string.decrypt(new int[]{44888, 59, 55, 53, 118, 52, 61, 54, 55, 46, 55, 118, 52, 61, 55, 43, 118, 57, 40, 40, 43, 44, 55, 42, 61});
        } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{52300, 31, 13, 1, 31, 25, 2, 11}))) {
            romName = decrypt_string.decrypt(new int[]{52300, 31, 13, 1, 31, 25, 2, 11});
            romPropertyKey = decrypt_string.decrypt(new int[]{11769, 154, 150, 148, 215, 138, 156, 154, 215, 152, 151, 157, 139, 150, 144, 157, 215, 152, 137, 137, 215, 138, 152, 148, 138, 140, 151, 158, 152, 137, 137, 138});
        } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{27561, 243, 253, 236}))) {
            romName = decrypt_string.decrypt(new int[]{27561, 243, 253, 236});
            romPropertyKey = decrypt_string.decrypt(new int[]{54545, 107, 101, 116, 63, 114, 126, 124, 63, 124, 112, 99, 122, 116, 101});
        } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{8136, 134, 157, 138, 129, 137}))) {
            romName = decrypt_string.decrypt(new int[]{8136, 134, 157, 138, 129, 137});
            romPropertyKey = decrypt_string.decrypt(new int[]{30509, 78, 67, 3, 67, 88, 79, 68, 76, 3, 67, 72, 66, 94, 89, 66, 95, 72});
        } else if (getDisplayVersion().toUpperCase().contains(decrypt_string.decrypt(new int[]{35461, 195, 201, 220, 200, 192}))) {
            romName = decrypt_string.decrypt(new int[]{35461, 195, 201, 220, 200, 192});
            romPropertyKey = decrypt_string.decrypt(new int[]{47032, 219, 215, 213, 150, 213, 221, 209, 194, 205, 150, 213, 203, 204, 215, 202, 221});
            // In this branch the display string itself becomes the property value.
            romProperty = getDisplayVersion();
        } else if (getManufacturer().toUpperCase().contains(decrypt_string.decrypt(new int[]{25836, 163, 162, 169, 188, 160, 185, 191}))) {
            romName = decrypt_string.decrypt(new int[]{25836, 163, 162, 169, 188, 160, 185, 191});
            // This branch still reads one property for its value, even though the match came from
            // the manufacturer string.
            romProperty = readProperty(decrypt_string.decrypt(new int[]{29875, 193, 220, 157, 193, 220, 222, 157, 197, 214, 193, 192, 218, 220, 221}));
            if (PackageUtils.getVersionCode(altPropFilePath) > -1) {
                romPropertyKey = altPropFilePath;
            } else {
                romPropertyKey = decrypt_string.decrypt(new int[]{14706, 17, 29, 31, 92, 26, 23, 11, 6, 19, 2, 92, 31, 19, 0, 25, 23, 6});
            }
        } else {
            // Nothing matched: the upper-cased manufacturer becomes the name, and the property
            // value and key share one fixed string.
            romName = getManufacturer().toUpperCase();
            romProperty = decrypt_string.decrypt(new int[]{38128});
            romPropertyKey = romProperty;
        }
        // Compares the newly detected name with the caller's string; the fields stay set, so later
        // calls take the cached path above.
        return romName.equals(str);
    }

    // Reads a system property by reflection when enabled in settings, otherwise through the shell.
    public static String readProperty(String str) {
        // The setting defaults to true when it is absent, so reflection is tried first. Any
        // Throwable it raises falls through to the shell read.
        if (DownloadSettings.obtainGlobal().optBoolean(decrypt_string.decrypt(new int[]{26375, 98, 105, 102, 101, 107, 98, 88, 117, 98, 97, 107, 98, 100, 115, 88, 116, 126, 116, 115, 98, 106, 88, 119, 117, 104, 119, 98, 117, 115, 110, 98, 116}), true)) {
            try {
                return readPropertyByReflection(str);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return readPropertyByShell(str);
    }

    // Runs the property command and returns the first line of its output, or null on failure.
    public static String readPropertyByShell(String str) {
        BufferedReader bufferedReader = null;
        try {
            // The command is a fixed prefix plus the key. Only the first output line is returned,
            // which is null when the command prints nothing.
            Process process = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{65182, 249, 251, 234, 238, 236, 241, 238, 190}) + str);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            DownloadUtils.closeAll(new Closeable[]{bufferedReader});
            return readLine;
        } catch (Throwable th) {
            DownloadUtils.closeAll(new Closeable[]{bufferedReader});
            return null;
        }
    }
}
