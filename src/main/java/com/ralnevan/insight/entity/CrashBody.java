/*
 * Creates ensure reports: the stack text and where it came from, plus a header filled with static,
 * dynamic and timing fields.
 */
package com.ralnevan.insight.entity;

import com.ralnevan.insight.AppConfig;

/**
 * An ensure report: a caught throwable or a stack the host reports, with where it happened.
 */
public class CrashBody extends CrashEntity {

    public static CrashBody create(StackTraceElement element, String stack, String tag, String threadName,
                                   boolean isJava, String category, String subType) {
        long now = System.currentTimeMillis();
        CrashBody body = new CrashBody();
        body.put("crash_time", now);
        body.put("data", stack);
        body.put("tag", tag);
        body.put("thread_name", threadName);
        body.put("is_java", isJava);
        body.put("category", category);
        body.put("sub_type", subType);
        // element must not be null; its class, method and line give the report's location fields.
        body.put("class_ref", element.getClassName());
        body.put("method", element.getMethodName());
        body.put("line_num", element.getLineNumber());
        // The header gets the same now as crash_time, so its timing fields match the report's
        // time.
        Header header = Header.create(AppConfig.getContext(), now);
        header.fillStatic();
        header.fillDynamic();
        header.fillTiming();
        body.put(header);
        return body;
    }
}
