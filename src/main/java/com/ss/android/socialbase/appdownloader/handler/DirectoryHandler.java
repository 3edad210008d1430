/*
 * Builds an intent whose action depends on DownloadConstants.vendorKey. It carries the packageName
 * field inherited from IntentProvider, which is filled from the constructor's third argument.
 * HandlerFactory passes either a saved file's absolute path or, when only probing support, the ROM
 * version string, so this extra holds whichever value the caller supplied.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

public class DirectoryHandler extends IntentProvider {
    public DirectoryHandler(Context context, DownloadSettings downloadSettings, String str) {
        super(context, downloadSettings, str);
    }

    @Override
    public Intent createIntent() {
        // The action is vendorKey followed by a fixed suffix, so the screen this intent targets
        // changes whenever vendorKey changes.
        Intent intent = new Intent(DownloadConstants.vendorKey + decrypt_string.decrypt(new int[]{634, 84, 19, 20, 14, 31, 20, 14, 84, 27, 25, 14, 19, 21, 20, 84, 53, 42, 63, 52, 37, 60, 51, 54, 63, 55, 59, 52, 59, 61, 63, 40}));
        intent.putExtra(decrypt_string.decrypt(new int[]{39468, 111, 89, 94, 94, 73, 66, 88, 104, 69, 94}), this.packageName);
        // Along with the string extra above, the intent carries two integer extras fixed at 1 and
        // one boolean extra fixed at true, whatever the download.
        intent.putExtra(decrypt_string.decrypt(new int[]{51088, 246, 249, 226, 227, 228, 207, 224, 255, 227, 249, 228, 249, 255, 254}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{36569, 154, 172, 171, 171, 188, 183, 173, 148, 182, 189, 188}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{23597, 78, 66, 64, 3, 68, 92, 66, 66, 3, 94, 72, 78, 88, 95, 72}), true);
        // NEW_TASK lets a non-activity context start the intent. Together with CLEAR_TASK
        // it replaces any existing task, and NO_HISTORY keeps the screen off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
