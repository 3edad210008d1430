package com.ss.android.download.api.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.ss.android.download.api.config.DownloadConfigHolder;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.dialog.DialogActionListener;
import com.ss.android.download.api.model.dialog.DialogBuilder;

/**
 * The UI used when the host sets none: a plain alert dialog and a toast.
 */
public class DefaultDownloadConfigHolder implements DownloadConfigHolder {

    /**
     * Shows an alert dialog with the builder's texts and icon; the buttons and a cancel tell the
     * builder's listener. Returns the dialog, or null when the builder has no context.
     */
    @Override
    public Dialog createDialog(final DialogBuilder builder) {
        if (builder == null || builder.getContext() == null) {
            return null;
        }
        final DialogActionListener listener = builder.getListener();
        AlertDialog dialog = new AlertDialog.Builder(builder.getContext())
                .setTitle(builder.getTitle())
                .setMessage(builder.getMessage())
                .setIcon(builder.getIcon())
                .setCancelable(builder.isCancelable())
                .setPositiveButton(builder.getPositiveText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onPositiveClick(dialogInterface);
                        }
                    }
                })
                .setNegativeButton(builder.getNegativeText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (listener != null) {
                            listener.onNegativeClick(dialogInterface);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (listener != null) {
                            listener.onCancel(dialogInterface);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows the message as a toast for the given duration; nothing without a context or message.
     */
    @Override
    public void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }
}
