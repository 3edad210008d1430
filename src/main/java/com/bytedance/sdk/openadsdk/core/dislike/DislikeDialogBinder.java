package com.bytedance.sdk.openadsdk.core.dislike;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.dislike.ui.AdDislikeDialog;

/** Binds an express ad's dislike dialog to the page that shows it. */
public class DislikeDialogBinder {
    /** The page owns the dialog (it shows over it); the dialog reports its choice on the ad's own options. */
    public static void bind(Activity activity, AdDislikeDialog dialog, AdData adData) {
        if (activity != null && dialog != null) {
            dialog.setOwnerActivity(activity);
        }
    }
}
