/*
 * Collector for launch reports that follows the same header sequence as the Java collector,
 * without its fixed entries or onPrepare call. It also adds the device id to the header at step 2.
 * The header is created with static fields and used to write crash info at step 0, and steps 1, 2
 * and 5 fetch it back from the entity.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.crash2.DeviceIdProvider;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.util.CrashHeaderWriter;
import com.common.decrypt_string;

import org.json.JSONObject;

class LaunchCollector extends BaseCollector {

    LaunchCollector(Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        super(CrashType.LAUNCH, context, provider, batteryMonitor);
    }

    @Override
    public CrashEntity collect(int step, CrashEntity crashEntity) {
        // Base step work runs first, so these additions follow it on the same entity.
        crashEntity = super.collect(step, crashEntity);
        switch (step) {
            case 0:
                Header header = Header.create(context);
                header.fillStatic();
                crashEntity.put(header);

                CrashHeaderWriter.writeCrashInfo(crashEntity, header, crashType);

                break;
            case 2:
                header = crashEntity.getHeader();
                Header.prepareHeader(header);
                // The device id goes straight into the header's JSON. Any failure, including the
                // id lookup throwing, is ignored and leaves the rest of the header as built.
                try {
                    JSONObject jsonObject = crashEntity.getHeader().getJson();
                    jsonObject.put(decrypt_string.decrypt(new int[]{53406, 242, 255, 235, 240, 253, 246, 193, 250, 247, 250}), DeviceIdProvider.getDeviceId(context));
                } catch (Throwable e) {
                    // ignored
                }
                break;
            case 1:
                header = crashEntity.getHeader();
                header.fillDynamic();
                header.fillTiming();
                break;
            case 5:
                header = crashEntity.getHeader();
                Header.finishHeader(header);
                break;
        }
        return crashEntity;
    }
}
