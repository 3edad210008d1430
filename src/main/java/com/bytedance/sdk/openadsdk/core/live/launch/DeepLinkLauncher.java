/*
 * After a 50 ms delay on the app handler, launches an intent whose data is the ad's report-bridge
 * URL, started in a new task. It then records success or failure through EventReporter, tagged
 * with the fallbackUrl value. Next it sends a common info event and schedules ReportDispatcher. If
 * building or starting the intent throws, for example on a null report bridge, the stack trace is
 * printed and the follow-up reports are skipped.
 */
package com.bytedance.sdk.openadsdk.core.live.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.common.decrypt_string;

public class DeepLinkLauncher {

    private String fallbackUrl = decrypt_string.decrypt(new int[]{64721});

    /**
     * Returns this so the setter can be chained before launch.
     */
    public DeepLinkLauncher setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
        return this;
    }

    public void launch(final Context context, final AdData data) {
        AppHandler.getHandler().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        try {
                            String action = decrypt_string.decrypt(new int[]{44331, 74, 69,
                                    79, 89, 68, 66, 79, 5, 66, 69, 95, 78, 69, 95, 5, 74, 72,
                                    95, 66, 68, 69, 5, 125, 98, 110, 124});

                            Intent intent = new Intent(action);
                            // A null report bridge or URL throws here and is caught below, ending
                            // the run.
                            intent.setData(Uri.parse(data.getReportBridge().getUrl()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            boolean success = ActivityUtils.startActivity(context, intent, null);
                            if (success) {
                                EventReporter.sendTypeInfoEvent(data, fallbackUrl,
                                        decrypt_string.decrypt(new int[]{14549, 177, 176, 176, 165, 185, 188, 187, 190, 138, 166, 160, 182, 182, 176, 166, 166, 138, 167, 176, 180, 185, 161, 188, 184, 176}));
                            } else {
                                EventReporter.sendTypeInfoEvent(data, fallbackUrl,
                                        decrypt_string.decrypt(new int[]{45524, 176, 177, 177, 164, 184, 189, 186, 191, 139, 178, 181, 189, 184, 139, 166, 177, 181, 184, 160, 189, 185, 177}));
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            return;
                        }

                        // Runs only after the launch attempt completed without throwing; its own
                        // failures are printed and swallowed.
                        try {
                            EventReporter.sendCommonInfoEvent(data,
                                    fallbackUrl,
                                    decrypt_string.decrypt(new int[]{61130, 165, 186, 175, 164, 149, 191, 184, 166, 149, 171, 186, 186}),
                                    null);
                            ReportDispatcher.getInstance().schedule2(data, fallbackUrl, false);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                },
                50L);
    }
}
