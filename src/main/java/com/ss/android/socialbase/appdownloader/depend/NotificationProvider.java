package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * The host's builder for download notifications on a channel.
 */
public interface NotificationProvider {
    NotificationCompat.Builder createNotificationBuilder(Context context, String channelId);
}
