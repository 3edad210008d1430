package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The express ad's view. Of its members only the report interval of download events is named by a file in the
 * build (RewardDownloadController throttles its download reports by it).
 */
public class NativeExpressView extends FrameLayout {
    /** The least ms between two reports of one download event; no file sets it, so each event reports. */
    public static long eventInterval;

    public NativeExpressView(Context context) {
        super(context);
    }
}
