package com.ss.android.download.api.model.dialog;

import android.content.DialogInterface;

/**
 * Told which way a library dialog was closed.
 */
public interface DialogActionListener {
    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
