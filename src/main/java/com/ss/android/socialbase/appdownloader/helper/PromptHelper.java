package com.ss.android.socialbase.appdownloader.helper;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.core.app.NotificationManagerCompat;

import com.ss.android.socialbase.appdownloader.depend.DownloadActionListener;
import com.ss.android.socialbase.appdownloader.view.PermissionFragment;
import com.ss.android.socialbase.downloader.downloader.Downloader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification-permission prompt before a download: the settings page is opened through a
 * PermissionFragment, and on return every waiting listener hears whether notifications are on.
 */
public class PromptHelper {
    private static final List<DownloadActionListener> waiting = new ArrayList<>();

    public static boolean isNotificationEnabled() {
        return Downloader2.getAppContext() != null
                && NotificationManagerCompat.from(Downloader2.getAppContext()).areNotificationsEnabled();
    }

    /**
     * Opens the notification settings from the activity; the listener is told the outcome.
     */
    public static void showDialog(Activity activity, DownloadActionListener listener) {
        synchronized (waiting) {
            waiting.add(listener);
        }
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        manager.beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
        manager.executePendingTransactions();
        fragment.openPermissionSettings();
    }

    /**
     * Tells each waiting listener the outcome (confirmed when notifications are on) and forgets it.
     */
    public static void dismissDialogs(boolean enabled) {
        List<DownloadActionListener> listeners;
        synchronized (waiting) {
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (DownloadActionListener listener : listeners) {
            if (enabled) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
    }
}
