/*
 * Works out which native ABI the app runs under, resolving it once at class load and caching it
 * for getAbi. The static block first fills abiBits with ABI names and their pointer widths,
 * because both resolution paths read that map. resolveAbi first trusts a string read by reflection
 * from the app's ApplicationInfo, but only if the process bitness is unknown or matches that ABI's
 * width in abiBits. Otherwise detectAbi lists the ABI directories that hold native entries in the
 * installed APK and picks the first device-preferred ABI among them, falling back to the device's
 * top ABI. Each step records what it saw into one JSONObject that is passed along.
 */
package com.bytedance.sdk.openadsdk.core.abi;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AbiResolver {
    /**
     * Maps each known ABI directory name to its pointer width: three names map to 64 and four to
     * 32. groupAbiEntries uses the keys as a whitelist, and readAbiFromAppInfo uses the values to
     * check bitness.
     */
    private static Map<String, Integer> abiBits = new HashMap<String, Integer>();
    private static String primaryAbi = null;
    /**
     * Filled at class load by the static block; getAbi resolves again only while this is still
     * null.
     */
    private static String cachedAbi = null;

    static {
        // SUPPORTED_ABIS exists from API 21 and lists ABIs most-preferred first, so element 0 is
        // the device's top choice; older releases expose only CPU_ABI.
        if (BuildCompat.isLollipopOrLater()) {
            primaryAbi = Build.SUPPORTED_ABIS[0];
        } else {
            primaryAbi = Build.CPU_ABI;
        }

        abiBits.put(com.common.decrypt_string.decrypt(new int[]{50389, 180, 167, 184, 227, 225, 248, 163, 237, 180}), 64);
        abiBits.put(com.common.decrypt_string.decrypt(new int[]{23838, 127, 108, 115, 123, 127, 124, 119, 51, 104, 41, 127}), 32);
        abiBits.put(com.common.decrypt_string.decrypt(new int[]{34596, 69, 86, 73, 65, 69, 70, 77}), 32);
        abiBits.put(com.common.decrypt_string.decrypt(new int[]{65257, 145, 209, 223, 182, 223, 221}), 64);
        abiBits.put(com.common.decrypt_string.decrypt(new int[]{22443, 211, 147, 157}), 32);
        abiBits.put(com.common.decrypt_string.decrypt(new int[]{56803, 142, 138, 147, 144, 213, 215}), 64);
        abiBits.put(com.common.decrypt_string.decrypt(new int[]{14742, 251, 255, 230, 229}), 32);

        // Must run after the puts above, because resolution reads abiBits; run earlier, every
        // directory name would fail the whitelist and every bitness lookup would find nothing.
        cachedAbi = AbiResolver.resolveAbi();
    }

    /**
     * Seeds eight fixed keys with one shared default value so every diagnostic field is present
     * even when a step never runs; later putJsonValue calls overwrite them.
     */
    private static JSONObject createDefaultJson() {
        final String defaultValue = com.common.decrypt_string.decrypt(new int[]{10156, 156});
        JSONObject callFirstCh = new JSONObject();

        try {
            callFirstCh.put(com.common.decrypt_string.decrypt(new int[]{12938, 250, 248, 227, 231, 235, 248, 243, 201, 250, 255, 203, 232, 227}), defaultValue);
            callFirstCh.put(com.common.decrypt_string.decrypt(new int[]{36178, 34, 32, 61, 49, 55, 33, 33, 31, 61, 54, 55}), defaultValue);
            callFirstCh.put(com.common.decrypt_string.decrypt(new int[]{19993, 106, 108, 105, 105, 118, 107, 109, 124, 125, 88, 91, 80, 41}), defaultValue);
            callFirstCh.put(com.common.decrypt_string.decrypt(new int[]{11189, 216, 212, 193, 214, 221, 246, 197, 192, 244, 215, 220}), defaultValue);
            callFirstCh.put(com.common.decrypt_string.decrypt(new int[]{6814, 250, 251, 248, 255, 235, 242, 234, 223, 220, 215, 174}), defaultValue);
            callFirstCh.put(com.common.decrypt_string.decrypt(new int[]{40191, 155, 154, 153, 158, 138, 147, 139, 190, 189, 182}), defaultValue);
            callFirstCh.put(com.common.decrypt_string.decrypt(new int[]{63084, 13, 25, 24, 3, 41, 30, 30, 3, 30}), defaultValue);
            callFirstCh.put(com.common.decrypt_string.decrypt(new int[]{39281, 28, 16, 31, 4, 16, 29, 52, 3, 3, 30, 3}), defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return callFirstCh;
    }

    /**
     * Walks every non-directory entry of the archive and buckets those whose full name matches the
     * pattern under their parent directory name, keeping only names that are keys of abiBits. With
     * no matching entries the result is an empty map, never null.
     */
    private static Map<String, List<ZipEntry>> groupAbiEntries(ZipFile zipFile) {
        Map<String, List<ZipEntry>> RESOURCES_PKGNAME_PKGNAME = null;

        RESOURCES_PKGNAME_PKGNAME = new HashMap<>();
        Enumeration<? extends ZipEntry> idx_handle = zipFile.entries();
        Pattern pattern = Pattern.compile(com.common.decrypt_string.decrypt(new int[]{17051, 197, 247, 242, 249, 180, 192, 197, 180, 198, 176, 180, 247, 242, 249, 192, 197, 180, 198, 176, 181, 232, 244, 191}));

        while (idx_handle.hasMoreElements()) {
            final ZipEntry ZIP_ENTRY = (ZipEntry) idx_handle.nextElement();

            if (ZIP_ENTRY.isDirectory()) {
                // skip directory
                continue;
            }

            // Check if the element is desired entry
            Matcher matcher = pattern.matcher(ZIP_ENTRY.getName());
            if (matcher.matches()) {

                // Get the parent directory name (abi) from entry name
                String[] flds = ZIP_ENTRY.getName().split(File.separator);
                if (flds == null) continue;
                if (flds.length < 2) continue;
                // The second-to-last path segment is the entry's directory, e.g. "lib/x/libfoo.so"
                // splits into [lib, x, libfoo.so] and yields x; a name with no separator has one
                // segment and is skipped above.
                String lastField = flds[flds.length - 2];

                if (!AbiResolver.abiBits.containsKey(lastField)) {
                    continue;
                }

                // Save to map
                if (RESOURCES_PKGNAME_PKGNAME.get(lastField) == null) {
                    RESOURCES_PKGNAME_PKGNAME.put(lastField, new LinkedList<ZipEntry>());
                }

                RESOURCES_PKGNAME_PKGNAME.get(lastField).add(ZIP_ENTRY);
            }
        }

        // Logs the archive name with the final grouping so the detection input can be seen.
        String msg = com.common.decrypt_string.decrypt(new int[]{10770, 92, 115, 102, 123, 100, 119, 94, 123, 112, 90, 119, 126, 98, 119, 96, 50, 117, 119, 102, 83, 126, 126, 65, 125, 72, 123, 98, 87, 124, 102, 96, 123, 119, 97, 62, 50, 104, 123, 98, 84, 123, 126, 119, 47})
                + zipFile.getName() + com.common.decrypt_string.decrypt(new int[]{17778, 94, 82, 1, 29, 55, 28, 6, 0, 27, 23, 1, 79}) + RESOURCES_PKGNAME_PKGNAME.toString();
        Logger2.e(com.common.decrypt_string.decrypt(new int[]{4004, 234, 197, 208, 205, 210, 193, 232, 205, 198, 236, 193, 200, 212, 193, 214}), msg);

        return RESOURCES_PKGNAME_PKGNAME;
    }

    /**
     * A null from the app-info path means it could not confirm an ABI, so the slower APK scan
     * decides; both paths write into the same JSON object.
     */
    private static String resolveAbi() {
        JSONObject EXTENSION = createDefaultJson();
        String ret = readAbiFromAppInfo(EXTENSION);
        if (ret != null) {
            return ret;
        }

        // Cannot find abi field from app info and do some detection
        ret = detectAbi(EXTENSION);
        return ret;
    }

    /**
     * Prefers the device's own ABI order over the APK's: the first device ABI that has native
     * entries in the APK wins. Any failure, or no match, drops to the device's top ABI at the end,
     * so a value is returned in all cases.
     */
    private static String detectAbi(JSONObject builder) {
        final String TAG = com.common.decrypt_string.decrypt(new int[]{6671, 65, 110, 123, 102, 121, 106, 67, 102, 109, 71, 106, 99, 127, 106, 125});
        try {
            Set<String> resourcesProvider = null;
            Context context = SdkContext.getContext();
            String apkPath = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
            ZipFile zipFile = new ZipFile(new File(apkPath));
            Map<String, List<ZipEntry>> idx_handle = groupAbiEntries(zipFile);
            // Only the ABI names are kept, so the archive can be closed before the comparison.
            resourcesProvider = new HashSet<>(idx_handle.keySet());

            try {
                zipFile.close();
            } catch (IOException e) {
                Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{48907, 69, 106, 127, 98, 125, 110, 71, 98, 105, 67, 110, 103, 123, 110, 121, 43, 98, 101, 109, 110, 121, 67, 100, 120, 127, 74, 105, 98, 70, 106, 101, 126, 106, 103, 39, 43, 104, 103, 100, 120, 110, 43, 120, 100, 126, 121, 104, 110, 74, 123, 96, 81, 98, 123, 77, 98, 103, 110, 43, 110, 121, 121, 100, 121, 42}));
            }

            // Device ABIs in order of preference
            String[] preferredAbiList = null;
            if (BuildCompat.isLollipopOrLater()) {
                preferredAbiList = Build.SUPPORTED_ABIS;
            } else {
                // Before API 21 the device reports at most two ABIs, primary then secondary.
                preferredAbiList = new String[2];
                preferredAbiList[0] = Build.CPU_ABI;
                preferredAbiList[1] = Build.CPU_ABI2;
            }

            // An APK with no recognised native directories has no constraint, so the device's
            // first ABI is used as is.
            if (resourcesProvider.isEmpty()) {
                Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{11018, 68, 107, 126, 99, 124, 111, 70, 99, 104, 66, 111, 102, 122, 111, 120, 42, 99, 100, 108, 111, 120, 66, 101, 121, 126, 75, 104, 99, 71, 107, 100, 127, 107, 102, 38, 42, 98, 101, 121, 126, 42, 121, 101, 127, 120, 105, 111, 42, 107, 122, 97, 42, 36, 121, 101, 42, 99, 121, 42, 111, 103, 122, 126, 115, 38, 42, 127, 121, 111, 42, 121, 127, 122, 122, 101, 120, 126, 111, 110, 75, 72, 67, 121, 81, 58, 87, 55}) + preferredAbiList[0]);
                putJsonValue(builder, com.common.decrypt_string.decrypt(new int[]{33637, 22, 16, 21, 21, 10, 23, 17, 0, 1, 36, 39, 44, 85}), preferredAbiList[0]);
                return preferredAbiList[0];
            } else {
                // Iterating the device list, not the APK set, sets the priority: with device order
                // [A, B], an APK holding only B gives B, and one holding both gives A.
                for (String testAbi : preferredAbiList) {
                    if (resourcesProvider.contains(testAbi)) {
                        Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{48683, 101, 74, 95, 66, 93, 78, 103, 66, 73, 99, 78, 71, 91, 78, 89, 11, 66, 69, 77, 78, 89, 99, 68, 88, 95, 106, 73, 66, 102, 74, 69, 94, 74, 71, 7, 11, 70, 74, 95, 72, 67, 11, 72, 91, 94, 106, 73, 66, 22}) + testAbi);
                        putJsonValue(builder, com.common.decrypt_string.decrypt(new int[]{49093, 168, 164, 177, 166, 173, 134, 181, 176, 132, 167, 172}), testAbi);
                        return testAbi;
                    }
                }
            }
        } catch (Throwable ignore) {
            // Any failure (package lookup, archive open, scan) is logged and an error marker
            // recorded, then control falls through to the device-default return below.
            Logger2.e(TAG, com.common.decrypt_string.decrypt(new int[]{26302, 240, 223, 202, 215, 200, 219, 242, 215, 220, 246, 219, 210, 206, 219, 204, 158, 215, 208, 216, 219, 204, 246, 209, 205, 202, 255, 220, 215, 243, 223, 208, 203, 223, 210, 158, 216, 223, 215, 210, 219, 218, 159}), ignore);
            putJsonValue(builder, com.common.decrypt_string.decrypt(new int[]{29614, 195, 207, 192, 219, 207, 194, 235, 220, 220, 193, 220}), com.common.decrypt_string.decrypt(new int[]{39038, 79}));
        }

        // Reached when no preferred ABI was found in the APK or an exception was caught; same API
        // split as the static block.
        if (BuildCompat.isLollipopOrLater()) {
            putJsonValue(builder, com.common.decrypt_string.decrypt(new int[]{7707, 127, 126, 125, 122, 110, 119, 111, 90, 89, 82, 43}), Build.SUPPORTED_ABIS[0]);
            return Build.SUPPORTED_ABIS[0];
        } else {
            putJsonValue(builder, com.common.decrypt_string.decrypt(new int[]{8746, 78, 79, 76, 75, 95, 70, 94, 107, 104, 99}), Build.CPU_ABI);
            return Build.CPU_ABI;
        }
    }

    /**
     * Usually returns the value computed at class load; a null result there triggers a fresh
     * resolution on each call until one succeeds.
     */
    public static String getAbi() {
        if (cachedAbi != null) {
            return cachedAbi;
        }

        cachedAbi = resolveAbi();
        return cachedAbi;
    }

    /**
     * Only runs on API 21 and later; older releases return null so detection takes over. The field
     * value is accepted when bitness is unknown or matches abiBits, and null otherwise.
     */
    private static String readAbiFromAppInfo(JSONObject builder) {
        final String INFO_FIELD_NAME = com.common.decrypt_string.decrypt(new int[]{7655, 151, 149, 142, 138, 134, 149, 158, 164, 151, 146, 166, 133, 142});
        final String TAG = com.common.decrypt_string.decrypt(new int[]{13157, 43, 4, 17, 12, 19, 0, 41, 12, 7, 45, 0, 9, 21, 0, 23});

        try {
            if (BuildCompat.isLollipopOrLater()) {
                Context context = SdkContext.getContext();
                String abi = null;
                // Returns null when no field of that name exists anywhere in the ApplicationInfo
                // class hierarchy, which leads to the null return below.
                Object objCandidate = FieldReflector.getFieldValueByName(context.getApplicationInfo(), INFO_FIELD_NAME);
                // A non-String value throws ClassCastException here, which the outer catch turns
                // into a null result.
                abi = (String)objCandidate;
                Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{65480, 134, 169, 188, 161, 190, 173, 132, 161, 170, 128, 173, 164, 184, 173, 186, 232, 161, 166, 174, 173, 186, 128, 167, 187, 188, 137, 170, 161, 137, 189, 188, 167, 228, 232, 184, 186, 161, 165, 169, 186, 177, 139, 184, 189, 137, 170, 161, 245}) + abi);

                putJsonValue(builder, INFO_FIELD_NAME, abi);

                if (abi == null) {
                    return null;
                }

                int bitCount = 0;

                // Process.is64Bit exists from API 23; below that bitCount stays 0, meaning
                // unknown.
                if (BuildCompat.isMarshmallowOrLater()) {
                    try {
                        bitCount = Process.is64Bit() ? 64 : 32;
                        Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{39624, 134, 169, 188, 161, 190, 173, 132, 161, 170, 128, 173, 164, 184, 173, 186, 232, 161, 166, 174, 173, 186, 128, 167, 187, 188, 137, 170, 161, 137, 189, 188, 167, 228, 232, 184, 186, 167, 171, 173, 187, 187, 133, 167, 172, 173, 245}) + bitCount);
                    } catch (Exception e) {
                        Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{59147, 69, 106, 127, 98, 125, 110, 71, 98, 105, 67, 110, 103, 123, 110, 121, 43, 98, 101, 109, 110, 121, 67, 100, 120, 127, 74, 105, 98, 74, 126, 127, 100, 39, 43, 123, 121, 100, 104, 110, 120, 120, 70, 100, 111, 110, 43, 110, 115, 104, 110, 123, 127, 98, 100, 101, 43, 111, 110, 109, 106, 126, 103, 127, 54}) + bitCount);
                    }
                } else {
                    Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{60611, 141, 162, 183, 170, 181, 166, 143, 170, 161, 139, 166, 175, 179, 166, 177, 227, 170, 173, 165, 166, 177, 139, 172, 176, 183, 130, 161, 170, 130, 182, 183, 172, 239, 227, 179, 177, 172, 160, 166, 176, 176, 142, 172, 167, 166, 227, 167, 166, 165, 162, 182, 175, 183, 254}) + 0);
                }

                // Records the bitness as text: a fixed prefix followed by 0, 32 or 64.
                putJsonValue(builder, com.common.decrypt_string.decrypt(new int[]{52855, 7, 5, 24, 20, 18, 4, 4, 58, 24, 19, 18}), com.common.decrypt_string.decrypt(new int[]{41693}) + bitCount);

                // With unknown bitness there is nothing to check against, so the reflected ABI is
                // accepted unverified.
                if (bitCount == 0) {
                    Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{1646, 32, 15, 26, 7, 24, 11, 34, 7, 12, 38, 11, 2, 30, 11, 28, 78, 7, 0, 8, 11, 28, 38, 1, 29, 26, 47, 12, 7, 47, 27, 26, 1, 95, 66, 78, 29, 38, 1, 29, 26, 47, 12, 7, 83}) + abi);
                    return abi;
                }

                // If abi is not a key of abiBits, get returns null and unboxing throws
                // NullPointerException; the catch below then yields null and detection runs.
                if (abiBits.get(abi) == bitCount) {
                    Logger2.log(TAG, com.common.decrypt_string.decrypt(new int[]{36201, 39, 8, 29, 0, 31, 12, 37, 0, 11, 33, 12, 5, 25, 12, 27, 73, 0, 7, 15, 12, 27, 33, 6, 26, 29, 40, 11, 0, 40, 28, 29, 6, 91, 69, 73, 26, 33, 6, 26, 29, 40, 11, 0, 84}) + abi);
                    return abi;
                }
            }
        } catch (Exception e) {
            Logger2.e(TAG, com.common.decrypt_string.decrypt(new int[]{46395, 117, 90, 79, 82, 77, 94, 119, 82, 89, 115, 94, 87, 75, 94, 73, 27, 82, 85, 93, 94, 73, 115, 84, 72, 79, 122, 89, 82, 122, 78, 79, 84, 27, 93, 90, 82, 87, 94, 95, 26}), e);
            putJsonValue(builder, com.common.decrypt_string.decrypt(new int[]{24227, 194, 214, 215, 204, 230, 209, 209, 204, 209}), com.common.decrypt_string.decrypt(new int[]{10200, 233}));
        }

        // Reached on pre-Lollipop devices, on a bitness mismatch, or after an exception.
        return null;
    }

    /**
     * Swallows JSONException so recording diagnostics can never interrupt resolution.
     */
    private static void putJsonValue(JSONObject builder, String fieldName, String fieldValue) {
        try {
            builder.put(fieldName, fieldValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
