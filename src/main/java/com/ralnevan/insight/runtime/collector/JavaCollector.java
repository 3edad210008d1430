/*
 * Collector for Java crashes that layers header handling on the base steps, running the base work
 * for each step first. Step 0 adds two fixed entries, calls onPrepare, creates the header with its
 * static fields and writes crash info from it. Later steps fetch that header back from the entity
 * they receive.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.util.CrashHeaderWriter;
import com.common.decrypt_string;

class JavaCollector extends BaseCollector {

    JavaCollector(Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        super(CrashType.JAVA, context, provider, batteryMonitor);
    }

    @Override
    public CrashEntity collect(int step, CrashEntity crashEntity) {
        crashEntity = super.collect(step, crashEntity);
        switch (step) {
            case 0:
                // Two entries with fixed values, set before onPrepare runs.
                crashEntity.put(decrypt_string.decrypt(new int[]{19479, 118, 103, 103, 72, 116, 120, 98, 121, 99}), 1);
                crashEntity.put(decrypt_string.decrypt(new int[]{22436, 201, 197, 195, 205, 199, 251, 208, 197, 195}), (Object) decrypt_string.decrypt(new int[]{56517, 182, 182, 154, 164, 181, 181, 154, 169, 170, 162}));
                onPrepare(crashEntity);
                Header header = Header.create(context);
                header.fillStatic();
                crashEntity.put(header);

                CrashHeaderWriter.writeCrashInfo(crashEntity, header, crashType);
                break;
            // In collectAll's order the header gets its dynamic and timing data at step 1, is
            // prepared at step 2 and is finished at step 5.
            case 2:
                header = crashEntity.getHeader();
                Header.prepareHeader(header);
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
