package com.ss.android.downloadlib.addownload.dispatch;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intercepts a pause request made within a configured time after the download was started or
 * resumed, and logs it without showing anything.
 */
public class CooldownPrompt implements DownloadHandler {

    @Override
    public boolean handle(DownloadAdInfo adInfo, int status, DownloadCallback callback) {
        if (adInfo == null) {
            return false;
        }
        if (!isSettingEnabled(adInfo.getPosition())) {
            return false;
        }
        // The epoch-millisecond time the download was started or last resumed. A time in the
        // future gives a negative difference and always intercepts.
        long resumeTime = adInfo.getResumeTime();
        // Intercepts only while the recorded time is within the configured interval
        if (System.currentTimeMillis() - resumeTime > getDelayMillis(adInfo.getPosition())) {
            return false;
        }
        JSONObject extLog = new JSONObject();
        try {
            extLog.putOpt(decrypt_string.decrypt(new int[]{63595, 27, 10, 30, 24, 14, 52, 4, 27, 31, 2, 6, 2, 24, 14,
                            52, 31, 18, 27, 14}),
                    decrypt_string.decrypt(new int[]{2028, 129, 133, 159, 152, 141, 135, 137, 179, 143, 128, 133,
                            143, 135}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{20122, 234, 251, 239, 233, 255,
                197, 245, 234, 238, 243, 247, 243, 233, 255}), extLog, adInfo);
        // Returns true without calling callback.proceed, so this handler never resumes the
        // download itself.
        return true;
    }

    private boolean isSettingEnabled(int eventMode) {
        return DownloadSettings.get(eventMode).getInt(
                decrypt_string.decrypt(new int[]{26183, 55, 38, 50, 52, 34, 24, 40, 55, 51, 46, 42, 46, 52, 34, 24,
                        42, 46, 52, 51, 38, 44, 34, 24, 36, 43, 46, 36, 44, 24, 46, 41, 51, 34, 53, 49, 38, 43, 24, 52, 48, 46,
                        51, 36, 47}), 0) == 1;
    }

    /**
     * The default is 300 ms, and the int setting widens to long.
     */
    private long getDelayMillis(int eventMode) {
        return DownloadSettings.get(eventMode).getInt(
                decrypt_string.decrypt(new int[]{57495, 231, 246, 226, 228, 242, 200, 248, 231, 227, 254, 250, 254,
                        228, 242, 200, 250, 254, 228, 227, 246, 252, 242, 200, 244, 251, 254, 244, 252, 200, 254, 249, 227, 242,
                        229, 225, 246, 251}),
                300);
    }
}
