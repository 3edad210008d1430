/*
 * Builds an intent that opens a settings screen for the current app, on API 26 and later. The URI
 * is a fixed prefix plus the context's package name, and the action string comes from
 * decrypt_string. The constructor passes null settings and a null path, so createIntent reads only
 * the context.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.RequiresApi;

import com.common.decrypt_string;

@RequiresApi(api = 26)
public class AppSettingsHandler extends IntentProvider {
    public AppSettingsHandler(Context context) {
        super(context, null, null);
    }

    @Override
    public Intent createIntent() {
        Uri parse = Uri.parse(decrypt_string.decrypt(new int[]{31597, 29, 12, 14, 6, 12, 10, 8, 87}) + this.context.getPackageName());
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{41930, 171, 164, 174, 184, 165, 163, 174, 228, 185, 175, 190, 190, 163, 164, 173, 185, 228, 135, 139, 132, 139, 141, 143, 149, 159, 132, 129, 132, 133, 157, 132, 149, 139, 154, 154, 149, 153, 133, 159, 152, 137, 143, 153}), parse);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep this screen out of the back stack and out of
        // recents, and NEW_TASK lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
