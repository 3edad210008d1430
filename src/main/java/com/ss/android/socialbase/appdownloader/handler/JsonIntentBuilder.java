/*
 * Builds an ACTION_VIEW intent for the file at the stored path and copies every key of the
 * optional JSON config into it as a string extra.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * Views the file at the path in a new task, carrying the config's string values as extras.
 */
public class JsonIntentBuilder extends IntentProvider {
    /**
     * May be null, and then the intent carries no extras.
     */
    private final JSONObject config;

    public JsonIntentBuilder(Context context, DownloadSettings settings, String path, JSONObject config) {
        super(context, settings, path);
        this.config = config;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(packageName)));
        if (config != null) {
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns any value, numbers and nested objects included, into its string
                // form, so every extra arrives as a String. A config of {"a":1} gives the extra
                // a="1".
                intent.putExtra(key, config.optString(key));
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
