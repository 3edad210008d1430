/*
 * Lazily created singleton that routes collection requests to one cached collector per crash type.
 * Its constructor builds the CrashParams provider and BatteryMonitor shared by every collector it
 * creates. collect and collectWithCallback look up the collector and run its collectAll.
 * buildReport wraps a list of collected entities into one report with a fully filled header.
 * getInstance needs AppConfig to hold a context first.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Logger2;
import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CollectorManager {

    private static volatile CollectorManager instance;
    private Context context;
    private CrashParams provider;

    /**
     * Filled on the first request for each type, so one collector and its state serve every later
     * request for that type.
     */
    private Map<CrashType, BaseCollector> collectors = new HashMap<>();
    private BatteryMonitor batteryMonitor;

    /**
     * If CrashParams.create throws, the monitor is never built and both fields stay null; if only
     * the monitor fails, the provider is kept. Collectors accept either as null: the provider is
     * then skipped and the battery reads 0.
     */
    private CollectorManager(Context context) {
        this.context = context;
        try {
            provider = CrashParams.create();
            batteryMonitor = new BatteryMonitor(this.context);
        } catch (Throwable e) {
            Logger2.getInstance().error(decrypt_string.decrypt(new int[]{6936, 86, 72, 76, 80, 71, 91, 89, 76, 91, 80}), e);
        }
    }

    /**
     * Types without a case yield null and are not cached, so each request for them goes through
     * the switch again.
     */
    private BaseCollector getCollector(CrashType crashType) {
        BaseCollector collector = collectors.get(crashType);
        if (collector != null) {
            return collector;
        }

        switch (crashType) {
            case LAUNCH:
                collector = new LaunchCollector(context, provider, batteryMonitor);
                break;
            case JAVA:
                collector = new JavaCollector(context, provider, batteryMonitor);
                break;
            case DART:
                collector = new DartCollector(context, provider, batteryMonitor);
                break;
            case ANR:
                collector = new AnrCollector(context, provider, batteryMonitor);
                break;
            case ASAN:
                collector = new AsanCollector(context, provider, batteryMonitor);
                break;
            case MEM_ALLOC:
                collector = new MemAllocCollector(context, provider, batteryMonitor);
                break;
            case CACHE:
                collector = new CacheCollector(context, provider, batteryMonitor);
                break;
            case NATIVE:
                collector = new NativeCollector(context, provider, batteryMonitor);
                break;
            default:
                break;
        }

        if (collector != null) {
            collectors.put(crashType, collector);
        }

        return collector;
    }

    public static CollectorManager getInstance() {
        // Throws when AppConfig has no context yet, leaving the instance unset so a later call can
        // try again.
        if (instance == null) {
            Context context = AppConfig.getContext();
            if (context == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{19933, 147, 173, 169, 181, 159, 168, 174, 253, 179, 178, 169, 253, 180, 179, 180, 169}));
            }
            instance = new CollectorManager(context);
        }
        return instance;
    }

    /**
     * A null type, or one without a collector, returns the given entity unchanged; collectAll runs
     * here with no callback.
     */
    public CrashEntity collect(CrashType crashType, CrashEntity crashEntity) {
        if (crashType == null) {
            return crashEntity;
        }

        BaseCollector collector = getCollector(crashType);
        if (collector != null) {
            return collector.collectAll(crashEntity, null, false);
        }
        return crashEntity;
    }

    /**
     * Same lookup as collect, passing the callback and the saveStepData flag on to collectAll.
     */
    public CrashEntity collectWithCallback(CrashType crashType, CrashEntity crashEntity, BaseCollector.Callback callback, boolean saveStepData) {
        if (crashType == null) {
            return crashEntity;
        }

        BaseCollector collector = getCollector(crashType);
        if (collector != null) {
            return collector.collectAll(crashEntity, callback, saveStepData);
        }
        return crashEntity;
    }

    /**
     * Null or empty input returns null. Each entity's JSON is added to an array in list order, and
     * loadedSo is stored as given. Unlike the collectors, which spread header work over steps,
     * this method prepares the header, fills its static, dynamic and timing data and finishes it
     * in one go.
     */
    public CrashEntity buildReport(List<CrashEntity> entity, JSONArray loadedSo) {
        if (entity == null || entity.isEmpty()) {
            return null;
        }

        CrashEntity crashEntity = new CrashEntity();

        JSONArray traces = new JSONArray();
        for (CrashEntity crashEntity1 : entity) {
            traces.put(crashEntity1.getJson());
        }

        crashEntity.put(decrypt_string.decrypt(new int[]{3696, 20, 17, 4, 17}), (Object) traces);
        crashEntity.put(decrypt_string.decrypt(new int[]{9395, 210, 223, 223, 236, 215, 210, 199, 210}), (Object) loadedSo);
        Header header = Header.create(context);

        Header.prepareHeader(header);
        header.fillStatic();
        header.fillDynamic();
        header.fillTiming();
        Header.finishHeader(header);

        crashEntity.put(header);
        return crashEntity;
    }

}
