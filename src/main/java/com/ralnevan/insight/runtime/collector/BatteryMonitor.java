/*
 * Keeps the latest battery charge percentage for crash reports. The constructor schedules receiver
 * registration through TaskExecutor and logs any failure. The receiver then updates the stored
 * percentage from each matching broadcast, and getPercent returns 0 until the first one arrives.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

class BatteryMonitor {

    private int percent;

    BatteryMonitor(final Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    registerReceiver(context);
                } catch (Throwable e) {
                    Logger2.getInstance().error(decrypt_string.decrypt(new int[]{22219, 133, 155, 159, 131, 148, 136, 138, 159, 136, 131}), e);
                }
            }
        });
    }

    private void registerReceiver(Context context) {
        context.registerReceiver(new BatteryReceiver(), new IntentFilter(decrypt_string.decrypt(new int[]{57351, 102, 105, 99, 117, 104, 110, 99, 41, 110, 105, 115, 98, 105, 115, 41, 102, 100, 115, 110, 104, 105, 41, 69, 70, 83, 83, 66, 85, 94, 88, 68, 79, 70, 73, 64, 66, 67})));
    }

    public int getPercent() {
        return percent;
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any failure while reading the intent is swallowed, leaving the previous percentage
            // in place.
            try {

                //防止不相关广播浪费时间
                if (!decrypt_string.decrypt(new int[]{36353, 96, 111, 101, 115, 110, 104, 101, 47, 104, 111, 117, 100, 111, 117, 47, 96, 98, 117, 104, 110, 111, 47, 67, 64, 85, 85, 68, 83, 88, 94, 66, 73, 64, 79, 70, 68, 69}).equals(intent.getAction()))
                    return;


                int level = intent.getIntExtra(decrypt_string.decrypt(new int[]{28052, 248, 241, 226, 241, 248}), 0);
                int scale = intent.getIntExtra(decrypt_string.decrypt(new int[]{2338, 81, 65, 67, 78, 71}), 100);
                // Float math keeps the fraction before truncation, so level 45 of scale 50 gives
                // 90. A missing scale defaults to 100, so level is taken as the percentage, and a
                // missing level gives 0.
                percent = (int) (level * 100.0f / scale);
            } catch (Throwable e) {
                // ignored
            }
        }
    }

}
