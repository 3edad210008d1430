/*
 * Mutable result of a report attempt: success flag, source, raw message, code, item count and
 * elapsed duration. The three-argument constructor fills success, count and duration, and source,
 * message and code are set afterwards through setters. toString joins labels produced at call time
 * by decrypt_string.decrypt with the field values.
 */
package com.valtevio.rhsdk.report;

import com.common.decrypt_string;

public class ReportEvent {

    /**
     * Concatenates, in fixed order, success, source, message, code, count and duration, each after
     * its decrypted label. Source and message are each followed by a single quote and print as
     * null when unset, and the text ends with '}'.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{34598, 115, 116, 67, 71, 74, 104, 71, 75, 67, 111, 72, 64, 73, 93, 84,
                67, 71, 74, 72, 71, 75, 67, 27}) + success +
                decrypt_string.decrypt(new int[]{45661, 113, 125, 40, 46, 56, 47, 20, 57, 96, 122}) + source + "'" +
                decrypt_string.decrypt(new int[]{34835, 63, 51, 113, 122, 97, 103, 123, 119, 114, 106, 46, 52}) +
                message + "'" +
                decrypt_string.decrypt(new int[]{10796, 0, 12, 67, 92, 73, 66, 126, 73, 77, 64, 98, 77, 65, 73, 109,
                        89, 88, 68, 17}) + code +
                decrypt_string.decrypt(new int[]{11142, 170, 166, 244, 227, 231, 234, 200, 231, 235, 227, 199, 243,
                        242, 238, 213, 242, 231, 242, 243, 245, 187}) + count +
                decrypt_string.decrypt(new int[]{34104, 20, 24, 89, 95, 93, 5}) + duration +
                "}";
    }

    /**
     * Explicitly false, so an event built with the no-argument constructor reads as a failure
     * until setSuccess(true) is called.
     */
    private boolean success = false;
    //返回来源
    private String source;
    //原始信息
    private String message;
    /**
     * Neither constructor sets it, so it stays 0 unless setCode is called.
     */
    private int code;
    //个数
    private int count;
    //耗时时间
    private int duration;

    /**
     * Leaves source and message null and code at 0.
     */
    public ReportEvent(boolean success, int count, int duration) {
        this.success = success;
        this.count = count;
        this.duration = duration;
    }

    public ReportEvent() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCount() {
        return count;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSource() {
        return source;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
