/*
 * Polls on a pool thread until an ad's app package shows as installed, then calls
 * AdDownloadController2.handleAppInstalled. submitCheck wraps the ad in an InstallCheckTask, which
 * marks the ad locked for the whole check. handleDownloadResult chooses between two paths. One is
 * a settings-driven wait in waitForInstall, which may add a second pass with the per-ad retry
 * count and interval. The other is a fixed 15 checks at 20000 ms. pollUntilReady sleeps before
 * every check, so a run can hold its pool thread for about retries × idle milliseconds.
 */
package com.ss.android.downloadlib.addownload;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.socialbase.downloader.logging.Logger2;

import org.json.JSONObject;

public class AdInstallChecker {

    private static final String logTag = "nb";

    /**
     * Uses the per-ad retry count and interval when both switches are on,
     * otherwise polls 15 times at 20 s intervals.
     */
    private void handleDownloadResult(DownloadAdInfo adModel) {
        // The same JSONObject is handed down through every polling call.
        JSONObject extraJson = new JSONObject();
        // The per-ad retries and idle are used only by waitForInstall's fallback pass, not by its
        // first pass.
        int retries = DownloadSettings.getAdRetryLimit(adModel);
        int idle = DownloadSettings.getAdIntSetting(adModel);
        // Both settings checks must pass. If either fails, the fixed path gives at most 15 checks
        // spaced 20000 ms apart, about 300 s in total.
        if (DownloadSettings.isAdEnabledInSettings(adModel) && DownloadSettings.isAdEnabledInLocal(adModel)) {
            Logger2.debug(logTag, decrypt_string.decrypt(new int[]{5940, 64, 70, 77, 120, 93, 71, 64, 81, 90, 125, 90, 71, 64, 85, 88, 88, 114, 93, 90, 93, 71, 92, 113, 66, 81, 90, 64}) + decrypt_string.decrypt(new int[]{4049, 82395, 86931, 86338, 86225, 89086, 82269, 94582, 94574, 95706, 98495, 99379, 91921, 90778, 95367, 96948}));
            waitForInstall(adModel, retries, idle, extraJson);
        } else {
            Logger2.debug(logTag, decrypt_string.decrypt(new int[]{5940, 64, 70, 77, 120, 93, 71, 64, 81, 90, 125, 90, 71, 64, 85, 88, 88, 114, 93, 90, 93, 71, 92, 113, 66, 81, 90, 64}) + decrypt_string.decrypt(new int[]{57146, 85757, 109074, 101541, 112691, 82402, 87198, 86100, 87256, 107628, 109151}));
            pollUntilReady(adModel, 15, 20000, extraJson);
        }
    }

    private AdInstallChecker() {
    }

    /**
     * Runs the install check on the download thread pool.
     */
    public void submitCheck(final DownloadAdInfo downloadAdInfo) {
        Logger2.debug(logTag, decrypt_string.decrypt(new int[]{40562, 6, 0, 11, 62, 27, 1, 6, 23, 28, 59, 28, 1, 6, 19, 30, 30, 52, 27, 28, 27, 1, 26}) + decrypt_string.decrypt(new int[]{47379, 124435, 123096, 76041, 79572, 79485, 78577, 116652, 115480, 118722, 126271, 123546, 78294, 123551, 121603, 128920, 128997}));
        ThreadPoolManager.getInstance().executeDownload(new InstallCheckTask(downloadAdInfo));
    }

    public static AdInstallChecker getInstance() {
        return AdInstallChecker.SingletonHolder.instance;
    }

