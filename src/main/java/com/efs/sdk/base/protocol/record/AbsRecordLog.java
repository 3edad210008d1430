package com.efs.sdk.base.protocol.record;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A log record of one type: key-value pairs sent as one JSON object.
 */
public abstract class AbsRecordLog {
    private final String logType;
    private final JSONObject values = new JSONObject();

    protected AbsRecordLog(String logType) {
        this.logType = logType;
    }

    public String getLogType() {
        return logType;
    }

    public void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignore) {
        }
    }

    /** Whether its upload counts against the quotas. */
    public boolean isLimitByFlow() {
        return true;
    }

    public byte[] generate() {
        return values.toString().getBytes(StandardCharsets.UTF_8);
    }
}
