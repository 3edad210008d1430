/*
 * Works out usable screen width and height in dp for an orientation, taking off the status bar
 * height when a notch is possible or the ratio is not 100. getInsets uses those sizes to centre a
 * box of the given aspect ratio. It returns {left, top, right, bottom}, where right equals left
 * and bottom equals top.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

public final class ScreenMetrics {

    public static float[] getScreenSizes(Context context, float ratio, int orientation) {
        float heightDp = DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context));
        float widthDp = DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context));

        // Orientation 2 puts the larger side in w; any other value puts it in h.
        float w = orientation == 2 ? Math.max(heightDp, widthDp) : Math.min(heightDp, widthDp);
        float h = orientation == 2 ? Math.min(heightDp, widthDp) : Math.max(heightDp, widthDp);
        int statusBarHeight = DisplayUtils.pxToDp(context, DisplayUtils.getStatusBarHeight(context));
        // With orientation 2 the status bar comes off the width, doubled for one brand; otherwise
        // it comes off the height.
        if (DisplayUtils.mayHaveNotch() || ratio != 100) {
            if (orientation != 2) {
                h -= statusBarHeight;
            } else {
                String deviceBrand = DeviceInfo.getDeviceBrand();
                w -= decrypt_string.decrypt(new int[]{29348, 247, 233, 137, 229, 150, 148, 147, 226}).equals(deviceBrand) ? statusBarHeight * 2 : statusBarHeight;
            }
        }
        return new float[]{w, h};
    }

    public static int[] getInsets(Context context, float ratio, float closeRatio, int orientation) {
        float[] screenSizes = getScreenSizes(context, ratio, orientation);
        float w = screenSizes[0];
        float h = screenSizes[1];
        int[] insets = new int[4];
        // Portrait example: w=400, h=800, closeRatio 0.05 gives padding 20; with ratio 0.5625,
        // (400-40)/0.5625 = 640, so top = (800-640)/2 = 80 and left = 20. Landscape mirrors this:
        // w=800, h=400 and ratio 1.7778 give left 80 and top 20.
        int padding = (int) (Math.min(w, h) * closeRatio);
        int paddingLeft = padding;
        int paddingTop = padding;
        if (orientation != 2) {
            // Clamped at 0 when the fitted box is taller than the available height.
            padding = (int) Math.max((h - ((w - padding - padding) / ratio)) / 2, 0);
            paddingTop = padding;
        } else {
            paddingLeft = (int) Math.max((w - ((h - padding - padding) * ratio)) / 2, 0);
        }

        insets[0] = paddingLeft;
        insets[1] = paddingTop;
        insets[2] = paddingLeft;
        insets[3] = paddingTop;
        return insets;
    }
}
