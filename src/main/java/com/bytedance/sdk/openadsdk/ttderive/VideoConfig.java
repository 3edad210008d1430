package com.bytedance.sdk.openadsdk.ttderive;

/**
 * What a video ad hands its player: the video and cover addresses, the play session, the frame
 * size and the length in milliseconds (VideoConfigUtil builds it from the ad).
 */
public class VideoConfig {
    private final String videoUrl;
    private final String coverUrl;
    private final String sessionId;
    private final int width;
    private final int height;
    private final long duration;

    private VideoConfig(Builder builder) {
        videoUrl = builder.videoUrl;
        coverUrl = builder.coverUrl;
        sessionId = builder.sessionId;
        width = builder.width;
        height = builder.height;
        duration = builder.duration;
    }

    /** The length in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public static class Builder {
        private String videoUrl;
        private String coverUrl;
        private String sessionId;
        private int width;
        private int height;
        private long duration;

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** The length in milliseconds; VideoInfoHelper gives seconds as a double, so a fraction of a millisecond is dropped. */
        public Builder setDuration(double duration) {
            this.duration = (long) duration;
            return this;
        }

        public VideoConfig build() {
            return new VideoConfig(this);
        }
    }
}
