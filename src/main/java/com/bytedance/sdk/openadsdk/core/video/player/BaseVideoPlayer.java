/*
 * Base for ad video players. It holds the underlying VideoPlayer, the PlayParams and the ad data,
 * and binds the player to whichever render surface the controller view supplies: a SurfaceHolder
 * or a SurfaceTexture. Work that needs a ready surface goes through runWhenReady and is drained by
 * runPendingTasks when surface callbacks fire. The report methods fill EventParams from the media
 * duration, the total play time and a position worked out by computeSeekPosition, attach extras
 * from buildReportParams and hand them to VideoReporter. Subclasses read and write most of the
 * state directly through non-private fields, and stop requests run on a handler tied to the main
 * looper.
 */
package com.bytedance.sdk.openadsdk.core.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bykv.vk.openvk.component.video.api.view.ControllerView;
import com.bykv.vk.openvk.component.video.api.view.SurfaceCallback;
import com.bytedance.sdk.component.utils.AbstractExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRuleConfig;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoPlayer;
import com.bytedance.sdk.openadsdk.counter.VideoReporter;
import com.bytedance.sdk.openadsdk.event2.VideoReportParams;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.bytedance.sdk.openadsdk.video.VideoConfigUtil;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the actual playback. The surface callbacks arrive here through
 * SurfaceCallback, the main-looper handler reports back through ExecutorListener (handleMessage
 * does nothing here), and getState serves MultiProcessState snapshots.
 */
public abstract class BaseVideoPlayer implements SurfaceCallback, AbstractExecutor.ExecutorListener, MultiProcessState.StateAccessor, NativeVideoPlayer {

    /**
     * Runs on the main looper with this object as its listener, so anything posted to it, such as
     * the stop in stopOnMainThread, runs on the UI thread.
     */
    public final AbstractExecutor handler = new AbstractExecutor(Looper.getMainLooper(), this);

    public long currentPosition = 0;
    /**
     * Only setCurrentPosition updates this, and it only ever raises it: positions 5000 then 3000
     * leave it at 5000.
     */
    protected long maxPosition = 0;
    /**
     * True from a holder-created or texture-available callback until the matching destroy
     * callback; runWhenReady checks it before running a task.
     */
    protected boolean surfaceReady = false;
    /**
     * 视频资源绑定的surfaceView
     */
    protected SurfaceHolder surfaceHolder;
    /**
     * 视频资源绑定的surfaceTexture
     */
    protected SurfaceTexture surfaceTexture;
    /**
     * 是否开启声音
     */
    public boolean soundEnabled = true;
    /**
     * Written only through setPlayedDuration.
     */
    protected long playedDuration = 0;
    public boolean useCachedSeek = false;
    /**
     * Holds the last result of the final branch of computeSeekPosition, and is handed back as is
     * when useCachedSeek applies.
     */
    private long lastSeekPosition;
    /**
     * Set only when calculateDurationMs finds a fully cached start position; other outcomes leave
     * the earlier value in place. hasDuration and getRenderType both read it.
     */
    private long durationMs;
    protected boolean prepared = false;

    public boolean muted = false;
    protected boolean looping = false;
    protected boolean interrupted = false;
    /** A pause asked for while the window was away; no file sets it, so none is pending. */
    protected boolean pausePending = false;
    protected boolean playbackStarted = false;

    protected EngineCallback listener;

    /**
     * Created lazily by addPendingTask; holds work deferred until a surface callback drains it.
     */
    protected List<Runnable> pendingTasks;
    public VideoPlayer mediaPlayer;
    public PlayParams eventSender;
    public WeakReference<Context> contextRef;
    public AdData adInfo;
    public NativeVideoController videoController;
    public ProgressListener progressListener;
    /**
     * Set by setPosition and kept apart from currentPosition.
     */
    public long timestamp;

    /** The play model the player plays (the one playVideo or setPlayModel gave it). */
    public PlayParams getPlayModel() {
        return eventSender;
    }

    public NativeVideoController getVideoView() {
        return videoController;
    }

