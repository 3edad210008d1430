package com.bytedance.sdk.openadsdk.core.report.upload;

import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Takes the SDK's waiting events out of its event queue and hands each, as a record, to the sender of the SDK's
 * event channel (the one its start registers), as the plugin's events are handed on (BridgeEventHandler): first 20 s
 * after the start (StartupTasks), then every 20 s.
 */
public class ReportUploader {
    private static final ReportUploader instance = new ReportUploader();

    public static ReportUploader getInstance() {
        return instance;
    }

    /** Hands the waiting events on, then again every 20 s (the start's delay), so later events go on too. */
    public void flush() {
        for (JSONObject event : EventManager.getInstance().takePending()) {
            CacheRecord record = new CacheRecord(UUID.randomUUID().toString(), event);
            record.setType((byte) 0);
            record.setPriority((byte) 2);
            ConfigFactory.dispatch(record, decrypt_string.decrypt(new int[]{56721, 242, 226, 251}));
        }
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, 20000);
    }
}