    private void waitForInstall(DownloadAdInfo adModel, int retries, int idle, JSONObject extraJson) {
        int waitThreshold = 0;
        // The threshold is read as seconds. Dialog mode 4 takes it from extra config with a
        // default of 600, and other modes take it from getMaxRetryCount.
        if (adModel.getDialogMode() == 4) {
            waitThreshold = DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{14625, 76, 64, 83, 74, 68, 85, 126, 72, 79, 82, 85, 64, 77, 77, 126, 71, 72, 79, 72, 82, 73, 126, 66, 73, 68, 66, 74, 126, 85, 72, 76, 68}), 600);
        } else {
            waitThreshold = DownloadSettings.getMaxRetryCount(adModel);
        }
        // Converts seconds into 20-second checks plus one, using int division. For example, 600 s
        // gives 600000 / 20000 + 1 = 31 checks, and 50 s gives 2 + 1 = 3.
        int realRetries = waitThreshold * 1000 / 20000 + 1;
        Logger2.debug(logTag, decrypt_string.decrypt(new int[]{10031, 93, 74, 78, 67, 99, 70, 92, 91, 74, 65, 102, 65, 92, 91, 78, 67, 67, 105, 70, 65, 70, 92, 71, 106, 89, 74, 65, 91, 96, 95, 91}) + decrypt_string.decrypt(new int[]{65072, 110640, 98455, 94558, 95698, 103697, 105280, 65852, 109891, 106575, 105117, 101167, 105336, 104751, 110517, 100532, 94558, 95698, 103697, 105280, 110602, 10}) + realRetries);
        boolean success = pollUntilReady(adModel, realRetries, 20000, extraJson);
        if (!success) {
            long minWaitTime = DownloadSettings.getMaxWaitTime(adModel);
            String logMethod = decrypt_string.decrypt(new int[]{60350, 202, 204, 199, 242, 215, 205, 202, 219, 208, 247, 208, 205, 202, 223, 210, 210, 248, 215, 208, 215, 205, 214, 251, 200, 219, 208, 202, 241, 206, 202});
            // The threshold is compared in milliseconds with long arithmetic. For example, 600 s =
            // 600000 ms against a max wait of 900000 ms runs the second pass. If the max wait is
            // 600000 ms or less, the method only logs.
            if (waitThreshold * 1000L < minWaitTime) {
                Logger2.debug(logTag, logMethod + decrypt_string.decrypt(new int[]{24038, 66457, 80203, 76025, 80046, 79888, 116754, 66800, 107242, 70630, 74561, 119432, 120324, 67178, 81910, 70642, 78151, 80623, 79142, 77997, 69590, 67183, 120099, 67178, 81910, 70509, 70416, 107242, 66278, 66605, 70506, 74561, 79142, 77997}));
                boolean extraSuccess = pollUntilReady(adModel, retries, idle, extraJson);
                if (!extraSuccess) {
                    Logger2.debug(logTag, logMethod + decrypt_string.decrypt(new int[]{49606, 112407, 103914, 107568, 87090, 114453, 108185, 234, 101979, 110832, 109927, 108239, 112407, 103914, 103414, 105039, 84227, 105034, 107478, 102221, 102192}));
                }
            } else {
                Logger2.debug(logTag, logMethod + decrypt_string.decrypt(new int[]{15256, 95640, 83263, 111862, 110714, 89710, 110188, 92055, 95510, 91623, 89909, 85321, 94132, 89710, 110188, 180, 95628, 89266, 85321, 94132, 92584, 90129, 111453, 90132, 88456, 95507, 95598}));
            }
        }
    }

    /**
     * Sleeps idle ms before the first check, then checks up to retries times with idle ms between
     * checks. It returns true on the first check that finds the package. For retries = 3 that is
     * three sleeps and three checks. For retries ≤ 0 it sleeps once and returns false without any
     * check.
     */
    private boolean pollUntilReady(DownloadAdInfo adModel, int retries, int idle, JSONObject extraJson) {
        String logMethod = decrypt_string.decrypt(new int[]{26235, 9, 30, 26, 23, 55, 18, 8, 15, 30, 21, 50, 21, 8, 15, 26, 23, 23, 61, 18, 21, 18, 8, 19, 62, 13, 30, 21, 15});
        Logger2.debug(logTag, logMethod + decrypt_string.decrypt(new int[]{20826, 69210, 67729, 122420, 121528, 80282, 80913, 118, 122420, 121528, 79020, 115886, 115886, 116686, 73568}) + idle + decrypt_string.decrypt(new int[]{43276, 32, 75362, 74478, 115245, 117884, 124726}) + retries);
        SystemClock.sleep(idle);
        while (retries > 0) {
            if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), adModel.getPackageName())) {
                AdDownloadController2.getInstance().handleAppInstalled(adModel.getPackageName());
                Logger2.debug(logTag, logMethod + decrypt_string.decrypt(new int[]{22862, 78222, 78853, 68478, 66247, 119179, 80734, 68561, 108098, 67101, 68355, 68391, 71191, 77770, 120352, 119468, 78447, 80958, 71540}) + retries);
                return true;
            }
            retries--;
            // Leaving the loop here skips a pointless sleep after the last failed check.
            if (retries == 0) {
                break;
            }
            SystemClock.sleep(idle);
        }
        return false;
    }

    public class InstallCheckTask implements Runnable {

        private final DownloadAdInfo adModel;

        InstallCheckTask(DownloadAdInfo adModel) {
            this.adModel = adModel;
        }

        @Override
        public void run() {
            try {
                // The lock is cleared in finally, so an exception during the check still unlocks
                // the ad.
                adModel.setLocked(true);
                handleDownloadResult(adModel);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                adModel.setLocked(false);
            }
        }
    }

    /**
     * The instance is created when the holder class is first loaded by getInstance, and the JVM
     * makes that creation happen only once.
     */
    public static class SingletonHolder {
        private static AdInstallChecker instance = new AdInstallChecker();
    }

}
