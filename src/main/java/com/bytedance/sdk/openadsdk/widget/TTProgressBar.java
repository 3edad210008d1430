package com.bytedance.sdk.openadsdk.widget;

import android.content.Context;
import android.widget.ProgressBar;

/** The SDK's spinning progress view (the play-again loading): an indeterminate progress bar. */
public class TTProgressBar extends ProgressBar {
    public TTProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
