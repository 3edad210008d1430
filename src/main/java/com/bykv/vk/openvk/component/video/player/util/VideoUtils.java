/*
 * Small helpers for a video player UI: a clamped progress percentage, a two-part time label, and
 * switching the window's system UI flags by Android version. The SDK level is read once into a
 * static field and reused.
 */
package com.bykv.vk.openvk.component.video.player.util;

import android.os.Build;
import android.view.View;

import com.common.decrypt_string;

public class VideoUtils {

    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Divides in floating point, truncates, then clamps to 0..100. For example, 1 of 3 gives 33,
     * and a total of 0 or less gives 0.
     */
    public static int getPercent(long part, long total) {
        int percent = 0;
        if (total > 0) {
            percent = (int) (part * 1.0 / total * 100);
        }
        return Math.min(Math.max(0, percent), 100);
    }

    public static String formatTime(long milliSeconds) {
        StringBuilder builder = new StringBuilder();
        // Minutes are not wrapped at 60. For 3,725,000 ms, minutes is 62 and seconds is 3725 %
        // 3600 % 60 = 5, giving "62", the separator, then "05".
        long minutes = milliSeconds / 1000 / 60;
        long seconds = (milliSeconds / 1000) % 3600 % 60;

        // Values under 10 get a leading zero and 0 prints as "00", so each part has at least two
        // digits. For example, 65,000 ms gives "01" and "05".
        if (minutes >= 10) {
            builder.append(minutes);
        } else {
            if (minutes > 0) {
                builder.append(0);
                builder.append(minutes);
            } else {
                builder.append(0);
                builder.append(0);
            }
        }
        builder.append(decrypt_string.decrypt(new int[]{19370, 144}));
        if (seconds >= 10) {
            builder.append(seconds);
        } else {
            if (seconds > 0) {
                builder.append(0);
                builder.append(seconds);
            } else {
                builder.append(0);
                builder.append(0);
            }
        }

        return builder.toString();
    }

    public static void setFullScreen(View decorView, boolean isFullScreen) {
        if (decorView == null) {
            return;
        }

        // Leaving full screen sets the flags to 0, which clears every system UI flag, not only
        // those set below.
        if (!isFullScreen) {
            int flag = 0;
            decorView.setSystemUiVisibility(flag);
        } else {
            // From KitKat on, both bars are hidden with immersive mode and a stable, full-screen
            // layout. Jelly Bean only hides the status bar and dims the navigation bar, and older
            // versions only get low profile.
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(flag);
            } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                int flag = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(flag);
            } else {
                int flag = View.SYSTEM_UI_FLAG_LOW_PROFILE;
                decorView.setSystemUiVisibility(flag);
            }
        }
    }
}
