/*
 * Decides whether crash reporting is enabled, using a status record kept in an encoded history
 * file and, when needed, a fresh answer from a server. isEnabled and the scheduled task code 500
 * (through handleTask) both go through checkAndUpdate. That method reads the record's three fields
 * (a status code, a check time and a process id) and sets enabled from them. A main-process pass
 * asks the server again when the record is older than three days or its status calls for a
 * recheck. buildReportInfo sends a transformed field list to the URL from loadCachedValue, and the
 * reply sets enabled, rewrites the record and may replace server values and the cached URL.
 */
package com.uc.crashsdk.util;

import android.os.Process;

import com.common.decrypt_string;

import com.uc.crashsdk.CrashEnvironment;
import com.uc.crashsdk.CrashInfo;
import com.uc.crashsdk.CrashSdkConfig;
import com.uc.crashsdk.CrashStateManager;

import java.util.Locale;

/**
 * Decides whether crash reporting is enabled. The decision is kept in a file
 * and asked from the server again once it is older than three days.
 */
public class CrashReportPolicy {
    /**
     * Reset to true by every checkAndUpdate pass that gets past its early returns, so it turns
     * false only from a stored or fresh negative status; isEnabled returns it even after an
     * exception.
     */
    private static boolean enabled = true;
    /**
     * Set to true by a main-process checkAndUpdate call and not cleared anywhere in this class, so
     * after such a call every later checkAndUpdate returns false at once.
     */
    private static boolean checking = false;

    /**
     * Short outcome code written by checkAndUpdate for handleTask to report; it stays null when
     * the check returns before reaching a request.
     */
    private static String status;

    /**
     * Both strings are appended, unchanged, into the result of buildTag.
     */
    private static String sdkName = "hsdk";
    private static String validSuffix = "alid ";

    /**
     * Held across handleTask's reset, check and report steps, so the status that gets reported
     * belongs to that same check.
     */
    private static final Object statusLock;
    /**
     * Guards the writes to cachedValue from loadCachedValue and from the server reply in
     * checkAndUpdate.
     */
    private static final Object cacheLock;
    /**
     * URL for the policy request; a blank or null value makes loadCachedValue read it again.
     */
    private static String cachedValue;

    static {
        statusLock = new Object();
        cacheLock = new Object();
    }

    /**
     * Schedules a policy check on the priority thread.
     */
    public static void scheduleDelayedCheck() {
        long delay;
        // Example: once started, the delay is 15 × 60000 = 900000 ms; before that it is 60000 +
        // 30000 = 90000 ms.
        if (CrashStateManager.isStarted()) {
            delay = 15 * 60000;
        } else {
            delay = 1 * 60000 + 30 * 1000;
        }
        // Thread type 0 is the priority thread, and code 500 is routed by TaskRunnable.run to
        // handleTask.
        ThreadDispatcher.postDelayed(0, new TaskRunnable(500), delay);
    }

    /**
     * Builds the tag string.
     */
    public static String buildTag() {
        try {
            return new StringBuilder()
                    .append(decrypt_string.decrypt(new int[]{23945, 224, 231, 255}))
                    .append(validSuffix)
                    .append(decrypt_string.decrypt(new int[]{6387, 144, 129, 146, 128}))
                    .append(sdkName)
                    .toString();
        } catch (Throwable e) {
            // Any Throwable while building is logged, and a fixed short string is returned
            // instead.
            FileUtils.logError(e);
            return decrypt_string.decrypt(new int[]{32788});
        }
    }

    /**
     * Clears cached data.
     */
    public static void clearCachedValue() {
        synchronized (cacheLock) {
            // A null value makes the next loadCachedValue call read the file again.
            cachedValue = null;
        }
    }

    /**
     * Returns this class's part of the transform key.
     */
    /* package */ static byte[] getKeyBytes() {
        // Key part placeholder.
        return new byte[]{0, 0, 0, 0};
    }

    /**
     * Returns true at once when either skip flag is set; otherwise checkAndUpdate(true) only
     * refreshes enabled from the stored record, because the sub-process path never sends a
     * request.
     */
    public static boolean isEnabled() {
        try {
            // Checks an existing flag at first.
            if (CrashEnvironment.skipsReportPolicy() || CrashStateManager.skipsReportPolicy()) {
                return true;
            }
            CrashReportPolicy.checkAndUpdate(true);
        } catch (Throwable t) {
            // Falls back to the last known state.
        }
        // Also reached after an exception, so callers get the value left by the last check.
        return enabled;
    }

