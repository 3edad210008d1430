/*
 * Reads a package name and a nonzero id from the launching intent and passes them to AppJumpHelper
 * to open a link, then finishes itself. If the inner flag is set and a backup URL is present, that
 * URL goes to openLinkWithParams. Otherwise openLinkWithReport is used. When the extra config
 * value is 1, the activity is left open here and ends only through onPause.
 */
package com.ss.android.downloadlib.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.action.AppJumpHelper;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;

public class JumpKllkActivity extends TTDelegateActivity {

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause ends the activity once it loses the foreground, which covers the case
        // where dispatchIntent leaves it open.
        AppInstallHelper.finishQuietly(this);
    }

    @Override
    protected void dispatchIntent() {
          Intent kllkIntent = getIntent();
        // The check calls getIntent() again, so a null intent returns here before kllkIntent is
        // dereferenced.
        if (getIntent() == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{5069, 165, 172, 163, 169, 161, 168, 132, 163, 185, 168, 163, 185, 237, 164, 190, 237, 163, 184, 161, 161}));
            AppInstallHelper.finishQuietly(this);
            return;
        }
         String packageName = kllkIntent.getStringExtra(decrypt_string.decrypt(new int[]{18415, 159}));
        long id = kllkIntent.getLongExtra(decrypt_string.decrypt(new int[]{39451, 114, 127}), 0L);
        // An absent long extra reads as 0L, so a missing id aborts the jump just as an empty
        // package name does.
        if (TextUtils.isEmpty(packageName) || id == 0) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{4121, 126, 124, 109, 73, 120, 122, 114, 120, 126, 124, 57, 118, 107, 57, 112, 125, 57, 112, 106, 57, 119, 108, 117, 117}));
            AppInstallHelper.finishQuietly(this);
            return;
        }
        boolean isInner =  kllkIntent.getBooleanExtra(decrypt_string.decrypt(new int[]{60991, 91, 83}), false);
        String backUpUrl =  kllkIntent.getStringExtra(decrypt_string.decrypt(new int[]{16650, 104, 97}));
        if (isInner && !TextUtils.isEmpty(backUpUrl)) {
            AppJumpHelper.openLinkWithParams(this, packageName, id, backUpUrl, true);
            AppInstallHelper.finishQuietly(this);
            return;
        }
        // Only the value 1 becomes true; for any other value, including the default 0, the
        // activity finishes at once.
        int settingSource = DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{63375, 238, 237}), 0);
        AppJumpHelper.openLinkWithReport(this, packageName, id, settingSource == 1);
        if (settingSource != 1) {
            AppInstallHelper.finishQuietly(this);
        }
    }
}
