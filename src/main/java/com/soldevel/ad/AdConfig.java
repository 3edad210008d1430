/*
 * Mutable settings for one ad position, filled through setters or the eleven-argument constructor
 * and read back through getters. Values are stored as given with no validation, and the only
 * computed read is getTimeoutSeconds, which substitutes a default for non-positive timeouts. The
 * scene field starts from one decrypt_string value, and the eleven-argument constructor replaces
 * it with a different decrypt_string value, so the two constructors leave different scene
 * defaults. toString prints every field, including any still at its default.
 */
package com.soldevel.ad;

import com.common.decrypt_string;

/**
 * 广告位参数
 */

public class AdConfig {

    private int position;

    /**
     * 广告位参数
     */
    private String token;
    private int state;
    private int pageSize;
    private int duration;
    private int cacheTime;
    private int maxShowCount;
    private int interval;

    private String posId;

    private int orientation;//视频方向

    /**
     * These flags and counters default to false or zero, and the eleven-argument constructor never
     * sets them, so only their setters change them.
     */
    private boolean skippable = false;
    private boolean preload = false;
    /**
     * Stored raw, with no clamping; zero or a negative value means the default applies when read
     * through getTimeoutSeconds.
     */
    private int timeoutSeconds;

    private boolean autoClose = false;
    private int retryCount = 0;
    private int adCount = 0;
    private int delay = 0;
    private String extra;
    private String desc;
    /**
     * 场景参数
     */
    private String scene = decrypt_string.decrypt(new int[]{27502});

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getInterval() {
        return interval;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }


    public boolean getAutoClose() {
        return autoClose;
    }

    public String getPosId() {
        return posId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getToken() {
        return token;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getScene() {
        return scene;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getTimeoutSeconds() {
        // Falls back to 30 when the stored value is zero or negative, so a stored 0 or -5 reads as
        // 30 and a stored 12 reads as 12. The setter does not clamp, so this getter is the only
        // place the default applies.
        return timeoutSeconds > 0 ? timeoutSeconds : 30;
    }

    public boolean getSkippable() {
        return skippable;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into skippable.
     */
    public void setSkippable(boolean cancelable) {
        this.skippable = cancelable;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getDelay() {
        return delay;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtra() {
        return extra;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean getPreload() {
        return preload;
    }


    @Override
    public String toString() {

        // Builds the text from decrypt_string labels interleaved with raw field values; token,
        // extra, desc, posId and scene are each followed by a single quote, and the result closes
        // with a brace. Raw values are used, so timeoutSeconds prints as stored rather than as the
        // default getTimeoutSeconds would give.
        return decrypt_string.decrypt(new int[]{47185, 18, 57, 48, 63, 63, 52, 61, 16, 53, 24, 63, 55, 62, 42, 52, 37, 14, 50, 48, 56, 53, 108, 118}) + token + '\'' +
                decrypt_string.decrypt(new int[]{41435, 247, 251, 184, 186, 178, 191, 230}) + state +
                decrypt_string.decrypt(new int[]{37135, 35, 47, 110, 127, 124, 50}) + pageSize +
                decrypt_string.decrypt(new int[]{41123, 143, 131, 203, 158}) + duration +
                decrypt_string.decrypt(new int[]{28769, 77, 65, 22, 92}) + cacheTime +
                decrypt_string.decrypt(new int[]{19007, 19, 31, 87, 82, 2}) + maxShowCount +
                decrypt_string.decrypt(new int[]{26523, 183, 187, 236, 246, 166}) + interval +
                decrypt_string.decrypt(new int[]{44397, 65, 77, 29, 14, 9, 80, 74}) + extra + '\'' +
                decrypt_string.decrypt(new int[]{50364, 144, 156, 204, 207, 197, 129, 155}) + desc + '\'' +
                decrypt_string.decrypt(new int[]{27216, 124, 112, 32, 36, 32, 109}) + orientation +
                decrypt_string.decrypt(new int[]{48756, 88, 84, 30, 27, 31, 17, 6, 32, 13, 4, 17, 73, 83}) + posId + '\'' +
                decrypt_string.decrypt(new int[]{19562, 70, 74, 3, 25, 62, 24, 3, 13, 13, 15, 24, 41, 6, 3, 9, 1, 87}) + skippable +
                decrypt_string.decrypt(new int[]{43627, 71, 75, 2, 24, 59, 30, 7, 7, 41, 10, 8, 0, 86}) + preload +
                decrypt_string.decrypt(new int[]{867, 79, 67, 10, 16, 55, 46, 48, 11, 12, 20, 94}) + autoClose +
                decrypt_string.decrypt(new int[]{18035, 95, 83, 39, 62, 32, 48, 31, 28, 0, 22, 33, 18, 29, 23, 28, 30, 78}) + retryCount +
                decrypt_string.decrypt(new int[]{54062, 2, 14, 122, 99, 125, 116, 65, 65, 67, 124, 79, 90, 75, 19}) + adCount +
                decrypt_string.decrypt(new int[]{11825, 29, 17, 66, 69, 65, 12}) + delay +
                decrypt_string.decrypt(new int[]{42150, 138, 134, 196, 210, 200, 245, 210, 212, 155, 129}) + scene + '\'' +
                decrypt_string.decrypt(new int[]{32160, 140, 128, 194, 193, 206, 206, 197, 210, 242, 193, 206, 196, 207, 205, 233, 212, 205, 157}) + timeoutSeconds +
                decrypt_string.decrypt(new int[]{45431, 91, 87, 54, 2, 3, 24, 52, 27, 24, 4, 18, 37, 22, 25, 19, 24, 26, 74}) + position +
                '}';
    }

    /**
     * Leaves every field at its declared default, including the scene value from the field
     * initializer.
     */
    public AdConfig() {

    }

    /**
     * Sets eleven fields from its arguments and scene from a fixed decrypt_string value; position,
     * skippable, preload, timeoutSeconds, autoClose, retryCount, adCount and delay keep their
     * defaults, so a timeout that is never set reads as 30.
     */
    public AdConfig(String token, int state, int pageSize, int duration, int cacheTime, int maxShowCount, int interval, String extra, String desc, int orientation, String posId) {
        this.scene = decrypt_string.decrypt(new int[]{8745});
        this.token = token;
        this.state = state;
        this.pageSize = pageSize;
        this.duration = duration;
        this.cacheTime = cacheTime;
        this.maxShowCount = maxShowCount;
        this.interval = interval;
        this.extra = extra;
        this.desc = desc;
        this.orientation = orientation;
        this.posId = posId;
    }
}
