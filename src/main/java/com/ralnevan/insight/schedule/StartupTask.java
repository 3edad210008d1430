/*
 * Waits for a usable server-assigned device id. Each run stores the id into AppConfig's device-id
 * store once a usable value appears; otherwise it asks for another run after one period.
 */
package com.ralnevan.insight.schedule;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.util.DebugLog;
import com.common.decrypt_string;

public class StartupTask extends ScheduledTask {

    StartupTask(Handler handler, long interval, long delay) {
        super(handler, interval, delay);
    }

    @Override
    public void run() {
        // Once an id is stored, the run does nothing and requests no further run, which ends the
        // chain.
        if (AppConfig.getDeviceIdStore().hasDeviceId()) {
            return;
        }

        String didInServer = AppConfig.getCommonParams().getDeviceId();
        String logInfo;
        // An empty id, or one equal to a fixed string, counts as not yet usable.
        if (TextUtils.isEmpty(didInServer) || decrypt_string.decrypt(new int[]{52339, 67}).equals(didInServer)) {
            // no usable id yet, try again later
            scheduleNext(getPeriod());
            logInfo = decrypt_string.decrypt(new int[]{18947, 88, 71, 102, 117, 106, 96, 102, 74, 103, 87, 98, 112, 104, 94, 35, 103, 106, 103, 35, 106, 112, 35, 109, 118, 111, 111, 47, 35, 96, 108, 109, 119, 106, 109, 118, 102, 35, 96, 107, 102, 96, 104, 45});
        } else {
            AppConfig.getDeviceIdStore().setDeviceId(didInServer);
            logInfo = decrypt_string.decrypt(new int[]{12617, 18, 13, 44, 63, 32, 42, 44, 0, 45, 29, 40, 58, 34, 20, 105, 45, 32, 45, 105, 32, 58, 105}) + didInServer;
        }
        DebugLog.logInfo((Object) logInfo);
    }
}
