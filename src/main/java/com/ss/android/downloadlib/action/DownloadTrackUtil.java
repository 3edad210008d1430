/*
 * Each request gets a fresh numeric label, and its callback waits in a map under that label until
 * the delegate activity reports a grant or a denial, which removes the callback and calls it once.
 */
package com.ss.android.downloadlib.action;

import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runtime permission requests for ad downloads, made through the delegate activity; the answer
 * comes back under the request's label.
 */
public class DownloadTrackUtil {
    /**
     * A callback stays here until the first answer for its label, so an unanswered request keeps
     * its callback.
     */
    private static final Map<String, PermissionCallback> PENDING = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_LABEL = new AtomicLong();

    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        // The first label is "1", and no two requests share one.
        String label = String.valueOf(NEXT_LABEL.incrementAndGet());
        if (callback != null) {
            // Without a callback the request is still started, but its answer reaches no one.
            PENDING.put(label, callback);
        }
        TTDelegateActivity.startPermissionRequest(label, permissions);
    }

    public static void onPermissionGranted(String label) {
        // Removing rather than reading means a repeated or late answer for the same label finds
        // nothing and is ignored.
        PermissionCallback callback = PENDING.remove(label);
        if (callback != null) {
            callback.onGranted();
        }
    }

    public static void onPermissionDenied(String label, String permission) {
        PermissionCallback callback = PENDING.remove(label);
        if (callback != null) {
            callback.onDenied(permission);
        }
    }
}
