/*
 * Holds flags and numbers describing an ad's state so that they can travel as JSON. Setters fill
 * it in, toJson writes eight of its fields under decoded keys, and fromJson builds a new instance
 * from such an object. Only the eight fields that have setters are serialized. The playback fields
 * are set by direct access and stay local to the instance. Nothing is synchronized, and all fields
 * are public.
 */
package com.bytedance.sdk.openadsdk.core.multipro.state;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 多进程状态管理
 */

public class MultiProcessState {
    
    // 状态字段
    public boolean enabled;
    public boolean loaded;
    public boolean closed;
    public boolean rewarded;
    public boolean clicked;
    public long duration;
    /** A feed video's play state, as its view last told it (played and progress in ms). */
    public boolean isPlaying;
    public long playDuration;
    public long playProgress;
    public boolean isFirstFrame;
    public boolean isFullscreen;
    /**
     * timestamp and interval are plain longs with no range or unit check. fromJson maps a missing
     * key to 0.
     */
    public long timestamp;
    public long interval;
    
    /**
     * Pairs a state with a readiness flag; this class itself neither implements nor calls it.
     */
    public interface StateAccessor {
        boolean isReady();
        MultiProcessState getState();
    }
    
    /**
     * Returns this so that calls can chain. No validation is done, and any boolean is stored.
     */
    public MultiProcessState setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    
    public MultiProcessState setLoaded(boolean loaded) {
        this.loaded = loaded;
        return this;
    }
    
