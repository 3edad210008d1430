package com.ss.android.download.api.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.dialog.DialogBuilder;

/**
 * The host's UI for the library: shows a dialog described by a DialogBuilder, and short messages
 * of a given type about a download.
 */
public interface DownloadConfigHolder {
    Dialog createDialog(DialogBuilder builder);

    void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration);
}
