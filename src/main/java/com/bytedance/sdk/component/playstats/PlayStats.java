/*
 * Collects playback statistics in long counters that are updated atomically, then turns them into
 * one JSONObject for reporting. Callers get the counter objects through the getters and change
 * them directly, or call addDuration to add to the running total and the sample count together.
 * reset sets every counter back to zero. toJson reads each counter once, derives three averages
 * and one per-frame ratio with divisors that are never zero, and adds tag, player and playback
 * details from the AdConfig. Its key names are built at run time from int arrays by
 * decrypt_string.decrypt.
 */
package com.bytedance.sdk.component.playstats;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.analytics.api.Track;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Every counter starts at zero and is shared by whoever holds a reference from a getter. Changes
 * made that way appear in the next toJson call and are wiped by reset.
 */
public class PlayStats {

    /**
     * Together with count this gives the mean duration in toJson. It only grows through
     * addDuration or by callers using the returned counter.
     */
    private AtomicLong totalDuration = new AtomicLong(0);
    private AtomicLong count = new AtomicLong(0);
    private AtomicLong loadCount = new AtomicLong(0);
    private AtomicLong bufferCount = new AtomicLong(0);
    private AtomicLong bufferTime = new AtomicLong(0);
    private AtomicLong seekCount = new AtomicLong(0);
    private AtomicLong playTime = new AtomicLong(0);
    private AtomicLong stallTime = new AtomicLong(0);
    private AtomicLong errorCount = new AtomicLong(0);
    private AtomicLong firstFrameTime = new AtomicLong(0);
    private AtomicLong stallCount = new AtomicLong(0);
    private AtomicLong seekTime = new AtomicLong(0);
    private AtomicLong frameCount = new AtomicLong(0);
    private AtomicLong bitrate = new AtomicLong(0);
    private AtomicLong prefetchCount = new AtomicLong(0);

    private AtomicLong renderedFrames = new AtomicLong(0);
    private AtomicLong decodeTime = new AtomicLong(0);
    private AtomicLong downloadBytes = new AtomicLong(0);

    private AtomicLong readCount = new AtomicLong(0);
    private AtomicLong networkTime = new AtomicLong(0);
    private AtomicLong readTime = new AtomicLong(0);
    private AtomicLong startCount = new AtomicLong(0);
    private AtomicLong networkBytes = new AtomicLong(0);

    private AtomicLong loadTime = new AtomicLong(0);
    private AtomicLong cacheTime = new AtomicLong(0);
    private AtomicLong totalBytes = new AtomicLong(0);

    private AtomicLong renderTime = new AtomicLong(0);

    /**
     * Returns the field's own AtomicLong, not a snapshot, and each getter below does the same.
     * Changing the returned object changes this instance's state.
     */
    public AtomicLong getTotalDuration() {
        return totalDuration;
    }

    // Clears every counter, seekTime included
 public synchronized void reset() {
        // Each set runs while holding this object's lock, as addDuration does, so a reset never
        // falls between addDuration's two updates. Updates made through a getter do not take this
        // lock.
        loadCount.set(0);
        prefetchCount.set(0);
        renderedFrames.set(0);
        bitrate.set(0);
        downloadBytes.set(0);
        decodeTime.set(0);
        frameCount.set(0);
        stallCount.set(0);
        playTime.set(0);
        totalDuration.set(0);
        bufferTime.set(0);
        errorCount.set(0);
        seekCount.set(0);
        seekTime.set(0);
        firstFrameTime.set(0);
        bufferCount.set(0);
        count.set(0);
        stallTime.set(0);
        readCount.set(0);
        networkTime.set(0);
        readTime.set(0);
        startCount.set(0);
        networkBytes.set(0);
        loadTime.set(0);
        totalBytes.set(0);
        cacheTime.set(0);
        renderTime.set(0);
    }



    public AtomicLong getSeekTime() {
        return seekTime;
    }

    public AtomicLong getStartCount() {
        return startCount;
    }

    public AtomicLong getFirstFrameTime() {
        return firstFrameTime;
    }

    public AtomicLong getLoadCount() {
        return loadCount;
    }

    public AtomicLong getLoadTime() {
        return loadTime;
    }

    public AtomicLong getFrameCount() {
        return frameCount;
    }

    public AtomicLong getSeekCount() {
        return seekCount;
    }

    public AtomicLong getRenderedFrames() {
        return renderedFrames;
    }

    public AtomicLong getBufferCount() {
        return bufferCount;
    }

    public AtomicLong getRenderTime() {
        return renderTime;
    }

    public AtomicLong getCacheTime() {
        return cacheTime;
    }

    public AtomicLong getCount() {
        return count;
    }

