package com.ralnevan.insight.entity;

import android.content.Context;

import com.common.decrypt_string;
import com.ralnevan.insight.runtime.collector.CrashParams;
import com.ralnevan.insight.util.StackTraces;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One report as JSON. Besides its top-level fields it has a header, a section of string fields,
 * an extra section and a custom section.
 */
public class CrashEntity {
    static final String HEADER = decrypt_string.decrypt(new int[]{47973, 13, 0, 4, 1, 0, 23});
    static final String FILTERS = "filters";
    static final String EXTRA = "extra";
    static final String CUSTOM = "custom";
    protected JSONObject json;

    public CrashEntity() {
        json = new JSONObject();
    }

    public CrashEntity(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /**
     * A report of the given time with the data text, e.g. a Dart error, and a header.
     */
    public static CrashEntity create(long time, Context context, String data) {
        CrashEntity entity = new CrashEntity();
        entity.put("crash_time", time);
        entity.put("data", data);
        Header header = Header.create(context, time);
        header.fillStatic();
        entity.put(header);
        return entity;
    }

    /**
     * A report of a caught throwable: its stack trace and the thread that reports it.
     */
    public static CrashEntity create(long time, Context context, Thread thread, Throwable throwable) {
        CrashEntity entity = create(time, context, StackTraces.getStackTraceString(throwable));
        entity.put("thread_name", (thread != null ? thread : Thread.currentThread()).getName());
        return entity;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public CrashEntity put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Throwable ignored) {
        }
        return this;
    }

    /**
     * Each entry becomes a top-level field.
     */
    public CrashEntity put(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public CrashEntity put(List<String> patchInfo) {
        if (patchInfo != null) {
            put("patch_info", new JSONArray(patchInfo));
        }
        return this;
    }

    public CrashEntity put(CrashParams params) {
        return put("launch_params", params.toJson());
    }

    public CrashEntity put(Header header) {
        return put(HEADER, header);
    }

    public void putString(String key, String value) {
        putSection(FILTERS, key, value);
    }

    public void putExtra(String key, String value) {
        putSection(EXTRA, key, value);
    }

    public void putExtra(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                putSection(EXTRA, entry.getKey(), entry.getValue());
            }
        }
    }

    public void putCustom(String key, String value) {
        putSection(CUSTOM, key, value);
    }

    private void putSection(String section, String key, Object value) {
        ReportFields.putNested(json, section, key, value);
    }

    /**
     * Copies every field of other over this report's fields.
     */
    public void merge(JSONObject other) {
        if (other == null) {
            return;
        }
        for (Iterator<String> keys = other.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(key, other.opt(key));
        }
    }

    /**
     * The header, turned into a Header in place when it was read back as plain JSON; an empty
     * one when the report has none.
     */
    public Header getHeader() {
        Object value = json.opt(HEADER);
        if (value instanceof Header) {
            return (Header) value;
        }
        Header header = new Header(value instanceof JSONObject ? (JSONObject) value : new JSONObject());
        put(header);
        return header;
    }

    /**
     * The extra section as an entity of its own; its changes are the report's.
     */
    public CrashEntity getExtra() {
        JSONObject extra = json.optJSONObject(EXTRA);
        if (extra == null) {
            extra = new JSONObject();
            put(EXTRA, extra);
        }
        return new CrashEntity(extra);
    }

    /**
     * Bookkeeping fields a report may carry, as summaries copy them: 0 or false when absent.
     */
    public int getSessionState() {
        return json.optInt("session_state");
    }

    public int getStackCount() {
        return json.optInt("stack_count");
    }

    public int getPriority() {
        return json.optInt("priority");
    }

    public int getMode() {
        return json.optInt("mode");
    }

    public boolean isFlag() {
        return json.optBoolean("flag");
    }

    public void setHeader(JSONObject header) {
        put(HEADER, header);
    }

    public static void putAll(JSONObject target, Map<? extends String, ? extends String> map) {
        if (target == null || map == null) {
            return;
        }
        for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
            try {
                target.put(entry.getKey(), entry.getValue());
            } catch (Throwable ignored) {
            }
        }
    }

    public static void putError(JSONObject target, Throwable throwable) {
        try {
            target.put("error", StackTraces.getStackTraceString(throwable));
        } catch (Throwable ignored) {
        }
    }
}
