package com.ss.android.downloadlib.action2;

import android.os.Build;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;

public class InstallGuideChecker {
    /**
     * True only below Android Q, with a matching host package, privacy info present and enabled,
     * the per-ad setting exactly 1, and a model with an ad id.
     */
    public static boolean canShowInstallGuide(@NonNull AdDownloadModel2 model) {
        return RomUtils.isHostPackageMatched()
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && DownloadGlobals.getPrivacyInfo() != null
                && DownloadGlobals.getPrivacyInfo().isEnabled()
                && DownloadSettings.getDownloaderByAd(model).getInt(decrypt_string.decrypt(new int[]{18223, 70, 65, 89, 64, 68, 74, 112, 78, 95, 95, 112, 73, 64, 93, 66, 112, 77, 78, 76, 68, 72, 93, 64, 90, 65, 75, 112, 92, 88, 70, 91, 76, 71})) == 1
                && model.getAdId() > 0;
    }
}