    public AtomicLong getDownloadBytes() {
        return downloadBytes;
    }

    public AtomicLong getStallCount() {
        return stallCount;
    }

    public AtomicLong getPlayTime() {
        return playTime;
    }

    public AtomicLong getBitrate() {
        return bitrate;
    }

    public AtomicLong getNetworkBytes() {
        return networkBytes;
    }

    public AtomicLong getDecodeTime() {
        return decodeTime;
    }

    public AtomicLong getBufferTime() {
        return bufferTime;
    }

    public AtomicLong getErrorCount() {
        return errorCount;
    }

    public AtomicLong getReadCount() {
        return readCount;
    }

    public AtomicLong getTotalBytes() {
        return totalBytes;
    }

    public AtomicLong getStallTime() {
        return stallTime;
    }

    public AtomicLong getPrefetchCount() {
        return prefetchCount;
    }

    public AtomicLong getNetworkTime() {
        return networkTime;
    }

    public AtomicLong getReadTime() {
        return readTime;
    }


    /**
     * Adds duration to the total and increments count by one. Both steps happen under the lock, so
     * reset cannot run between them. Example: addDuration(300) then addDuration(500) leaves total
     * 800 and count 2, and toJson then reports 800 / 2 = 400.0.
     */
    public synchronized void addDuration(long duration) {
        totalDuration.getAndAdd(duration);
        count.incrementAndGet();
    }