    /**
     * Logs the surface state, then asks for a stop on the main thread. Nothing in this class posts
     * it, so a subclass must schedule it.
     */
    protected Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.debugArgs(decrypt_string.decrypt(new int[]{51103, 221, 254, 236, 250, 220, 240, 241, 235, 237, 240, 243, 243,
                    250, 237}), decrypt_string.decrypt(new int[]{41773, 95, 72, 94, 88, 64, 72, 123, 68, 73, 72, 66, 23, 13,
                    95, 88, 67, 13}), surfaceReady);
            stopOnMainThread();
        }
    };

    protected void stopOnMainThread() {

        // Posting at the front of the queue makes the stop run ahead of other main-thread messages
        // already waiting. The null check runs when the message runs, not when it is posted.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {

                if (mediaPlayer != null) {
                    Logger2.debugArgs(decrypt_string.decrypt(new int[]{2036, 182, 149, 135, 145, 183, 155, 154, 128, 134, 155, 152,
                            152, 145, 134}), decrypt_string.decrypt(new int[]{15524, 214, 193, 215, 209, 201, 193, 242, 205, 192,
                            193, 203, 158, 132, 193, 220, 193, 199, 246, 193, 215, 209, 201, 193, 244, 200, 197, 221}),
                            surfaceReady);
                    mediaPlayer.stop();
                }
            }
        });
    }

    protected void addPendingTask(Runnable task) {
        if (pendingTasks == null) {
            pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(task);
    }

    /**
     * A null task, or no ad data yet, drops the task silently. videoController is read first, so
     * it must be set before this is called. The task runs at once when both the render view and
     * the surface are ready, or when either ad-type check matches; otherwise it waits for a
     * surface callback.
     */
    protected void runWhenReady(Runnable task) {
        if (task == null || adInfo == null) {
            return;
        }

        if ((videoController.isRenderReady() && surfaceReady) || AdLandingUtils.isLandingAd(adInfo) || VideoConfigUtil.isVideoAd(adInfo)) {
            task.run();
        } else {
            addPendingTask(task);
        }
    }

    protected void runPendingTasks() {
        String tag = decrypt_string.decrypt(new int[]{11688, 234, 201, 219, 205, 235, 199, 198, 220, 218, 199, 196, 196,
                205, 218});
        Logger2.e(tag, decrypt_string.decrypt(new int[]{44470, 211, 206, 211, 213, 230, 211, 216, 210, 223, 216, 209, 247, 213,
                194, 223, 217, 216, 197, 140, 150, 212, 211, 208, 217, 196, 211, 150}));
        // The log above is written on every call, even when nothing is queued.
        if (pendingTasks == null || pendingTasks.isEmpty())
            return;
        Logger2.e(tag, decrypt_string.decrypt(new int[]{8040, 13, 16, 13, 11, 56, 13, 6, 12, 1, 6, 15, 41, 11, 28, 1, 7, 6,
                27, 82, 72, 72, 13, 16, 13, 11}));
        // Iterating a copy lets a running task call addPendingTask without a
        // ConcurrentModificationException. The clear below also removes any task queued during the
        // loop, so such a task never runs.
        for (Runnable task : new ArrayList<>(pendingTasks)) {
            task.run();
        }
        pendingTasks.clear();
    }

    /**
     * Attaches the buildReportParams extras to eventSender under a key, then starts a play session
     * through VideoReporter. Without eventSender it does nothing.
     */
    protected void releaseEventSender() {
        if (eventSender == null) {
            return;
        }
        Map<String, Object> extra = buildReportParams();
        eventSender.putExtra(decrypt_string.decrypt(new int[]{12405, 48, 45, 33, 39, 52, 42, 37, 57, 52, 44, 42, 38, 33, 52, 39, 33}),
                extra);
        VideoReporter.startPlaySession(adInfo, videoController, eventSender);
    }

    /**
     * Returns null in this class, so callers attach a null map unless a subclass overrides this.
     */
    protected Map<String, Object> buildReportParams() {
        return null;
    }

    /**
     * Bind surface
     */
    protected void updateSurface() {
        // With no player there is nothing to bind; the stored surface is kept for a later call.
        if (mediaPlayer == null) {
            return;
        }

        // The texture path is taken only when the controller's render view is an
        // SSRenderTextureView. Comparing with the player's current surface avoids rebinding one it
        // already uses.
        if (isRenderTextureView()) {
            if (surfaceTexture != null && surfaceTexture != mediaPlayer.getSurfaceTexture()) {
                mediaPlayer.setSurface(surfaceTexture);
            }
        } else {
            if (surfaceHolder != null && surfaceHolder != mediaPlayer.getSurfaceHolder()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
        }
    }

    protected boolean isRenderTextureView() {
        if (videoController != null) {
            return videoController.getRenderView() instanceof SSRenderTextureView;
        }
        return false;
    }

    protected boolean hasContext() {
        return contextRef != null && contextRef.get() != null;
    }

    @Override
    public MultiProcessState getState() {
        // Copies the fields across: position into duration, looping into loaded, muted into
        // closed, and the isClicked result into clicked.
        MultiProcessState state = new MultiProcessState();
        state.duration = currentPosition;
        state.loaded = isLooping();
        state.closed = isMuted();
        state.clicked = isClicked();
        return state;
    }

    @Override
    public void setCurrentPosition(long position) {
        this.currentPosition = position;
        this.maxPosition = this.maxPosition > position ? this.maxPosition : position;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public long getTotalPlayTime() {
        // Returns 0 when there is no player, so callers get a number even before playback is set
        // up.
        return getMediaPlayer() == null ? 0 : getMediaPlayer().getTotalPlayTime();
    }

    @Override
    public void onSurfaceHolderCreated(ControllerView view, SurfaceHolder holder) {
        // The holder and the ready flag are stored before the null check, so updateSurface can
        // bind them once a player exists.
        this.surfaceReady = true;
        this.surfaceHolder = holder;
        // With no player yet, the method returns before runPendingTasks, and queued tasks wait for
        // a later callback.
        if(mediaPlayer == null) {
            return;
        }
        if(mediaPlayer != null) mediaPlayer.setDisplay(holder);
        mediaPlayer.setSurfaceReady(surfaceReady);
        Logger2.e(decrypt_string.decrypt(new int[]{53587, 17, 50, 32, 54, 16, 60, 61, 39, 33, 60, 63, 63, 54, 33}),
                decrypt_string.decrypt(new int[]{20776, 91, 93, 90, 78, 73, 75, 77, 107, 90, 77, 73, 92, 77, 76, 18, 8}));
        runPendingTasks();
    }

    @Override
    public void onSurfaceHolderDestroyed(ControllerView view, SurfaceHolder holder) {
        // Unlike the texture path, losing the holder does not drain pending tasks.
        this.surfaceReady = false;
        this.surfaceHolder  = null;
        if (mediaPlayer != null) {
            mediaPlayer.setSurfaceReady(false);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(ControllerView view, SurfaceTexture surfaceTexture) {
        // Unlike the holder path, pending tasks are drained here even when no player exists.
        this.surfaceReady = true;
        this.surfaceTexture = surfaceTexture;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surfaceTexture);
            mediaPlayer.setSurfaceReady(surfaceReady);
        }
        Logger2.e(decrypt_string.decrypt(new int[]{64528, 82, 113, 99, 117, 83, 127, 126, 100, 98, 127, 124, 124, 117, 98}),
                decrypt_string.decrypt(new int[]{46055, 148, 146, 149, 129, 134, 132, 130, 179, 130, 159, 147, 146, 149,
                130, 164, 149, 130, 134, 147, 130, 131, 221, 199}));
        runPendingTasks();
    }

    @Override
    public void onSurfaceChanged(ControllerView view, SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void onSurfaceTextureDestroyed(ControllerView view, SurfaceTexture surfaceTexture) {
        // Pending tasks still run here, after surfaceReady is cleared and the texture is dropped,
        // so tasks must cope with having no surface.
        this.surfaceReady = false;
        Logger2.e(decrypt_string.decrypt(new int[]{56947, 49, 18, 0, 22, 48, 28, 29, 7, 1, 28, 31, 31, 22, 1}),
                decrypt_string.decrypt(new int[]{18101, 198, 192, 199, 211, 212, 214, 208, 225, 208, 205, 193, 192, 199,
                208, 241, 208, 198, 193, 199, 218, 204, 208, 209, 143, 149}));
        if (mediaPlayer != null) {
            mediaPlayer.setSurfaceReady(false);
        }
        this.surfaceTexture = null;
        runPendingTasks();
    }


    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public VideoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public long getMediaDuration() {
        // Returns 0 with no player. The report methods pass this value on as the offset for
        // computeSeekPosition.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public void setPlayedDuration(long duration) {
        this.playedDuration = duration;
    }

    public boolean isEnabled() {
        // Always true in this class; subclasses may override it.
        return true;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setMuted(boolean muted) {
        // The flag is kept even with no player, and it is what isMuted and getState report.
        this.muted = muted;
        if(this.mediaPlayer != null) {
            mediaPlayer.setMute(muted);
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public boolean isVideoComplete() {
        // Base answers for these three checks are false; subclasses override them where they track
        // such state.
        return false;
    }

    @Override
    public boolean isLoadingMore() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isPrepared() {
        return this.prepared;
    }

    public boolean isPausedState(int expectState) {
        // calculateDurationMs uses this to test the ad's orientation type.
        return expectState == 6 || expectState == 8 || expectState == 9;
    }

    /**
     * Returns 0 when there are no params or no active info. When ad data exists it also returns 0
     * unless the orientation type passes isPausedState, the ad style type is 7 or 8, and
     * AdRuleConfig does not allow the rule. After that, the start position must lie in [0,
     * duration) and the cached length must reach the chunk size. Example: start 2.5, duration 15,
     * chunk 1024, cached 2048 gives durationMs = 2500.
     */
    protected long calculateDurationMs(PlayParams eventSender) {
        if (eventSender == null) {
            return 0;
        }
        VideoInfo videoInfo = eventSender.getActiveInfo();
        if (videoInfo == null) {
            return 0;
        }
        // With no ad data, the type stays 0 and the checks below are skipped entirely.
        int type = adInfo != null ? adInfo.getOrientationType() : 0;

        if (adInfo != null) {
            int adType = AppUtils.getAdStyleType(adInfo);

            if (!isPausedState(type)) {
                return 0;
            }
            if (adType != 7 && adType != 8) {
                return 0;
            }
            if (AdRuleConfig.isRuleAllowed(this.adInfo)) {
                return 0;
            }
        }

        double pos = videoInfo.getStartPosition();
        String logPrefix = decrypt_string.decrypt(new int[]{29743, 92, 91, 21});
        String logTag = decrypt_string.decrypt(new int[]{40618, 194, 198, 222});

        if (pos >= 0 && pos < videoInfo.getDuration()) {
            long cacheSize = VideoCacheManager.getPlayerByType(eventSender.getMode()).getCachedLength(eventSender);

            boolean hasFullCache = false;
            int chunkSize = videoInfo.getChunkSize();
            // A chunk size of 0 or less never counts as fully cached.
            if (chunkSize > 0 && cacheSize >= chunkSize) {
                hasFullCache = true;
            }

            Logger2.debug(logTag, logPrefix + pos + decrypt_string.decrypt(new int[]{31384, 184, 238, 251, 162}) + hasFullCache
                    + decrypt_string.decrypt(new int[]{15884, 44, 122, 126, 54}) + type);

            if (hasFullCache) {
                durationMs = (long) (pos * 1000);
                return durationMs;
            }
        }

        // Reached both when the start position is out of range and when the cache is short;
        // durationMs keeps its earlier value.
        Logger2.debug(logTag, logPrefix + pos + decrypt_string.decrypt(new int[]{24104, 8, 76, 18}) + videoInfo.getDuration());
        return 0;
    }

    public long getDurationMs() {
        return durationMs;
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        if (videoController != null) {
            videoController.setSoundEnabled(enabled);
        }
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    @Override
    public ControllerView getControllerView() {
        return getVideoView();
    }

    public boolean hasDuration() {
        return getDurationMs() > 0;
    }

    /**
     * When isForceSeek is false, this returns 0 unless the current position is non-zero and
     * strictly greater than durationMs. In that case diff is positive, direction is 0 and the
     * offset is ignored. Example: durationMs 2500, current 7500 gives 5000. Only a forced seek
     * with current at or below durationMs adds the offset: durationMs 2500, current 1000, offset
     * 10000 gives -1500 + 10000 = 8500.
     */
    public long computeSeekPosition(long currentPosInMs, long offsetInMs) {
        long videoDuration = getDurationMs();

        if (!isForceSeek()) {
            if (currentPosInMs == videoDuration) {
                return 0;
            }
            if (currentPosInMs - videoDuration < 0 || currentPosInMs == 0) {
                return 0;
            }
        }
        if (adInfo == null) {
            // Without ad data the position is returned unchanged, and lastSeekPosition is not
            // updated.
            return currentPosInMs;
        }

        // image layout 2 caps the offset at one minute
        if (adInfo.getImageLayout() == 2 && offsetInMs > 60 * 1000) {
            // With caching on, if the position has moved at least as far as the offset's excess
            // over one minute since the last seek, the previous result is reused rather than
            // recomputed.
            if (useCachedSeek) {
                if (currentPosInMs - lastSeekPosition >= offsetInMs - 60 * 1000) {
                    return lastSeekPosition;
                }
            }
            offsetInMs = 60 * 1000;

        }
        long diff = currentPosInMs - videoDuration;
        long direction = diff > 0 ? 0 : 1;

        return (lastSeekPosition = diff + offsetInMs * direction);
    }

    public void reportPlayError(int what1, int extra1, String total) {
        // No report is sent until a context reference has been set.
        if (contextRef == null) {
            return;
        }
        VideoReportParams.EventParams eventParams = new VideoReportParams.EventParams();
        eventParams.setTotalDuration(getTotalPlayTime());
        long lastDuration = getMediaDuration();
        eventParams.setDuration(lastDuration);
        eventParams.setCurrentPosition(resolvePosition(lastDuration));
        eventParams.setErrorCode(what1);
        eventParams.setErrorExtra(extra1);
        VideoReporter.reportPlayError(getVideoView(), eventParams, total);
    }

    private long resolvePosition(long defaultEndTime) {
        long startPosition = getCurrentPosition();
        // Once durationMs is positive, the position is rebased through computeSeekPosition, with
        // the media duration as offset; otherwise the raw current position is reported.
        return hasDuration() ? computeSeekPosition(startPosition, defaultEndTime) : startPosition;
    }

    protected void reportPlayStart() {
        VideoReportParams.EventParams eventParams = new VideoReportParams.EventParams();
        eventParams.setPlayStart(true);

        // The extras go onto the params VideoReporter holds for this controller. When it has none,
        // the event is still sent, just without extras.
        PlayParams params = VideoReporter.getPlayerVideo(videoController);
        if (params != null) {
            Map<String, Object> eventExtra = buildReportParams();
            params.putExtra(decrypt_string.decrypt(new int[]{37355, 174, 179, 191, 185, 170, 180, 187, 167, 170, 178, 180, 184,
                    191, 170, 185, 191}), eventExtra);
        }

        VideoReporter.reportPlayStart(videoController, eventParams);
    }

    protected void reportPlayResume() {
        VideoReportParams.EventParams eventParams = new VideoReportParams.EventParams();
        long position = getMediaDuration();
        // Pause, resume and end all use the same fields; the end event also carries the played
        // duration.
        eventParams.setCurrentPosition(resolvePosition(position));  // position or start position
        eventParams.setDuration(position);
        eventParams.setTotalDuration(getTotalPlayTime());

        PlayParams params = VideoReporter.getPlayerVideo(videoController);
        if (params != null) {
            Map<String, Object> eventExtra = buildReportParams();
            params.putExtra(decrypt_string.decrypt(new int[]{57379, 102, 123, 119, 113, 98, 124, 115, 111, 98, 122, 124, 98, 96,
                    119, 106, 108, 109}), eventExtra);
        }

        VideoReporter.reportPlayResume(videoController, eventParams);
    }


    protected void reportPlayPause() {
        VideoReportParams.EventParams eventParams = new VideoReportParams.EventParams();
        long position = getMediaDuration();
        eventParams.setCurrentPosition(resolvePosition(position));  // position or start position
        eventParams.setDuration(position);
        eventParams.setTotalDuration(getTotalPlayTime());

        PlayParams params = VideoReporter.getPlayerVideo(videoController);
        if (params != null) {
            Map<String, Object> eventExtra = buildReportParams();
            params.putExtra(decrypt_string.decrypt(new int[]{61853, 216, 197, 201, 207, 220, 194, 205, 209, 220, 196, 194, 220,
                    222, 201, 212, 210, 211}), eventExtra);
        }

        // getVideoView returns the same controller used by the other reports.
        VideoReporter.reportPlayPause(getVideoView(), eventParams);
    }

    protected void reportPlayEnd() {
        VideoReportParams.EventParams eventParams = new VideoReportParams.EventParams();
        long position = getMediaDuration();
        eventParams.setCurrentPosition(resolvePosition(position));
        eventParams.setDuration(position);
        eventParams.setTotalDuration(getTotalPlayTime());

        eventParams.setPlayedDuration(this.getPlayedDuration());

        PlayParams params = VideoReporter.getPlayerVideo(videoController);
        if (params != null) {
            Map<String, Object> eventExtra = buildReportParams();
            params.putExtra(decrypt_string.decrypt(new int[]{12063, 90, 71, 75, 77, 94, 64, 79, 83, 94, 70, 64, 94, 92, 75, 86,
                    80, 81}), eventExtra);
        }

        VideoReporter.reportPlayEnd(videoController, eventParams);
    }

    public void setPlaybackSpeed(int speedOp) {
        if(mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speedOp);
        }
    }

    protected int getRenderType() {
        // Returns 3 when the rule is allowed or a cached start duration is known, and 0 otherwise.
        int type = AdRuleConfig.isRuleAllowed(adInfo) ? 3 : 0;
        if(hasDuration()) {
            type = 3;
        }
        return type;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Callback for playback position and duration updates; whoever calls setProgressListener sets
     * it.
     */
    public interface ProgressListener {
        void onProgress(long position, long duration);
    }

    /**
     * Type of the listener field; it receives the VideoPlayer instance once it is created.
     */
    public interface EngineCallback {
        void onPlayerCreated(VideoPlayer mediaPlayer);
    }

    protected void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    @Override
    public void setPosition(long timestamp) {
        this.timestamp = timestamp;
    }
}
