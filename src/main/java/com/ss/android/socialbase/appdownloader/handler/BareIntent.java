package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * The system's security settings (where unknown sources are allowed before API 26).
 */
public class BareIntent extends IntentProvider {
    public BareIntent(Context context) {
        super(context, null, null);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
