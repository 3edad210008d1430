/*
 * Mutable description of one report job. It carries a target URL, content, event type, session,
 * level, retry count, priority, status, business extension data, name and title, plus an enabled
 * flag. The ten-argument constructor marks the task enabled; the no-argument one leaves it
 * disabled until setEnabled(true). setBusiExt is the only setter that returns the task, so it can
 * end a chain of calls. toString builds its text from labels produced at call time by
 * decrypt_string.decrypt.
 */
package com.valtevio.rhsdk.report;

import com.common.decrypt_string;

public class ReportTask {

    /**
     * Appends, in order, enabled, url, content, eventType, sessionId, level, retryCount, priority,
     * status and busiExt, each after its decrypted label. The string fields are each followed by a
     * single quote and print as null when unset, and title and reportName do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{44239, 154, 155, 160, 164, 170, 161, 180, 188, 186, 172, 242}) + enabled +
                decrypt_string.decrypt(new int[]{6648, 212, 216, 141, 139, 157, 138, 177, 156, 197, 223}) + url + "'" +
                decrypt_string.decrypt(new int[]{17311, 179, 191, 235, 247, 246, 237, 251, 202, 236, 250, 237, 214,
                        251, 162, 184}) + content + "'" +
                decrypt_string.decrypt(new int[]{64612, 72, 68, 16, 12, 13, 22, 0, 49, 23, 1, 22, 42, 5, 9, 1, 89,
                        67}) + eventType + "'" +
                decrypt_string.decrypt(new int[]{45967, 163, 175, 250, 225, 230, 233, 230, 234, 235, 219, 224, 228,
                        234, 225, 178, 168}) + sessionId + "'" +
                decrypt_string.decrypt(new int[]{61360, 156, 144, 213, 200, 196, 213, 222, 195, 217, 223, 222, 141,
                        151}) + level + "'" +
                decrypt_string.decrypt(new int[]{43920, 188, 176, 226, 245, 241, 252, 222, 241, 253, 245, 209, 229,
                        228, 248, 195, 228, 241, 228, 229, 227, 173}) + retryCount +
                decrypt_string.decrypt(new int[]{687, 131, 143, 192, 223, 202, 193, 253, 202, 206, 195, 225, 206, 194,
                        202, 238, 218, 219, 199, 146}) + priority +
                decrypt_string.decrypt(new int[]{49518, 66, 78, 15, 9, 11, 83}) + status +
                decrypt_string.decrypt(new int[]{43383, 91, 87, 18, 5, 5, 24, 5, 58, 4, 16, 74, 80}) + busiExt +
                "'}";
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getEventType() {
        return eventType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }

    public String getBusiExt() {
        return busiExt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns this, unlike every other setter here, so an expression such as new
     * ReportTask().setBusiExt(x) yields the task itself.
     */
    public ReportTask setBusiExt(String busiExt) {
        this.busiExt = busiExt;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String level;
    private String title;
    private String busiExt;
    private String content;
    private String eventType;
    private String reportName;
    private String sessionId;
    private String url;
    //是否开启
    private boolean enabled = false;
    //上报重试次数
    private int retryCount;
    //优先级
    private int priority;
    private int status;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Sets enabled to true whatever the arguments are. busiExt is not a parameter and stays null
     * until setBusiExt is called.
     */
    public ReportTask(String url, String sessionId, int retryCount, int priority, int status, String level, String content, String eventType, String reportName, String title) {
        this.url = url;
        this.sessionId = sessionId;
        this.enabled = true;
        this.retryCount = retryCount;
        this.priority = priority;
        this.status = status;
        this.level = level;
        this.content = content;
        this.eventType = eventType;
        this.reportName = reportName;
        this.title = title;
    }

    /**
     * Leaves enabled false, every string field null and retryCount, priority and status at 0.
     */
    public ReportTask() {
    }
}
