package com.bytedance.sdk.component.analytics.report.task;

import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;

import org.json.JSONObject;

/**
 * A state change queued among the events: the new state (code) and its reason (message).
 */
public class ControlTask extends CacheRecord {
    private int code;
    private String message;

    public ControlTask() {
        super(null, (JSONObject) null);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
