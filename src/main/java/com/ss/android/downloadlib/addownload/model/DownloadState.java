/*
 * A small mutable state holder with chained setters. It starts in STATE_IDLE with a count of 0,
 * and isActive is true only while the state equals STATE_ACTIVE.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadState {
    /**
     * These constants are not final, so reassigning them changes what isActive compares against.
     */
    public static int STATE_ACTIVE = 1;
    public static int STATE_DONE = 2;
    public static int STATE_IDLE = 0;

    private int state = STATE_IDLE;

    private long lastTime = 0L;
    private JSONObject extras = null;
    private int count = 0;
    private String label = decrypt_string.decrypt(new int[]{ 39799 });
    /**
     * Field initializers run in declaration order, so name takes the already-initialized label
     * value.
     */
    private String name = label;

    public boolean isActive() {
        return state == STATE_ACTIVE;
    }

    public int getCount() {
        return count;
    }

    public DownloadState setState(int state) {
        this.state = state;
        return this;
    }

    public DownloadState setCount(int count) {
        this.count = count;
        return this;
    }
}
