/*
 * Schedules a delayed launch of an ad's app and records the timing on the ad info. startDownload
 * stamps a drop time, registers a DownloadTaskCallback through scheduleCallback and then persists
 * the info. checkDownloadState later rebuilds the same callback using only the seconds still left
 * in the window. Both methods share the drop time, the locked flag and the canceled flag on
 * DownloadAdInfo, plus a window that is 600 seconds unless the extra config overrides it. In both
 * callbacks, onUnregistered tries to open the ad's package and then releases the flags.
 */
package com.ss.android.downloadlib;

import com.ss.android.downloadlib.action.AppOpener;
import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.downloadlib.addownload.AdInstallChecker;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.depend.DownloadTaskCallback;

public class AdDownloadController3 {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call through class initialization,
     * which the JVM runs once and thread-safely.
     */
    public static class SingletonHolder{
        private static AdDownloadController3 INSTANCE = new AdDownloadController3();
    }

    public static AdDownloadController3 getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private AdDownloadController3(){

    }

    private static final String TAG = "t";

    public void startDownload(ModelBundle model, DownloadAdInfo info){
        // Prefix for every log line this method writes.
        String methodName = decrypt_string.decrypt(new int[] { 44819, 112, 123, 118, 112, 120, 94, 114, 97, 120, 118, 103, 90, 125, 96, 103, 114, 127, 127, 85, 122, 125, 122, 96, 123, 86, 101, 118, 125, 103 });
        // Ineligible ads end the call with only a debug log, so nothing is scheduled or saved.
        if(!DownloadSettings.isEligibleAd(info)){
            Logger2.debug(TAG, methodName + decrypt_string.decrypt(new int[] { 11150, 95374, 97021, 85156, 95374, 98209, 162, 174, 91523, 91377, 89766, 96550, 84879, 95729, 85795, 89439, 98210, 109427, 96533 }));
            return;
        }
        if(info == null){
            Logger2.error(TAG, methodName + decrypt_string.decrypt(new int[] { 172, 194, 205, 216, 197, 218, 201, 232, 195, 219, 194, 192, 195, 205, 200, 225, 195, 200, 201, 192, 85654, 96982, 128, 85665, 97162, 87204, 104488, 92083 }));
            return;
        }

        // Locked is set by the onRegistered callback below and cleared by onUnregistered. While it holds,
        // every call returns here.
        if(info.isLocked()){
            Logger2.error(TAG, methodName + decrypt_string.decrypt(new int[] { 1682, 93681, 86458, 94275, 86718, 84159, 190, 84127, 104287, 90015, 94275, 86718 }));
            return;
        }

        try {
            Logger2.debug(TAG, methodName + decrypt_string.decrypt(new int[] { 9548, 111044, 97973, 94218, 97243, 86968, 83929, 97075, 94470, 96, 96844, 97415, 85388, 83975, 97989, 109961, 97984, 83804, 93127, 93114 }));

            // Local-switch path: it schedules an app launch only when no window is currently open.
            if(DownloadSettings.isAdEnabledInLocal(info)){
                Logger2.debug(TAG, methodName + decrypt_string.decrypt(new int[] { 43876, 128100, 127663, 74943, 74536, 129484, 117605, 128283, 118729, 122293, 130888 }));
                // Window length in seconds, taken from the extra config, with 600 as the fallback
                // when the key is absent.
                int time = DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[] { 24273, 188, 176, 163, 186, 180, 165, 142, 184, 191, 162, 165, 176, 189, 189, 142, 183, 184, 191, 184, 162, 185, 142, 178, 185, 180, 178, 186, 142, 165, 184, 188, 180 }), 600);
                // A new window starts when no time was ever stamped (drop time 0) or the last
                // window is over. With 600 seconds, a drop 700000 ms ago passes (700000 > 600000),
                // while one 300000 ms ago goes to the else branch.
                if(info.getDropTime() == 0 || System.currentTimeMillis() - info.getDropTime() > time * 1000L){
                    // Stamping before scheduling gives checkDownloadState the start point it
                    // measures the remaining delay from.
                    info.setDropTime(System.currentTimeMillis());
                    // The full window, in seconds, is the delay.
                    scheduleCallback(time, new DownloadTaskCallback(){
                        @Override
                        public void onRegistered(){
                            Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 31128, 251, 240, 253, 251, 243, 213, 249, 234, 243, 253, 236, 209, 246, 235, 236, 249, 244, 244, 222, 241, 246, 241, 235, 240, 221, 238, 253, 246, 236 }) + decrypt_string.decrypt(new int[] { 12732, 89428, 90160, 94147, 87313, 83821, 91536, 86956, 90915, 144, 89428, 90160, 111019, 87114 }) + (System.currentTimeMillis() - info
                                    .getDropTime()));
                            // Setting locked makes later startDownload calls return early until
                            // onUnregistered releases it. Re-adding the info keeps the cached copy
                            // in step with the flag.
                            info.setLocked(true);
                            DownloadCache.getInstance().addAdInfo(info);
                        }
                        @Override
                        public void onUnregistered(){
                            String callbackName = decrypt_string.decrypt(new int[] { 28289, 226, 233, 228, 226, 234, 204, 224, 243, 234, 228, 245, 200, 239, 242, 245, 224, 237, 237, 199, 232, 239, 232, 242, 233, 196, 247, 228, 239, 245 });
                            Logger2.debug(TAG, callbackName + decrypt_string.decrypt(new int[] { 11547, 95076, 84406, 89034, 96567, 84205, 112879, 86984, 84548, 55, 90912, 98227, 107768, 113535, 91037, 95076, 84406, 89034, 96567 }));
                            // A failed launch is only logged; the unlock below runs either way.
                            if(!AppOpener.openApp(DownloadGlobals.getContext(), info.getPackageName())){
                                Logger2.debug(TAG, callbackName + decrypt_string.decrypt(new int[] { 38092, 123421, 114912, 125471, 127891, 121681, 124410, 129133, 127941, 118592, 128732, 118597, 72713 }));

                            }
                            info.setLocked(false);
                            DownloadCache.getInstance().addAdInfo(info);
                        }
                    });
                } else {
                    // The window is still open, so nothing is rescheduled, but the settings check
                    // and the save below still run.
                    Logger2.debug(TAG, methodName + decrypt_string.decrypt(new int[] { 13342, 82672, 91731, 96979, 90934, 92769, 86195, 82639, 90162, 82586, 82177, 86358, 86785, 91547, 50, 96787, 113605, 113746, 107987, 93459, 88310, 91538 }));
                }

            }

            // This check is independent of the local branch, so both can run for the same ad.
            if(DownloadSettings.isAdEnabledInSettings(info)){
                Logger2.debug(TAG, methodName + decrypt_string.decrypt(new int[] { 62599, 109447, 106664, 97257, 98149, 100920, 102028, 95354, 108060, 171, 113627, 113341, 110398, 99577, 104140, 106290 }));
                AdInstallChecker.getInstance().submitCheck(info);
            }
            // Persists the info, including any new drop time, so checkDownloadState can resume the
            // countdown. It is skipped if an earlier step throws.
            DownloadStore.getInstance().save(info);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers never see a failure.
            DownloadLogger.getInstance().logError(decrypt_string.decrypt(new int[] { 42467, 119602, 127439, 127141, 129908, 127705, 115596, 130666, 77094, 130671, 116723, 125800, 125717, 128562, 119036, 129761, 130011 }));
        }
    }

    /**
     * Re-arms the launch callback for an ad whose window is still running, using the time that
     * remains.
     */
    public void checkDownloadState(DownloadAdInfo info){
        String methodName = decrypt_string.decrypt(new int[] { 61042, 17, 26, 23, 17, 25, 63, 19, 0, 25, 23, 6, 59, 28, 1, 6, 19, 30, 30, 52, 27, 28, 27, 1, 26, 55, 4, 23, 28, 6, 52, 29, 0, 32, 23, 16, 29, 29, 6 });
        if(!DownloadSettings.isEligibleAd(info)){
            Logger2.debug(TAG, methodName + decrypt_string.decrypt(new int[] { 46672, 116975, 117851, 80190, 81330, 120427, 125264, 124707, 119162, 125264, 123519, 124, 123056, 122164, 129117, 119863, 81436, 124684, 125125, 75371, 80321 }));
            return;
        }
        if(info == null){
            Logger2.error(TAG, methodName + decrypt_string.decrypt(new int[] { 27190, 88, 87, 66, 95, 64, 83, 114, 89, 65, 88, 90, 89, 87, 82, 123, 89, 82, 83, 90, 74764, 69708, 26, 74811, 69904, 81470, 127666, 68905 }));
            return;
        }

        // A canceled ad is dropped once more than 30000 ms have passed since its drop time. Within
        // those 30 seconds it falls through and can be re-armed.
        if(info.canceled.get()){
            if(System.currentTimeMillis() - info.getDropTime() > 1000 * 30){
                Logger2.debug(TAG, methodName + decrypt_string.decrypt(new int[] { 46272, 124316, 125525, 80647, 129728, 122849, 129606, 236, 129741, 80667, 81036, 75021, 126413, 124316, 125525 }));
                return;
            }
        }
        if(DownloadSettings.isAdEnabledInLocal(info)){
            int time = DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[] { 8613, 200, 196, 215, 206, 192, 209, 250, 204, 203, 214, 209, 196, 201, 201, 250, 195, 204, 203, 204, 214, 205, 250, 198, 205, 192, 198, 206, 250, 209, 204, 200, 192 }), 600);
            // Window in milliseconds; the long multiplication keeps large configured values from
            // overflowing int.
            long expireTime = time * 1000L;
            // Expired windows (elapsed at least the window) end here, so the delay below is
            // computed only for time still remaining.
            if(System.currentTimeMillis() - info.getDropTime() >= expireTime){
                Logger2.debug(TAG, methodName + decrypt_string.decrypt(new int[] { 14486, 92101, 92891, 89440, 109922, 111947, 82221, 106752, 86967, 86102, 87517, 89440, 109922, 111891, 92524, 95760, 91881, 89147, 85385, 89566, 89993, 186, 95899, 92443, 88817, 110810, 92618, 91651, 82880, 85491 }));
                return;
            }
            // Remaining seconds, truncated. With a 600-second window and a drop 200500 ms ago,
            // (600000 - 200500) / 1000 = 399. The result is 0 when less than a second remains.
            int delay = (int)((info.getDropTime() + expireTime - System.currentTimeMillis()) / 1000);
            //剩余秒数。
            scheduleCallback(delay, new DownloadTaskCallback(){
                @Override
                public void onRegistered(){
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 21367, 20, 31, 18, 20, 28, 58, 22, 5, 28, 18, 3, 62, 25, 4, 3, 22, 27, 27, 49, 30, 25, 30, 4, 31, 50, 1, 18, 25, 3, 49, 24, 5, 37, 18, 21, 24, 24, 3 }) + decrypt_string.decrypt(new int[] { 59200, 92315, 105803, 94187, 98304, 108, 95885, 99056, 101288, 112332, 112959, 99309, 102801, 111468, 99664, 112095, 108, 101411, 112719, 99623, 93964, 112375, 111471, 112156, 113109, 96123, 92369 }));
                    // compareAndSet only flips false to true, so a repeated onRegistered leaves
                    // the flag set. The change is saved through DownloadStore, whereas
                    // startDownload's callbacks update DownloadCache.
                    info.canceled.compareAndSet(false, true);
                    DownloadStore.getInstance().save(info);
                }
                @Override
                public void onUnregistered(){
                    String callbackName = decrypt_string.decrypt(new int[] { 9839, 12, 7, 10, 12, 4, 34, 14, 29, 4, 10, 27, 38, 1, 28, 27, 14, 3, 3, 41, 6, 1, 6, 28, 7, 42, 25, 10, 1, 27, 41, 0, 29, 61, 10, 13, 0, 0, 27 });
                    Logger2.debug(TAG, callbackName + decrypt_string.decrypt(new int[] { 64788, 109640, 107393, 101317, 108856, 106355, 95576, 108184, 104129, 56, 95479, 93040, 107371, 104889, 101317, 108856 }));
                    if(!AppOpener.openApp(DownloadGlobals.getContext(), info.getPackageName())){
                        Logger2.debug(TAG, callbackName + decrypt_string.decrypt(new int[] { 53746, 108323, 99806, 110369, 112301, 106095, 106692, 114003, 112379, 100990, 111586, 100987, 88375 }));

                    }

                    // Clears canceled only if it was set and also releases the lock that
                    // startDownload's callback may have taken, then saves both changes.
                    info.canceled.compareAndSet(true, false);
                    info.setLocked(false);
                    DownloadStore.getInstance().save(info);
                }
            });

        }
    }

    // Registers the callback, then schedules the check after the given seconds.
    public void scheduleCallback(int delay, DownloadTaskCallback callback){
        Logger2.debug(TAG, decrypt_string.decrypt(new int[] { 62490, 104, 127, 125, 115, 105, 110, 127, 104, 87, 123, 104, 113, 127, 110, 83, 116, 105, 110, 123, 118, 118, 92, 115, 116, 115, 105, 114, 88, 104, 117, 123, 126, 121, 123, 105, 110 }) + decrypt_string.decrypt(new int[] { 8134, 85358, 98247, 82361, 97131, 92439, 84970, 92482, 97479, 90411, 96816, 100914, 86524, 252 }) + delay);
        // The listener is registered before auto resume starts, so the callback is already in
        // place when the delay begins.
        AppDownloadHelper.getInstance().setNetworkStateListener(callback);
        // Every call restarts auto resume with its own delay.
        AppDownloadHelper.getInstance().startAutoResume(delay);
    }


}
