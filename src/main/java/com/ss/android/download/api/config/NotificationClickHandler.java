package com.ss.android.download.api.config;

import android.content.Context;

/**
 * Opens the page a download notification points to; true when it did.
 */
public interface NotificationClickHandler {
    boolean handleClick(Context context, String url);
}
