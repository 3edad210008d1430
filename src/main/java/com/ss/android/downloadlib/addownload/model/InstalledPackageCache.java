/*
 * Keeps a short-lived list of snapshots of installed packages read from PackageManager, and
 * matches an ad record against them to pick the installed app that most likely belongs to it.
 * addPackage appends a snapshot stamped with its load time, and every public method except
 * getInstance first drops entries older than 30 minutes. matchInstalledPackage compares the
 * entries by app name, package name, similar package segments, version name and version code, and
 * returns the strongest match paired with a code from VERSION_CODES. The lookup and removal
 * methods lock the list itself while they read or change it.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.Iterator;
import java.util.LinkedList;

public class InstalledPackageCache {

    /**
     * App name and version name are lowercased here, so the matching code only needs to lowercase
     * the ad's side. timestamp is the load time in milliseconds.
     */
    public static class PackageEntry {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appName;
        public final long timestamp;

        private PackageEntry(String packageName, int versionCode,
                             String versionName, String appName,
                             long timestamp) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appName = appName != null ? appName.toLowerCase() : null;
            this.timestamp = timestamp;
        }
    }

    private static volatile InstalledPackageCache instance;

    /**
     * Package-name segments that isSimilarName does not count as shared segments.
     */
    private static final String[] PACKAGE_KEYWORDS = {
            decrypt_string.decrypt(new int[]{27302,197,201,203}),
            decrypt_string.decrypt(new int[]{19198,159,144,154,140,145,151,154}),
            decrypt_string.decrypt(new int[]{20210,129,129})
    };

    /**
     * The value returned with a match, chosen by result slot: slot 0 (exact app name) gets 3101
     * and slot 5 (version code) gets 3203.
     */
    private static final int[] VERSION_CODES = {
            3101,
            3102,
            3103,
            3201,
            3202,
            3203
    };

    /**
     * Entries are appended with the current time, so the oldest sit at the front. removeExpired
     * relies on that order to stop at the first entry that has not expired.
     */
    private final LinkedList<PackageEntry> packages = new LinkedList<>();

    private InstalledPackageCache() {

    }

    public static InstalledPackageCache getInstance() {
        if (instance == null) {
            synchronized (InstalledPackageCache.class) {
                if (instance == null) {
                    instance = new InstalledPackageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Expired entries are purged even when the name is empty. Nothing is added if the package
     * cannot be read, and duplicates are not checked, so a package can appear more than once.
     */
    public void addPackage(String packageName) {
        removeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageEntry entry = loadPackageInfo(packageName);
        if (entry != null) {
            synchronized (packages) {
                packages.add(entry);
            }
        }
    }

    /**
     * Removes only the first, and therefore oldest, entry with this name.
     */
    public void removeByPackageName(String packageName) {
        removeExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (packages) {
            Iterator<PackageEntry> iterator = packages.iterator();
            while (iterator.hasNext()) {
                if (packageName.equals(iterator.next().packageName)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Skips entries loaded before the ad's start offset. Missing ad fields are filled from
     * IntentResolver.getPackageInfo, which is called at most once per call, and a filled value is
     * reused for later entries. Returns null if adInfo is null, the list is empty, nothing matches
     * or anything throws.
     */
    public Pair<InstalledPackageCache.PackageEntry, Integer> matchInstalledPackage(DownloadAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        try {
            removeExpired();
            if (packages.isEmpty()) {
                return null;
            }
            String appName = adInfo.getAppName();
            String packageName = adInfo.getPackageName();
            String versionName = adInfo.getVersionName();
            int versionCode = adInfo.getVersionCode();
            // slots ordered by match strength; the first filled slot wins
            PackageEntry[] results = new PackageEntry[VERSION_CODES.length];
            PackageInfo pi = null;
            synchronized (packages) {
                for (PackageEntry entry : packages) {
                    if (entry.timestamp < adInfo.getStartTimeOffset()) {
                        continue;
                    }
                    if (TextUtils.isEmpty(appName)) {
                        if (pi == null) {
                            pi = IntentResolver.getPackageInfo(adInfo);
                        }
                        if (pi != null) {
                            try {
                                appName = (String) DownloadGlobals.getContext()
                                        .getPackageManager()
                                        .getApplicationLabel(pi.applicationInfo);
                            } catch (Throwable ignored) { }
                        }
                    }
                    // A match on app name (exact, or a substring either way) ends the scan at
                    // once. For example, ad name "Foo Game" and entry name "foo" match by
                    // substring, so slot 1 is filled and 3102 is returned.
                    if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(entry.appName)) {
                        appName = appName.toLowerCase();
                        // matching app name
                        if (appName.equals(entry.appName)) {
                            results[0] = entry;
                            break;
                        } else if (appName.contains(entry.appName)
                                || entry.appName.contains(appName)) {
                            results[1] = entry;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(packageName)) {
                        if (pi == null) {
                            pi = IntentResolver.getPackageInfo(adInfo);
                        }
                        if (pi != null) {
                            packageName = pi.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(entry.packageName)) {
                        packageName = packageName.toLowerCase();
                        // A package-name substring match fills slot 2 and also ends the scan. The
                        // weaker slots 3 to 5 keep the first entry that fits while the scan goes
                        // on looking for a stronger one.
                        if (packageName.contains(entry.packageName)
                                || entry.packageName.contains(packageName)) {
                            results[2] = entry;
                            break;
                        } else if (results[3] != null) {
                            continue;
                        } else if (isSimilarName(packageName, entry.packageName)) {
                            results[3] = entry;
                            continue;
                        }
                    }
                    if (results[4] != null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(versionName)) {
                        if (pi == null) {
                            pi = IntentResolver.getPackageInfo(adInfo);
                        }
                        if (pi != null) {
                            versionName = pi.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(entry.versionName)) {
                        versionName = versionName.toLowerCase();
                        if (versionName.equals(entry.versionName)) {
                            results[4] = entry;
                            continue;
                        }
                    }
                    if (results[5] != null) {
                        continue;
                    }
                    if (versionCode <= 0) {
                        if (pi == null) {
                            pi = IntentResolver.getPackageInfo(adInfo);
                        }
                        if (pi != null) {
                            versionCode = pi.versionCode;
                        }
                    }
                    if (versionCode == entry.versionCode) {
                        results[5] = entry;
                    }
                }
            }
            // The lowest filled slot wins, so the slot order is the strength order.
            for (int i = 0; i < results.length; i++) {
                if (results[i] != null) {
                    return new Pair<>(results[i], VERSION_CODES[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the oldest unexpired entry loaded strictly after the ad's start offset, without
     * comparing names or versions.
     */
    public InstalledPackageCache.PackageEntry findCachedPackage(DownloadAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        removeExpired();
        synchronized (packages) {
            for (PackageEntry entry : packages) {
                if (entry.timestamp > adInfo.getStartTimeOffset()) {
                    return entry;
                }
            }
        }
        return null;
    }

    // true once two non-keyword segments of name1 are also found in name2
    private static boolean isSimilarName(String name1, String name2) {
        // String.split treats this separator as a regular expression.
        String spLine = decrypt_string.decrypt(new int[]{63487,163,209});
        try {
            String[] split1 = name1.split(spLine);
            String[] split2 = name2.split(spLine);
            if (split1.length == 0 || split2.length == 0) {
                return false;
            }
            int commonCount = 0;
            int index = 0;
            // index marks a position in split2. A keyword segment moves index forward only if
            // split2 holds the same keyword at that position. Every other segment counts each of
            // its matches at or after index, and moves index past that position only when it
            // matched there. For example, name1 split into [a, b, c] and name2 into [x, a, b],
            // none of them keywords: a matches at 1 for a count of 1, then b matches at 2 for a
            // count of 2, so the result is true.
            for (String str1 : split1) {
                boolean flag1 = false;
                for (String str2 : PACKAGE_KEYWORDS) {
                    if (str2.equals(str1)) {
                        if (index < split2.length && str2.equals(split2[index])) {
                            index +=1;
                        }
                        flag1 = true;
                        break;
                    }
                }
                if (!flag1) {
                    int tempIndex = index;
                    for (int i = index; i < split2.length; i++) {
                        if (str1.equals(split2[i])) {
                            if (i == tempIndex) {
                                tempIndex +=1;
                            }
                            commonCount += 1;
                            if (commonCount >= 2) {
                                return true;
                            }
                        }
                    }
                    index = tempIndex;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the package is not installed (getPackageInfo throws NameNotFoundException,
     * which is caught) or when any other step fails.
     */
    private PackageEntry loadPackageInfo(String packageName) {
        try {
            PackageManager packageManager = DownloadGlobals.getContext().getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
            if (pi != null) {
                String appName =
                        (String) packageManager.getApplicationLabel(pi.applicationInfo);
                return new InstalledPackageCache.PackageEntry(
                        packageName,
                        pi.versionCode,
                        pi.versionName,
                        appName,
                        System.currentTimeMillis()
                );
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Removes entries more than 1,800,000 ms (30 minutes) old, scanning from the front and
     * stopping at the first entry that has not expired.
     */
    private void removeExpired() {
        long current = System.currentTimeMillis();
        synchronized (packages) {
            Iterator<InstalledPackageCache.PackageEntry> iterator = packages.iterator();
            while (iterator.hasNext()) {
                if (current - iterator.next().timestamp > 1800000) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }
}
