package com.ralnevan.insight.entity;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.util.CrashFiles;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the crash info that a crash directory keeps in its header file, and splits a report
 * into the parts that info lists: each part is the report with the part's fields over it.
 */
public final class HeaderBuilder {

    public interface Callback {
        void onPart(JSONObject part);
    }

    public static File getHeaderFile(File crashDir) {
        return new File(crashDir, "crash_info.json");
    }

    /**
     * The crash's class, message and thread as a one-part array, also written to the header file
     * of crashDir; null when that file cannot be written.
     */
    public static JSONArray buildCrashInfo(Throwable crash, Thread thread, File crashDir) {
        try {
            JSONObject info = new JSONObject();
            info.put("exception", crash.getClass().getName());
            info.put("message", String.valueOf(crash.getMessage()));
            info.put("thread_name", thread == null ? "" : thread.getName());
            JSONArray array = new JSONArray().put(info);
            File file = getHeaderFile(crashDir);
            CrashFiles.writeText(file, array.toString(), false);
            return file.exists() ? array : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The parts that crash info text lists, as its header file holds them; null when the text is
     * no such list.
     */
    public static JSONArray parseEntries(String text) {
        try {
            return new JSONArray(text);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * This app's and device's header, as the config request sends it.
     */
    public static JSONObject build() {
        Header header = Header.create(AppConfig.getContext());
        header.fillStatic();
        return header;
    }

    /**
     * Where a caught throwable was reported from: the reporting object's class, the throwable
     * and the top frame.
     */
    public static JSONObject build(Object source, Throwable throwable, StackTraceElement[] stackTrace) {
        JSONObject json = new JSONObject();
        try {
            json.put("source", source.getClass().getName());
            json.put("exception", throwable.getClass().getName());
            if (stackTrace.length > 0) {
                json.put("top_frame", String.valueOf(stackTrace[0]));
            }
        } catch (Throwable ignored) {
        }
        return json;
    }

    /**
     * One part for the report itself with its message and type, then one per attachment.
     */
    public static JSONArray buildAttachments(String message, String type, JSONArray attachments) {
        JSONArray parts = new JSONArray();
        try {
            parts.put(new JSONObject().put("message", message).put("type", type));
            for (int i = 0; attachments != null && i < attachments.length(); i++) {
                parts.put(new JSONObject().put("attachment", attachments.opt(i)));
            }
        } catch (Throwable ignored) {
        }
        return parts;
    }

    /**
     * Calls back once per part, or once with the report itself when there are no parts.
     */
    public static void forEachPart(JSONObject report, JSONArray parts, Callback callback) {
        if (parts == null || parts.length() == 0) {
            callback.onPart(report);
            return;
        }
        for (int i = 0; i < parts.length(); i++) {
            try {
                JSONObject part = new JSONObject(report.toString());
                JSONObject fields = parts.optJSONObject(i);
                for (Iterator<String> keys = fields == null ? null : fields.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    part.put(key, fields.opt(key));
                }
                callback.onPart(part);
            } catch (Throwable ignored) {
            }
        }
    }
}
