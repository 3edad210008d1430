/*
 * Optionally remaps download progress so it appears further along, only for downloads whose two
 * settings flags are both 1. scaleBytes turns bytes into a percentage, scales it and converts back
 * against the total. scaleShortInfo applies that to currentBytes in place and returns the same
 * object.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

public class DownloadProgressScaler {

    public static int scaleProgress(int downloadId, int progress) {
        // Values of 0 and 100 or more pass through unchanged. For example, 1 becomes 10, 25
        // becomes 50, 81 becomes 90, and 99 stays 99 because the square root of 99 ≈ 9.95
        // truncates to 99.
        if (progress > 0 && progress < 100 && isScalingEnabled(downloadId)) {
            // 10 * sqrt(progress), so early progress is shown further along
            return (int) (Math.sqrt(progress) * 10);
        }
        return progress;
    }

    public static long scaleBytes(int downloadId, long current, long total) {
        if (isScalingEnabled(downloadId)) {
            if(current <= 0){
                return 0;
            }
            if (total <= 0) {
                return current;
            }
            // The long product avoids int overflow, and the result truncates. For example, 25 MB
            // of 100 MB gives 25%, which scales to 50%, returning 50 MB.
            int progress = (int) (current * 100 / total);
            return total * scaleProgress(downloadId, progress) / 100;
        }
        return current;
    }

    public static DownloadShortInfo scaleShortInfo(DownloadShortInfo data) {
        // The long id is cast to int, and both the settings lookup and scaleBytes use that int.
        if (data != null && isScalingEnabled((int) data.id)) {
            data.currentBytes = scaleBytes((int) data.id, data.currentBytes, data.totalBytes);
        }
        return data;
    }

    private static boolean isScalingEnabled(int downloadId) {
        // Both settings must equal 1; each defaults to 0 when missing.
        return DownloadSettings.get(downloadId).getInt(decrypt_string.decrypt(new int[]{27366, 150, 135, 147, 149, 131, 185, 137, 150, 146, 143, 139, 143, 149, 131, 185, 150, 148, 131, 146, 131, 136, 130, 185, 130, 137, 145, 136, 138, 137, 135, 130, 185, 150, 131, 148, 133, 131, 136, 146, 185, 149, 145, 143, 146, 133, 142}), 0) == 1
                && DownloadSettings.get(downloadId).getInt(decrypt_string.decrypt(new int[]{10779, 107, 122, 110, 104, 126, 68, 116, 107, 111, 114, 118, 114, 104, 126, 68, 104, 108, 114, 111, 120, 115}), 0) == 1;
    }
}