    /**
     * Loads cached value. Pulls file content if needed.
     *
     * @return cached value.
     */
    private static String loadCachedValue() {
        // A non-blank value is returned without locking; only a blank one is rebuilt under
        // cacheLock.
        String value = cachedValue;
        if (FileUtils.isBlank(value)) {
            synchronized (cacheLock) {
                String prefix = decrypt_string.decrypt(new int[]{25501, 245, 233, 233, 237, 238, 167, 178, 178, 248, 239, 239, 241, 242, 250, 179, 232, 240, 248, 243, 250, 179, 254, 242, 240});
                // The prefix depends on the international flag, and a fixed part is appended to
                // form the string passed to readFileOrDefault.
                if (CrashSdkConfig.isInternational()) {
                    prefix = decrypt_string.decrypt(new int[]{26324, 188, 160, 160, 164, 167, 238, 251, 251, 177, 166, 166, 184, 187, 179, 187, 167, 250, 161, 185, 177, 186, 179, 250, 183, 187, 185});
                }
                String key = new StringBuilder()
                        .append(prefix)
                        .append(decrypt_string.decrypt(new int[]{49383, 200, 134, 151, 142, 200, 132, 149, 134, 148, 143, 148, 131, 140, 200, 145, 134, 139, 142, 131, 134, 147, 130}))
                        .toString();
                value = FileUtils.readFileOrDefault(CrashStateManager.getReportDirPath(), key, true);
                // Whatever the read returns, even blank, is stored, so a blank result is read
                // again on the next call.
                cachedValue = value;
            }
        }
        return value;
    }

    /**
     * Builds report information, sends it and returns the decoded response.
     *
     * @return the response, or <code>null</code> on failure.
     */
    private static String buildReportInfo() {
        StringBuilder sb = new StringBuilder();

        String appId = CrashSdkConfig.getAppId();
        // appendField joins each key and value in this order into one plain-text body.
        appendField(sb, decrypt_string.decrypt(new int[]{28894, 174, 178, 191, 170, 184, 177, 172, 179}), appId);
        String tag = CrashInfo.sTag;
        appendField(sb, decrypt_string.decrypt(new int[]{10325, 37, 62, 50, 59, 52, 56, 48}), tag);
        String version = CrashEnvironment.getVersion();
        appendField(sb, decrypt_string.decrypt(new int[]{42339, 19, 17, 12, 0, 6, 16, 16}), version);
        String moduleEnableStatus = CrashInfo.getModuleStatus();
        appendField(sb, decrypt_string.decrypt(new int[]{28442, 108, 127, 104, 105, 115, 117, 116}), moduleEnableStatus);
        appendField(sb, decrypt_string.decrypt(new int[]{52333, 14, 27, 8, 31}), decrypt_string.decrypt(new int[]{49456, 3, 30, 3, 30, 2, 30, 2}));
        appendField(sb, decrypt_string.decrypt(new int[]{12752, 179, 164, 177, 183}), decrypt_string.decrypt(new int[]{59116, 153, 129, 137, 130, 139}));

        String regionValue = decrypt_string.decrypt(new int[]{17168, 118, 113, 124, 99, 117});
        if (CrashSdkConfig.isInternational()) {
            regionValue = decrypt_string.decrypt(new int[]{59149, 121, 127, 120, 104});
        }
        appendField(sb, decrypt_string.decrypt(new int[]{16097, 136, 143, 149, 132, 147}), regionValue);

        appendField(sb, decrypt_string.decrypt(new int[]{38797, 226, 254}), decrypt_string.decrypt(new int[]{25963, 10, 5, 15, 25, 4, 2, 15}));

        String plain = sb.toString();
        // The 16-byte key takes four 4-byte parts at offsets 0, 4, 8 and 12, and the same key is
        // used for the forward transform (true) and the reverse one (false).
        byte[] key = new byte[16];
        CrashUploader.putBytesAt(key, 0, CrashHandler.getKeyBytes());
        CrashUploader.putBytesAt(key, 4, CrashUploader.fixedBytes());
        CrashUploader.putBytesAt(key, 8, getKeyBytes());
        CrashUploader.putBytesAt(key, 12, CrashInfo.getKeyBytes());

        byte[] destData = null;
        try {
            destData = CrashUploader.transform(plain.getBytes(), key, true);
        } catch (Throwable e) {
            FileUtils.logQuietly(e);
        }
        // A failed forward transform stops before any URL is loaded or any network call is made.
        if (destData == null) {
            return null;
        }
        String url = loadCachedValue();
        if (url == null) {
            return null;
        }
        // A null reply turns into a null result, which checkAndUpdate records with its own status
        // code.
        byte[] srcData = CrashUploader.postData(url, destData);
        if (srcData == null) {
            return null;
        }
        // Reset so that a failed reverse transform returns null instead of the request bytes.
        destData = null;
        try {
            destData = CrashUploader.transform(srcData, key, false);
        } catch (Throwable e) {
            FileUtils.logQuietly(e);
        }
        if (destData != null) {
            return new String(destData);
        }
        return null;
    }

