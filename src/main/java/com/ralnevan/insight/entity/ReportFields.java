package com.ralnevan.insight.entity;

import android.text.TextUtils;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.runtime.ProcessHistory;
import com.ralnevan.insight.runtime.SessionInfo;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Writes fields into named sections of a report and describes the process a report came from.
 */
public final class ReportFields {

    /**
     * Puts key = value into the section object of json, making the section when it is absent.
     */
    public static void putNested(JSONObject json, String section, String key, Object value) {
        if (json == null || TextUtils.isEmpty(section)) {
            return;
        }
        try {
            JSONObject sectionJson = json.optJSONObject(section);
            if (sectionJson == null) {
                sectionJson = new JSONObject();
                json.put(section, sectionJson);
            }
            sectionJson.put(key, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Copies the fields of source that target lacks.
     */
    public static void merge(JSONObject target, JSONObject source) {
        if (target == null || source == null) {
            return;
        }
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!target.has(key)) {
                try {
                    target.put(key, source.opt(key));
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Whether the report's process is the one running now.
     */
    public static boolean getProcessStatus(String process) {
        return TextUtils.equals(process, AppConfig.getProcessName());
    }

    /**
     * Whether the report's process is the app's main process.
     */
    public static boolean getProcessFlags(String process) {
        return AppConfig.getContext() != null && TextUtils.equals(process, AppConfig.getContext().getPackageName());
    }

    /**
     * When the report's process last started, as the event index tells.
     */
    public static String getProcessExtras(String process) {
        return SessionInfo.getStartTime(System.currentTimeMillis(), process);
    }

    /**
     * How many events the report's process recorded today.
     */
    public static int getProcessInfo(String process) {
        return ProcessHistory.getRecords(process).length();
    }
}
