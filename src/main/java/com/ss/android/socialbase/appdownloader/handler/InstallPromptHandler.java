/*
 * Builds an intent whose action string doubles as the key of an extra that carries the packageName
 * field from IntentProvider. It adds one boolean extra set to true, and its flags start the screen
 * in a fresh task that keeps no history.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

public class InstallPromptHandler extends IntentProvider {
    public InstallPromptHandler(Context context, DownloadSettings downloadSettings, String str) {
        super(context, downloadSettings, str);
    }

    @Override
    public Intent createIntent() {
        String decrypt = decrypt_string.decrypt(new int[]{24616, 75, 71, 69, 6, 73, 70, 76, 90, 71, 65, 76, 6, 78, 65, 68, 77, 69, 73, 70, 73, 79, 77, 90, 6, 103, 120, 109, 102, 119, 110, 103, 100, 108, 109, 122});
        Intent intent = new Intent(decrypt);
        // The same string serves as both the action and this extra's key, so changing it changes
        // both.
        intent.putExtra(decrypt, this.packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{54587, 88, 84, 86, 21, 82, 74, 84, 84, 21, 72, 94, 88, 78, 73, 94}), true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK lets a non-activity context start the intent, CLEAR_TASK replaces any task that
        // is already there, and NO_HISTORY drops the screen once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }
}