    /**
     * Handles a scheduled task.
     */
    public static void handleTask(int taskCode) {
        switch (taskCode) {
            case 500:
                // Runs the check as a sub-process call when checkMainProcess is false, and reports
                // only a non-blank status.
                synchronized (statusLock) {
                    status = null;
                    checkAndUpdate(!CrashStateManager.checkMainProcess());
                    if (FileUtils.isNotBlank(status)) {
                        CrashHandler.reportStatus(status);
                    }
                }
                break;
            default:
                // Other codes do nothing when assertions are disabled.
                assert false;
                break;
        }
    }

    private static boolean checkAndUpdate(boolean subProcess) {
        // Once checking is true, every call returns false before reading the record.
        if (checking) {
            return false;
        }
        checking = !subProcess;

        // When the cached value matches a fixed string and setModuleMask(536870912), that is bit
        // 29, returns true, the check stops.
        if (CrashInfo.sCachedSecondLong.equals(decrypt_string.decrypt(new int[]{9917, 143, 147, 141}))) {
            if (CrashStateManager.setModuleMask(536870912)) {
                return false;
            }
        }

        // Leaves enabled unchanged when reporting is not allowed.
        if (!CrashStateManager.canReport()) {
            return false;
        }

        String filePath = CrashStateManager.getHistoryPath();
        String data = FileCrypto.readDecodedFile(filePath);

        long checkTime = 0;
        String checkStatus = null;
        int pid = 0;
        if (FileUtils.isNotBlank(data)) {
            // The limit of 4 makes a record with extra fields come out with length 4, so it is
            // ignored. A record is used only with exactly three fields; otherwise time 0, a null
            // status and pid 0 stay.
            String[] terms = data.split(decrypt_string.decrypt(new int[]{41807, 111}), 4);
            if (terms.length == 3) {
                checkStatus = terms[0];
                checkTime = FileUtils.parseNonNegativeLong(terms[1]);
                pid = (int) FileUtils.parseNonNegativeLong(terms[2]);
            }
        }

        boolean needCheck = false;
        enabled = true;
        long currentTime = System.currentTimeMillis();
        // 3 days = 259200000 ms. A missing record has time 0, so it always needs a check; a record
        // from 2 days ago (172800000 ms) is judged by its status instead.
        if (currentTime - checkTime >= 3 * 24 * 60 * 60 * 1000) {
            needCheck = true; // timeout
        } else {
            // Four outcomes: one code means enabled with no check, one means disabled with no
            // check, one means disabled with a recheck, and any other value means enabled with a
            // recheck.
            if (decrypt_string.decrypt(new int[]{32602, 53}).equals(checkStatus)) {
                needCheck = false;
            } else if (decrypt_string.decrypt(new int[]{31259, 41}).equals(checkStatus)) {
                enabled = false;
                needCheck = false;
            } else {
                if (decrypt_string.decrypt(new int[]{16067, 242}).equals(checkStatus)) {
                    enabled = false;
                }
                needCheck = true;
            }
        }

        if (needCheck && !subProcess) {
            // Returns before any request when the record came from this process, and enabled keeps
            // the value taken from the record.
            if (pid == Process.myPid()) {
                // The stored result was already written by this process.
                return false;
            }

            status = decrypt_string.decrypt(new int[]{33120, 16, 5, 18});

            // Sends request.
            String result = buildReportInfo();
            // A null reply and a reply missing the marker get different status codes; the record
            // is not rewritten, so the next check tries again.
            if (result == null || !result.contains(decrypt_string.decrypt(new int[]{35457, 243, 228, 245, 226, 238, 229, 228, 188}))) {
                if (result == null) {
                    status = decrypt_string.decrypt(new int[]{753, 159, 148, 131});
                } else {
                    status = decrypt_string.decrypt(new int[]{43113, 26, 12, 27});
                }
                return false;
            }

            // A second marker means enabled. Otherwise the new stored code depends on whether the
            // old one matched a given code, and each branch reports its own status.
            if (result.contains(decrypt_string.decrypt(new int[]{6773, 7, 16, 1, 22, 26, 17, 16, 72, 69}))) {
                enabled = true;
                checkStatus = decrypt_string.decrypt(new int[]{27536, 255});
                status = decrypt_string.decrypt(new int[]{29435, 154, 142, 136});
            } else {
                enabled = false;
                if (decrypt_string.decrypt(new int[]{13236, 133}).equals(checkStatus)) {
                    checkStatus = decrypt_string.decrypt(new int[]{21588, 102});
                    status = decrypt_string.decrypt(new int[]{18305, 224, 244, 231, 179});
                } else {
                    checkStatus = decrypt_string.decrypt(new int[]{25118, 47});
                    status = decrypt_string.decrypt(new int[]{23754, 171, 191, 172, 251});
                }
            }
            // Locale.US keeps the digits of the time and pid in ASCII, so the numbers can be
            // parsed back when the record is read.
            FileCrypto.writeEncodedFile(filePath, String.format(Locale.US, decrypt_string.decrypt(new int[]{32652, 169, 255, 172, 169, 232, 172, 169, 232}), checkStatus, System.currentTimeMillis(), Process.myPid()));

            // Applies the returned values.
            if (FileUtils.isNotBlank(result)) {
                // At most 30 items are used, each split at its first separator into a key and a
                // value; items without a separator are skipped.
                String[] items = result.split(decrypt_string.decrypt(new int[]{42168, 216}), 30);
                for (String forwardItem : items) {
                    String[] terms = forwardItem.split(decrypt_string.decrypt(new int[]{31636, 169}), 2);
                    if (2 == terms.length) {
                        String forwardKey = terms[0].trim();
                        String forwardValue = terms[1].trim();
                        // The values for three of the keys are applied only when they are
                        // non-blank and start with a fixed prefix; the value for the fourth key is
                        // passed on without this test.
                        boolean isValid = FileUtils.isNotBlank(forwardValue) && forwardValue.startsWith(decrypt_string.decrypt(new int[]{51656, 160, 188, 188, 184}));
                        if (decrypt_string.decrypt(new int[]{4930, 46, 45, 37, 55, 48, 46}).equals(forwardKey)) {
                            if (isValid) {
                                CrashEnvironment.setServerValue(forwardValue);
                            }
                        } else if (decrypt_string.decrypt(new int[]{29659, 168, 175, 186, 175, 174, 169, 183}).equals(forwardKey)) {
                            if (isValid) {
                                CrashHandler.setServerValue(forwardValue);
                            }
                        } else if (decrypt_string.decrypt(new int[]{64755, 131, 156, 159, 154, 144, 138, 134, 129, 159}).equals(forwardKey)) {
                            if (isValid) {
                                synchronized (cacheLock) {
                                    // The new URL takes effect at once in memory and is also
                                    // written to file, so later loads read it.
                                    cachedValue = forwardValue;
                                    // Saves to file for update.
                                    String filename = CrashStateManager.getReportDirPath();
                                    FileCrypto.writeEncodedFile(filename, new StringBuilder()
                                            .append(forwardValue)
                                            .append(decrypt_string.decrypt(new int[]{3622, 44}))
                                            .toString());
                                }
                            }
                        } else if (decrypt_string.decrypt(new int[]{8402, 190, 189, 181, 162, 189, 190, 187, 177, 171}).equals(forwardKey)) {
                            CrashEnvironment.setServerFlag(forwardValue);
                        }
                    }
                }
            }
            // Reached once the record has been rewritten, even if no reply item matched.
            return true;
        }

        return true;
    }

    /**
     * Puts a separator before every field except the first. A null value is appended as the text
     * "null", so it still takes its place in the body.
     */
    private static StringBuilder appendField(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append(decrypt_string.decrypt(new int[]{44047, 111}));
        }
        sb.append(key).append(decrypt_string.decrypt(new int[]{6623, 226})).append(value);
        return sb;
    }
}