    public JSONObject toJson(long currentPosition, AdConfig tag) {
        JSONObject data = new JSONObject();
        // The local count hides the field of the same name. It is reused as a divisor and reported
        // value three times: first the sample count, then bufferCount, then prefetchCount. The
        // starting value of 1 is replaced at once by getCount().get().
        long count = 1;

        try {
            count = getCount().get();
            // The mean is computed in float, because a long multiplied by 1.0f gives a float. A
            // zero count is swapped for 1, so nothing is divided by zero. Example: total 0 with
            // count 0 gives 0 / 1 = 0.0.
            data.put(decrypt_string.decrypt(new int[]{27069,222,207,216,220,201,216,226,206,220,203,216,226,222,210,206,201,226,201,206,226,220,203,218}), (getTotalDuration().get() * 1.0f) / (count == 0 ? 1 : count));

            data.put(decrypt_string.decrypt(new int[]{30752,83,65,86,69,127,83,85,67,67,69,83,83,127,67,79,85,78,84}), count);

            // From here on, count holds bufferCount. It is the divisor for loadCount on the next
            // line and the value written with the key after it.
            count = getBufferCount().get();
            // With loadCount 6 and bufferCount 0, the guard turns the divisor into 1 and the entry
            // is 6.0. With bufferCount 3 it is 2.0.
            data.put(decrypt_string.decrypt(new int[]{22640,3,17,6,21,47,5,0,28,31,17,20,47,19,31,3,4,47,4,3,47,17,6,23}), (getLoadCount().get() * 1.0f) / (count == 0 ? 1 : count));

            data.put(decrypt_string.decrypt(new int[]{27634,133,155,158,158,173,129,151,156,150,173,145,157,135,156,134}), count);

            // currentPosition comes straight from the caller and is written unchanged. It is not
            // stored in any counter.
            data.put(decrypt_string.decrypt(new int[]{49113,170,189,178,134,188,175,188,183,173,134,176,183,189,188,161}), currentPosition);

            data.put(decrypt_string.decrypt(new int[]{5619,128,151,152,172,128,150,157,151,172,128,134,144,144,150,128,128,172,144,156,134,157,135}), seekTime.get());

            data.put(decrypt_string.decrypt(new int[]{40556,13,0,0,51,8,9,0,9,24,9,51,15,3,25,2,24}), getBufferTime().get());

            data.put(decrypt_string.decrypt(new int[]{40343,228,226,244,244,242,228,228,200,243,242,251,242,227,242,200,244,248,226,249,227}), getSeekCount().get());

            data.put(decrypt_string.decrypt(new int[]{7890,187,188,164,179,190,187,182,141,182,183,190,183,166,183,141,177,189,167,188,166}), getPlayTime().get());

            data.put(decrypt_string.decrypt(new int[]{4205,26,4,1,1,50,30,12,27,8,50,14,2,24,3,25}), getErrorCount().get());

            data.put(decrypt_string.decrypt(new int[]{55031,147,158,147,168,132,146,153,147,168,148,152,130,153,131}), getFirstFrameTime().get());

            data.put(decrypt_string.decrypt(new int[]{17556,231,241,250,240,203,231,225,247,247,241,231,231,203,226,245,248,253,240,203,247,251,225,250,224}), getStallCount().get());

            data.put(decrypt_string.decrypt(new int[]{51586,241,231,236,230,221,228,227,235,238,221,225,237,247,236,246}), getStallTime().get());

            data.put(decrypt_string.decrypt(new int[]{55496,187,173,166,172,151,187,189,171,171,173,187,187,151,161,166,190,169,164,161,172,151,171,167,189,166,188}), frameCount.get());

            data.put(decrypt_string.decrypt(new int[]{64749,143,136,139,130,159,136,178,158,140,155,136,178,142,130,152,131,153}), getReadCount().get());

            data.put(decrypt_string.decrypt(new int[]{34664,28,5,55,11,7,29,6,28}), getNetworkTime().get());

            data.put(decrypt_string.decrypt(new int[]{55870,77,75,93,93,91,77,77,97,74,83}), getReadTime().get());

            data.put(decrypt_string.decrypt(new int[]{27194,75,79,95,79,95,101,78,83,87,95,85,79,78,101,78,87}), getStartCount().get());

            data.put(decrypt_string.decrypt(new int[]{7428,101,98,112,97,118,91,113,116,104,107,101,96,91,112,105}), getNetworkBytes().get());

            data.put(decrypt_string.decrypt(new int[]{2476,221,217,197,216,243,216,193}), getLoadTime().get());

            // Both values are read once into locals, so the ratios below and the raw entries at
            // 248 and 250 all use the same reading. A change made by another thread in between
            // will not show up in only some of them.
            count = getPrefetchCount().get();
            long renderedFrames = getRenderedFrames().get();
            // decodeTime is averaged over prefetchCount, with zero again treated as 1. Example:
            // decodeTime 90 with prefetchCount 3 gives 30.0.
            data.put(decrypt_string.decrypt(new int[]{2344,91,93,75,75,77,91,91,119,90,77,89,93,77,91,92,119,75,71,91,92,119,92,91,119,73,94,79}), (getDecodeTime().get() * 1.0f) / (count == 0 ? 1 : count));
            // downloadBytes is divided by renderedFrames, not by count. Example: 4096 bytes over 0
            // frames is reported as 4096.0, and over 8 frames as 512.0.
            data.put(decrypt_string.decrypt(new int[]{7911,129,134,142,139,184,149,130,150,146,130,148,147,184,132,136,148,147,184,147,148,184,134,145,128}), (getDownloadBytes().get() * 1.0f) / (renderedFrames == 0 ? 1 : renderedFrames));

 data.put(decrypt_string.decrypt(new int[]{30146,176,167,179,183,167,177,182,157,161,173,183,172,182}), getBitrate().get());
            // count still holds prefetchCount here, so this entry is that value and not the sample
            // count written near the top.
            data.put(decrypt_string.decrypt(new int[]{50361,203,220,200,204,220,202,205,230,202,204,218,218,220,202,202,230,218,214,204,215,205}), count);

            data.put(decrypt_string.decrypt(new int[]{12430,252,235,255,251,235,253,250,209,232,239,231,226,209,237,225,251,224,250}), renderedFrames);

            // tag must not be null. If it is, this line throws, the catch below handles it, and
            // the caller gets back only the entries put before this point.
            data.put(decrypt_string.decrypt(new int[]{43794,123,97,77,127,103,126,102,123,77,98,96,125,113,119,97,97}), tag.getStatsTag());
            // Both player fields come from constants in PlayerConstants, not from counters, so
            // reset does not affect them.
            data.put(decrypt_string.decrypt(new int[]{45368,89,72,72,103,75,76,89,74,76,103,76,81,85,93}), PlayerConstants.PLAYER_TYPE);

            data.put(decrypt_string.decrypt(new int[]{47968,1,16,16,63,6,9,18,19,20,63,20,9,13,5}), PlayerConstants.PLAYER_VERSION);

            data.put(decrypt_string.decrypt(new int[]{64575,76,75,80,79,96,92,80,74,81,75,76}), getRenderTime().get());

            // Playback is optional, and so is the Track inside it. When either is null, its entry
            // is simply left out and no exception is raised.
            Playback playback = tag.getPlayback();
            if (playback != null) {
                data.put(decrypt_string.decrypt(new int[]{116,29,7,43,16,17,22,1,19}), playback.getPlaybackInfo());
                Track track = playback.getTrack();
                if (track != null) {
                    data.put(decrypt_string.decrypt(new int[]{49114,179,169,133,170,182,175,189,179,180}), track.getTrackInfo());
                }
            }
        } catch (Exception e) {
            // Any exception stops filling at the step that failed and prints the stack trace. The
            // method still returns the JSONObject with whatever entries it holds so far, and never
            // throws to the caller.
            e.printStackTrace();
        }

        return data;
    }
}
