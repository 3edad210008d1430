package com.bytedance.sdk.openadsdk.event2;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One play session of a player: when it started, its id, its cache state (1 cached, 2 not) and what it plays.
 */
public class VideoReportParams {
    private final long startTime;
    private final String sessionId;
    private final int cacheState;
    private final PlayParams playParams;
    private final AdData adData;

    public VideoReportParams(long startTime, String sessionId, int cacheState, PlayParams playParams, AdData adData) {
        this.startTime = startTime;
        this.sessionId = sessionId;
        this.cacheState = cacheState;
        this.playParams = playParams;
        this.adData = adData;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getCacheState() {
        return cacheState;
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public AdData getAdData() {
        return adData;
    }

    /**
     * What a player tells about one moment of its play: positions and durations in ms, the play's status and
     * error. A value the player does not set stays 0 (false).
     */
    public static class EventParams {
        private long position;
        private long duration;
        private long videoDuration;
        private int status;
        private int errorCode;
        private int errorDetail;
        private int retryCount;
        private int replayCount;
        private int startType;
        private int networkType;
        private int stateCode;
        private boolean autoPlay;
        private boolean played;
        // The time played so far, set with the end report (no report reads it yet).
        private long playedDuration;

        public void setCurrentPosition(long position) {
            this.position = position;
        }

        public long getPosition() {
            return position;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getDuration() {
            return duration;
        }

        public void setTotalDuration(long videoDuration) {
            this.videoDuration = videoDuration;
        }

        public long getVideoDuration() {
            return videoDuration;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorExtra(int errorDetail) {
            this.errorDetail = errorDetail;
        }

        public int getErrorDetail() {
            return errorDetail;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public int getReplayCount() {
            return replayCount;
        }

        public int getStartType() {
            return startType;
        }

        public int getNetworkType() {
            return networkType;
        }

        public int getStateCode() {
            return stateCode;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public void setPlayStart(boolean played) {
            this.played = played;
        }

        public void setPlayedDuration(long playedDuration) {
            this.playedDuration = playedDuration;
        }

        public boolean hasPlayed() {
            return played;
        }
    }

    /**
     * What a feed video ad (a host's own player) or a reward video tells the reporter of one moment of its play,
     * as named values (times in ms) that go into the report's body in the order they were set.
     */
    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Map<String, Object> getValues() {
            return values;
        }

        public void setCurrentPosition(long position) {
            values.put("current_position", position);
        }

        public void setTotalDuration(long totalDuration) {
            values.put("total_duration", totalDuration);
        }

        /** The time the play took beyond the video played (waiting, buffering). */
        public void setWatchedTime(long watchedTime) {
            values.put("watched_time", watchedTime);
        }

        /** The time the video played. */
        public void setPlayDuration(long playDuration) {
            values.put("play_duration", playDuration);
        }

        public void setBufferedDuration(long bufferedDuration) {
            values.put("buffered_duration", bufferedDuration);
        }

        public void setStatus(int status) {
            values.put("status", status);
        }

        public void setReason(int reason) {
            values.put("reason", reason);
        }

        public void setReportType(int reportType) {
            values.put("report_type", reportType);
        }

        public void setPlayerState(int playerState) {
            values.put("player_state", playerState);
        }

        /** 0 when the video is loaded, 1 while not. */
        public void setLoadState(int loadState) {
            values.put("load_state", loadState);
        }

        public void setPlayState(int playState) {
            values.put("play_state", playState);
        }

        public void setWidth(int width) {
            values.put("width", width);
        }

        public void setHeight(int height) {
            values.put("height", height);
        }

        public void setFirstPlay(boolean firstPlay) {
            values.put("first_play", firstPlay);
        }

        /** Whether a host's own player plays the video (a feed video ad) rather than the SDK's. */
        public void setFromNative(boolean fromNative) {
            values.put("from_native", fromNative);
        }
    }
}
