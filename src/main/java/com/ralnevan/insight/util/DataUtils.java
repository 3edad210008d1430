package com.ralnevan.insight.util;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.entity.ReportCleaner;

import java.util.Map;

import org.json.JSONObject;

/**
 * Debug flags of the report steps, and the last touches a report gets before it is sent.
 */
public final class DataUtils {

    public static boolean checkFlag(int flag) {
        return DebugSwitch.isOn(flag);
    }

    /**
     * The debug flag that skips writing the given step's file.
     */
    public static int flagForStep(int step) {
        return 1 << (17 + step);
    }

    /**
     * Adds the host's common fields under "common", keeping fields the report already has.
     */
    public static void addCommonInfo(JSONObject json) {
        try {
            JSONObject common = json.optJSONObject("common");
            if (common == null) {
                common = new JSONObject();
                json.put("common", common);
            }
            for (Map.Entry<String, Object> entry : AppConfig.getCommonInfo().entrySet()) {
                if (!common.has(entry.getKey())) {
                    common.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The mean of the values; 0 for none.
     */
    public static Float average(Map<String, Float> values) {
        float sum = 0;
        for (Float value : values.values()) {
            sum += value;
        }
        return values.isEmpty() ? 0F : sum / values.size();
    }

    public static void prepareReport(JSONObject json) {
        addCommonInfo(json);
        ReportCleaner.clean(json);
    }
}