    /**
     * Unlike the other setters this one returns void, so it can only end a chain, not sit inside
     * one.
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }
    
    public MultiProcessState setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
        return this;
    }
    
    public MultiProcessState setClicked(boolean clicked) {
        this.clicked = clicked;
        return this;
    }
    
    public MultiProcessState setDuration(long duration) {
        this.duration = duration;
        return this;
    }
    
    public MultiProcessState setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    
    public MultiProcessState setInterval(long interval) {
        this.interval = interval;
        return this;
    }
    
    /**
     * Writes the fields in a fixed order: loaded, rewarded, enabled, timestamp, interval,
     * duration, clicked, closed. The result is never null but may hold fewer than eight keys.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        // 任一字段写入失败时直接返回已写入的部分
        try {
            obj.put(decrypt_string.decrypt(new int[]{0x2435, 0x005c, 0x0046, 0x0076, 0x005a, 0x0058, 0x0045, 0x0059, 0x0050, 0x0041, 0x0050, 0x0051}), this.loaded);
            obj.put(decrypt_string.decrypt(new int[]{0x476e, 0x0007, 0x001d, 0x0028, 0x001c, 0x0001, 0x0003, 0x0038, 0x0007, 0x000a, 0x000b, 0x0001, 0x002a, 0x000b, 0x001a, 0x000f, 0x0007, 0x0002, 0x003e, 0x000f, 0x0009, 0x000b}), this.rewarded);
            obj.put(decrypt_string.decrypt(new int[]{0x0be2, 0x008b, 0x0091, 0x00a4, 0x0090, 0x008d, 0x008f, 0x00a6, 0x0087, 0x0096, 0x0083, 0x008b, 0x008e, 0x00b2, 0x0083, 0x0085, 0x0087}), this.enabled);
            obj.put(decrypt_string.decrypt(new int[]{0xce2e, 0x004a, 0x005b, 0x005c, 0x004f, 0x005a, 0x0047, 0x0041, 0x0040}), this.timestamp);
            obj.put(decrypt_string.decrypt(new int[]{0x5289, 0x00fd, 0x00e6, 0x00fd, 0x00e8, 0x00e5, 0x00d9, 0x00e5, 0x00e8, 0x00f0, 0x00cd, 0x00fc, 0x00fb, 0x00e8, 0x00fd, 0x00e0, 0x00e6, 0x00e7}), this.interval);
            obj.put(decrypt_string.decrypt(new int[]{0xb85c, 0x003f, 0x0029, 0x002e, 0x002e, 0x0039, 0x0032, 0x0028, 0x000c, 0x0030, 0x003d, 0x0025, 0x000c, 0x0033, 0x002f, 0x0035, 0x0028, 0x0035, 0x0033, 0x0032}), this.duration);
            obj.put(decrypt_string.decrypt(new int[]{0xc21f, 0x0076, 0x006c, 0x005e, 0x006a, 0x006b, 0x0070, 0x004f, 0x0073, 0x007e, 0x0066}), this.clicked);
            obj.put(decrypt_string.decrypt(new int[]{0x5266, 0x000f, 0x0015, 0x002b, 0x0013, 0x0012, 0x0003}), this.closed);
        } catch (Exception ignored) {
        }
        return obj;
    }
    
    /**
     * Returns null for null input, otherwise a new instance. Missing or mistyped keys fall back to
     * false from optBoolean and 0 from optLong, so an empty JSONObject yields an all-false,
     * all-zero state.
     */
    public static MultiProcessState fromJson(JSONObject json) {
        if (json == null) return null;
        MultiProcessState state = new MultiProcessState();
        // These keys are decoded separately from those in toJson, so a round trip works only if
        // both sides decode to the same strings.
        state.setLoaded(json.optBoolean(decrypt_string.decrypt(new int[]{
            0x0ea7, 0x00ce, 0x00d4, 0x00e4, 0x00c8, 0x00ca, 0x00d7, 0x00cb, 0x00c2, 0x00d3, 0x00c2, 0x00c3
                })));
        state.setRewarded(json.optBoolean(decrypt_string.decrypt(new int[]{
            0x29b1, 0x00d8, 0x00c2, 0x00f7, 0x00c3, 0x00de, 0x00dc, 0x00e7, 0x00d8, 0x00d5, 0x00d4, 0x00de, 0x00f5, 0x00d4, 0x00c5, 0x00d0, 0x00d8, 0x00dd, 0x00e1, 0x00d0, 0x00d6, 0x00d4
                })));
        state.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{
            0xe341, 0x0028, 0x0032, 0x0007, 0x0033, 0x002e, 0x002c, 0x0005, 0x0024, 0x0035, 0x0020, 0x0028, 0x002d, 0x0011, 0x0020, 0x0026, 0x0024
                })));
        state.setTimestamp(json.optLong(decrypt_string.decrypt(new int[]{
            0x43e1, 0x0085, 0x0094, 0x0093, 0x0080, 0x0095, 0x0088, 0x008e, 0x008f
                })));
        state.setInterval(json.optLong(decrypt_string.decrypt(new int[]{
            0x33dc, 0x00a8, 0x00b3, 0x00a8, 0x00bd, 0x00b0, 0x008c, 0x00b0, 0x00bd, 0x00a5, 0x0098, 0x00a9, 0x00ae, 0x00bd, 0x00a8, 0x00b5, 0x00b3, 0x00b2
                })));
        state.setDuration(json.optLong(decrypt_string.decrypt(new int[]{
            0xdad8, 0x00bb, 0x00ad, 0x00aa, 0x00aa, 0x00bd, 0x00b6, 0x00ac, 0x0088, 0x00b4, 0x00b9, 0x00a1, 0x0088, 0x00b7, 0x00ab, 0x00b1, 0x00ac, 0x00b1, 0x00b7, 0x00b6
                })));
        state.setClicked(json.optBoolean(decrypt_string.decrypt(new int[]{
            0xd645, 0x002c, 0x0036, 0x0004, 0x0030, 0x0031, 0x002a, 0x0015, 0x0029, 0x0024, 0x003c
                })));
        state.setClosed(json.optBoolean(decrypt_string.decrypt(new int[]{
            0xd964, 0x000d, 0x0017, 0x0029, 0x0011, 0x0010, 0x0001
                })));
        // The playback fields keep their defaults of false and 0 in the rebuilt state.
        return state;
    }
}
