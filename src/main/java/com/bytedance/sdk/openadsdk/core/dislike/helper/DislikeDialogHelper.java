package com.bytedance.sdk.openadsdk.core.dislike.helper;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.core.dislike.filter.FilterOption;

/** Ties the host's own dislike dialog to an ad's dislike options and shows it where the host asks. */
public class DislikeDialogHelper {
    /**
     * Places the dialog's window at the show location (x, y from the top left) when one is given; the option's
     * words stay with the ad, whose dislike report reads them.
     */
    public static void attach(FilterOption option, Dialog dialog, int[] showLocation) {
        if (option == null || dialog == null || showLocation == null || showLocation.length < 2) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = showLocation[0];
        params.y = showLocation[1];
        window.setAttributes(params);
    }
}
