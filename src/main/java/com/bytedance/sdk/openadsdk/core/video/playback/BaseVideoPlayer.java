/*
 * Plays one ad video on a media player and keeps the controller view, listeners and event reports
 * in step with it. playVideo creates the player if needed (Lottie, live or default), attaches
 * playerCallback and calls loadVideo, which prepares the player once runWhenReady lets it. The
 * player's callbacks repost their UI work to handler, where they show or hide loading, arm or
 * cancel the buffering-timeout task, update progress and forward events to the ProgressListener
 * and PlayStateListener. pauseCount and playCount count completed plays and decide the loop,
 * completion, progress and auto-play rules. checkPlayEnd and startPlay switch to the end state
 * near getEndPosition, and a set of layout helpers sizes the TextureView from the video, screen or
 * container size. Subclasses supply video type, tracking, end position and durations through the
 * abstract methods.
 */
package com.bytedance.sdk.openadsdk.core.video.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.controller.VideoControlListener;
import com.bykv.vk.openvk.component.video.api.controller.VideoControlView;
import com.bykv.vk.openvk.component.video.api.controller.listener.FullscreenListener;
import com.bykv.vk.openvk.component.video.api.controller.listener.ProgressListener;
import com.bykv.vk.openvk.component.video.api.controller.listener.VideoStateListener;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bykv.vk.openvk.component.video.player.control.DefaultMediaPlayer;
import com.bykv.vk.openvk.component.video.player.util.VideoUtils;
import com.bytedance.sdk.component.player.live.LiveVideoPlayer;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkStateMonitor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.app.VideoVisibilityListener;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReport;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.core.widget.ControlBar;
import com.bytedance.sdk.openadsdk.video.VideoConfigUtil;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;
import com.bytedance.sdk.openadsdk.ttderive.VideoConfig;
import com.bytedance.sdk.openadsdk.ttderive.video.lottie.LottieVideoPlayer;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放器基类，负责播放、布局适配与播放事件上报。
 */
public abstract class BaseVideoPlayer extends com.bytedance.sdk.openadsdk.core.video.player.BaseVideoPlayer
        implements com.bytedance.sdk.openadsdk.core.video.player.PlayerController {
    /**
     * Position of the first rendered frame, recorded once by resolvePosition and passed to
     * AppUtils.buildReportParams for every report map.
     */
    protected long startPosition = 0;
    /**
     * Set by playVideo: true when the URL does not start with a fixed prefix and ClickReporter
     * does not treat the ad as reportable.
     */
    protected boolean cacheEnabled = false;
    /**
     * Set together with initialized in resolvePosition.
     */
    protected boolean started = false;
    /**
     * Copied first into buildReportParams, so any key that AppUtils also returns is overwritten by
     * the AppUtils value.
     */
    protected Map<String, Object> extraParams = null;
    /**
     * Raised in onPlayComplete only when isVideoComplete is false; hasPaused reads it as "greater
     * than zero" and getPlayCount uses it for ads that are not loop ads.
     */
    private final AtomicInteger pauseCount = new AtomicInteger(0);
    /**
     * Raised on every onPlayComplete that has a player, whatever the loop state; loop counting,
     * isPlayFinished and calculatePlayTime read it.
     */
    private final AtomicInteger playCount = new AtomicInteger(0);
    /**
     * Set when loadVideo starts and set again right before the player is prepared, so loadDuration
     * measures only the prepare step.
     */
    private long prepareTime = 0;
    /**
     * Reset to 0 by playVideo and computed in startPlay; passed to onPlayStarted and onPlayFailed
     * as the load time in milliseconds.
     */
    private long loadDuration = 0;
    // 缓冲超时后通知监听者
    private final Runnable timeoutTask =
            new Runnable() {
                @Override
                public void run() {
                    // Armed by scheduleHideTask when buffering starts and removed on prepare, seek
                    // end, first frame, buffering end, completion, error and release, so it fires
                    // only when buffering lasts longer than the delay.
                    if (progressListener2 != null) {
                        progressListener2.onBufferingTimeout();
                    }
                    if (listener2 != null) {
                        listener2.onBufferingTimeout();
                    }
                }
            };

    /**
     * Private and set to true only in resolvePosition, so it stays true after the first rendered
     * frame; resume, tryResume and pauseAndSave need it (or a loop ad) before they touch tracking.
     */
    private boolean initialized = false;
    /**
     * startPlayback runs its body when this is false, or the video has paused or is still loading
     * more, and sets it to true.
     */
    private boolean prepared2 = false;
    /**
     * True after a RESUME control event and false after applyNetworkPolicy pauses; while true,
     * onOrientationChanged does not apply the network policy.
     */
    private boolean pausedByUser = false;
    /**
     * Last duration passed to updateProgress; used for the percent values and to turn a seek
     * percent into milliseconds.
     */
    public long duration;
    /**
     * True while the buffering view is up: set in onBufferingStart and cleared on first frame and
     * buffering end, all inside the controller-not-null checks; isCompleted returns it.
     */
    private boolean completed = false;
    private boolean soundEnabled2 = true;
    /**
     * Set to true at the end of fitVideoToScreen, once layout params have been built; read through
     * isFitApplied.
     */
    private boolean fitApplied = false;
    /**
     * Attached to each player that playVideo creates; playVideo also calls onError on it directly,
     * with a null player, when a Lottie video has no render view.
     */
    VideoPlayer.Callback playerCallback =
            new VideoPlayer.Callback() {

                @Override
                public void onError(final VideoPlayer player, final VideoError error) {
                    // A null error returns here, so neither report path nor any listener runs.
                    if (error == null) {
                        return;
                    }
                    // Log text is fixed text followed by the error code and message.
                    String errorInfo = decrypt_string.decrypt(new int[]{37850, 147, 140, 179, 190, 191, 181, 138, 182, 187, 163, 191, 168,
                            153, 187, 182, 182, 184, 187, 185, 177, 250, 172, 179, 190, 191, 181, 133, 170, 179, 170, 133, 184, 179,
                            189, 133, 191, 168, 168, 181, 168, 250, 181, 180, 159, 168, 168, 181, 168, 224, 250, 185, 181, 190, 191,
                            224}) + error.getCode() + decrypt_string.decrypt(new int[]{9758, 62, 115, 109, 121, 36})
                            + error.getMessage();
                    Logger2.error(decrypt_string.decrypt(new int[]{18207, 93, 126, 108, 122, 73, 118, 123, 122, 112, 92, 112, 113, 107, 109,
                            112, 115, 115, 122, 109}), errorInfo);
                    // The UI part of the handling is posted to handler, while the two-argument
                    // report further down runs at once on the calling thread.
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    int playError = error.getCode();
                                    // Error 308 from a DefaultMediaPlayer that is no longer
                                    // mediaPlayer, with HTTP response 200 or 203, is only logged;
                                    // the detailed report, loading changes and listener calls are
                                    // skipped, though the two-argument report below has still been
                                    // sent.
                                    if (playError == 308) {
                                        if (mediaPlayer != null) {
                                            if (mediaPlayer != player && player instanceof DefaultMediaPlayer) {
                                                int code = ((DefaultMediaPlayer) player).getResponseCode();
                                                if (code == 200 || code == 203) {
                                                    String msg = decrypt_string.decrypt(new int[]{25343, 150, 152, 145, 144, 141, 154, 223, 154, 141,
                                                            141, 144, 141, 188, 144, 155, 154, 197}) + playError
                                                            + decrypt_string.decrypt(new int[]{24311, 215, 132, 131, 150, 131, 146, 205}) + code;
                                                    Logger2.warn(decrypt_string.decrypt(new int[]{13543, 165, 134, 148, 130, 177, 142, 131,
                                                            130, 136, 164, 136, 137, 147, 149, 136, 139, 139, 130, 149}), msg);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    int detail = error.getExtra();
                                    String desc = error.getMessage();
                                    // Reports code, extra detail and message through the
                                    // three-argument reportPlayError that this class inherits.
                                    reportPlayError(playError, detail, desc);
                                    // 播放错误的时候取消隐藏
                                    handler.removeCallbacks(timeoutTask);
                                    if (videoController != null) {
                                        // notifyAdAudio(0) tells a VideoVisibilityListener context
                                        // that the view is visible, paired with hiding the loading
                                        // view as in every other callback here.
                                        notifyAdAudio(0);
                                        videoController.hideLoading();
                                    }

                                    if (progressListener2 != null) {
                                        // The failure carries the load time and how far the video
                                        // got, as a percent of currentPosition in duration.
                                        progressListener2.onPlayFailed(loadDuration, VideoUtils.getPercent(currentPosition, duration));
                                    }
                                    if (listener2 != null) {
                                        listener2.onPlayError(playError, error.getMessage());
                                    }
                                }
                            });

                    // Sent right away and only for video types 1 and 2 on reportable ads,
                    // alongside the posted detailed report.
                    int what = error.getCode();
                    String extra = error.getMessage();
                    reportPlayError(what, extra);
                }

                @Override
                public void onReleased(VideoPlayer player) {
                    // Release only logs; clearing state is done by release() itself.
                    Logger2.error(decrypt_string.decrypt(new int[]{16739, 33, 2, 16, 6, 53, 10, 7, 6, 12, 32, 12, 13, 23, 17, 12, 15, 15, 6, 17}),
                            decrypt_string.decrypt(new int[]{36133, 108, 115, 76, 65, 64, 74, 117, 73, 68, 92, 64, 87, 102, 68, 73, 73, 71,
                                    68, 70, 78, 5, 74, 75, 119, 64, 73, 64, 68, 86, 64, 31, 5}));
                }

                @Override
                public void onPrepared(VideoPlayer player) {
                    Logger2.error(decrypt_string.decrypt(new int[]{25238, 212, 247, 229, 243, 192, 255, 242, 243, 249, 213, 249, 248, 226,
                            228, 249, 250, 250, 243, 228}), decrypt_string.decrypt(new int[]{42047, 118, 105, 86, 91, 90, 80, 111, 83, 94, 70,
                            90, 77, 124, 94, 83, 83, 93, 94, 92, 84, 31, 80, 81, 124, 80, 82, 79, 83, 90, 75, 86, 80, 81, 5, 31}));
                    // startPlay(false) runs on handler: it hides loading, marks the controller
                    // prepared, runs startPlayback(false) and arms seekPending so checkPlayEnd may
                    // later switch to the end state.
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    startPlay(false);
                                }
                            });
                    // Reports a play action with click type 4 straight away, before the posted
                    // startPlay has run.
                    reportPlayAction(4);
                }

                @Override
                public void onSeekFinished(VideoPlayer player) {
                    Logger2.error(decrypt_string.decrypt(new int[]{38691, 97, 66, 80, 70, 117, 74, 71, 70, 76, 96, 76, 77, 87, 81, 76,
                            79, 79, 70, 81}), decrypt_string.decrypt(new int[]{3903, 118, 105, 86, 91, 90, 80, 111, 83, 94, 70, 90, 77, 124, 94,
                            83, 83, 93, 94, 92, 84, 31, 80, 81, 111, 77, 90, 79, 94, 77, 90, 91, 5, 31}));
                    // A finished seek only cancels the buffering timeout and hides the loading
                    // view.
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    handler.removeCallbacks(timeoutTask);
                                    if (videoController != null) {
                                        notifyAdAudio(0);
                                        videoController.hideLoading();
                                    }
                                }
                            });
                }

                @Override
                public void onRenderStart(final VideoPlayer player, final long position) {
                    Logger2.error(decrypt_string.decrypt(new int[]{53946, 248, 219, 201, 223, 236, 211, 222, 223, 213, 249, 213, 212, 206, 200
                            , 213, 214, 214, 223, 200}), decrypt_string.decrypt(new int[]{56108, 101, 122, 69, 72, 73, 67, 124, 64, 77, 85,
                            73, 94, 111, 77, 64, 64, 78, 77, 79, 71, 12, 67, 66, 126, 73, 66, 72, 73, 94, 127, 88, 77, 94, 88, 22, 12}));
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Cancelling the timeout and clearing completed happen only
                                    // when a controller exists, but resolvePosition runs either
                                    // way.
                                    if (videoController != null) {
                                        notifyAdAudio(0);
                                        videoController.hideLoading();
                                        handler.removeCallbacks(timeoutTask);
                                        completed = false;
                                    }
                                    // Only the first rendered frame records startPosition and
                                    // sends the play-start report.
                                    resolvePosition(position);
                                }
                            });
                    // 记录播放的开始时间
                    lastPlayTime = System.currentTimeMillis();
                    reportPlayDuration();
                    if (listener2 != null) {
                        // onFirstFrame is called on the callback's own thread, not posted like the
                        // other listener calls.
                        listener2.onFirstFrame();
                    }
                }

                @Override
                public void onBufferingUpdate(VideoPlayer player, int percent) {
                    Logger2.error(decrypt_string.decrypt(new int[]{14698, 40, 11, 25, 15, 60, 3, 14, 15, 5, 41, 5, 4, 30, 24, 5, 6, 6, 15,
                            24}), decrypt_string.decrypt(new int[]{32934, 239, 240, 207, 194, 195, 201, 246, 202, 199, 223, 195, 212, 229, 199
                            , 202, 202, 196, 199, 197, 205, 134, 201, 200, 228, 211, 192, 192, 195, 212, 207, 200, 193, 243, 214, 194, 199, 210
                            , 195, 156, 134}));
                }

                @Override
                public void onStart(VideoPlayer player) {
                }

                @Override
                public void onProgressUpdate(final VideoPlayer player, final long position, final long duration) {
                    // Updates within 50 ms of the last applied position are dropped; with
                    // currentPosition 1000, position 1040 is ignored and 1050 passes.
                    // currentPosition changes only inside the posted updateProgress, so the
                    // compare is against the last applied value.
                    if (Math.abs(position - currentPosition) < 50) {
                        return;
                    }
                    Logger2.debug(decrypt_string.decrypt(new int[]{55239, 133, 166, 180, 162, 145, 174, 163, 162, 168, 132, 168, 169, 179, 181
                                    , 168, 171, 171, 162, 181}),
                            decrypt_string.decrypt(new int[]{63654, 239, 240, 207, 194, 195, 201, 246, 202, 199, 223, 195, 212, 229, 199, 202,
                                    202, 196, 199, 197, 205, 134, 201, 200, 246, 202, 199, 223, 246, 201, 213, 207, 210, 207, 201, 200, 243, 214
                                    , 194, 199, 210, 195, 156, 134, 197, 211, 212, 212, 195, 200, 210, 134, 155, 134}), position,
                            decrypt_string.decrypt(new int[]{34540, 215, 204, 136, 153, 158, 141, 152, 133, 131, 130, 209}), duration);

                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // progressListener gets the raw position before updateProgress
                                    // changes any state.
                                    if (progressListener != null) {
                                        progressListener.onProgress(position, duration);
                                    }

                                    updateProgress(position, duration);
                                    /*播放超过60秒时重置播放器并重新开始*/
                                    if ((adInfo.getRepeatCount() == 2) && (duration > 60000) && (position >= 60000) && !useCachedSeek) {
                                        useCachedSeek = true;
                                        player.reset();
                                        player.prepare(true, position, muted);
                                    }
                                }
                            });
                }

                @Override
                public void onStop(VideoPlayer player) {
                }

                @Override
                public void onCompletion(final VideoPlayer player, boolean sizeChanged) {
                    Logger2.error(decrypt_string.decrypt(new int[]{61565, 63, 28, 14, 24, 43, 20, 25, 24, 18, 62, 18, 19, 9, 15, 18, 17, 17,
                            24, 15}), decrypt_string.decrypt(new int[]{28256, 41, 54, 9, 4, 5, 15, 48, 12, 1, 25, 5, 18, 35, 1, 12, 12, 2,
                            1, 3, 11, 64, 15, 14, 51, 5, 5, 11, 35, 15, 13, 16, 12, 5, 20, 9, 15, 14, 90, 64}));
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // Cancels the timeout and hides loading before onPlayComplete
                                    // counts the play and restarts the player.
                                    handler.removeCallbacks(timeoutTask);
                                    if (videoController != null) {
                                        notifyAdAudio(0);
                                        videoController.hideLoading();
                                    }
                                    // The play's completion is the player's: it counts the play
                                    // and plays the video again (onPlayComplete).
                                    onPlayComplete();
                                }
                            });
                }

                @Override
                public void onVideoSizeChanged(final VideoPlayer player, int width, int height) {
                    /*当视频尺寸改变时，更新大小*/
                    Logger2.error(decrypt_string.decrypt(new int[]{47119, 77, 110, 124, 106, 89, 102, 107, 106, 96, 76, 96, 97, 123, 125, 96
                            , 99, 99, 106, 125}), decrypt_string.decrypt(new int[]{1638, 47, 48, 15, 2, 3, 9, 54, 10, 7, 31, 3, 20, 37, 7, 10,
                            10, 4, 7, 5, 13, 70, 9, 8, 48, 15, 2, 3, 9, 53, 15, 28, 3, 37, 14, 7, 8, 1, 3, 2, 92, 70}));
                    // The size is stored here and read later by the runnable that retryLoad posts,
                    // so that layout uses the latest values.
                    videoWidth = width;
                    videoHeight = height;
                    retryLoad();
                }

                @Override
                public void onBufferingEnd(final VideoPlayer player, int state) {
                    Logger2.error(decrypt_string.decrypt(new int[]{25932, 14, 45, 63, 41, 26, 37, 40, 41, 35, 15, 35, 34, 56, 62, 35, 32, 32,
                            41, 62}), decrypt_string.decrypt(new int[]{44763, 146, 141, 178, 191, 190, 180, 139, 183, 186, 162, 190, 169, 152,
                            186, 183, 183, 185, 186, 184, 176, 251, 180, 181, 153, 174, 189, 189, 190, 169, 158, 181, 191, 225, 251}));
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // End of buffering mirrors the first frame: hide loading,
                                    // cancel the timeout, clear completed.
                                    if (videoController != null) {
                                        notifyAdAudio(0);
                                        videoController.hideLoading();
                                        handler.removeCallbacks(timeoutTask);
                                        completed = false;
                                    }
                                }
                            });
                }

                @Override
                public void onBufferingStart(VideoPlayer player, int width, int height, int what) {
                    Logger2.error(decrypt_string.decrypt(new int[]{10649, 219, 248, 234, 252, 207, 240, 253, 252, 246, 218, 246, 247, 237,
                            235, 246, 245, 245, 252, 235}), decrypt_string.decrypt(new int[]{32949, 252, 227, 220, 209, 208, 218, 229, 217,
                            212, 204, 208, 199, 246, 212, 217, 217, 215, 212, 214, 222, 149, 218, 219, 247, 192, 211, 211, 208, 199, 230, 193,
                            212, 199, 193, 143, 149}));
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // notifyAdAudio(8) reports the view as not visible while the
                                    // loading view is up; scheduleHideTask arms the timeout and
                                    // completed marks the buffering state.
                                    if (videoController != null) {
                                        notifyAdAudio(8);
                                        videoController.showLoading();
                                        scheduleHideTask();
                                        completed = true;
                                    }
                                }
                            });
                }

                @Override
                public void onPlayerLog(VideoPlayer player, JSONObject msg, String msgType) {
                    // When video logging is on, a single line is built from a fixed prefix and
                    // fixed labels, each followed by a field read from msg; a second line logs one
                    // long field minus another.
                    if (AdSettings.getInstance().isVideoLogEnabled()) {
                        String prefix = decrypt_string.decrypt(new int[]{18666, 153, 158, 139, 152, 158, 208, 202});
                        String wow = decrypt_string.decrypt(new int[]{7813, 246, 241, 228, 247, 241});
                        String w = msg.optString(wow);
                        String q0 = decrypt_string.decrypt(new int[]{7962, 16, 105, 126, 113, 69, 126, 116, 105, 69, 123, 116, 123, 118, 99
                                , 105, 115, 105, 69, 127, 116, 126, 32, 58});
                        String q1 = msg.optString(decrypt_string.decrypt(new int[]{44860, 79, 88, 87, 99, 88, 82, 79, 99, 93, 82, 93, 80,
                                69, 79, 85, 79, 99, 89, 82, 88}));
                        String q2 = decrypt_string.decrypt(new int[]{40703, 245, 143, 147, 158, 134, 154, 141, 160, 155, 145, 140, 160,
                                158, 145, 158, 147, 134, 140, 150, 140, 160, 154, 145, 155, 197, 223});
                        String q3 = msg.optString(decrypt_string.decrypt(new int[]{28441, 105, 117, 120, 96, 124, 107, 70, 125, 119, 106,
                                70, 120, 119, 120, 117, 96, 106, 112, 106, 70, 124, 119, 125}));
                        String q4 = decrypt_string.decrypt(new int[]{55245, 199, 185, 174, 189, 146, 174, 162, 163, 163, 168, 174, 185,
                                146, 168, 163, 169, 247, 237});
                        String q5 = msg.optString(decrypt_string.decrypt(new int[]{38122, 158, 137, 154, 181, 137, 133, 132, 132, 143, 137
                                , 158, 181, 143, 132, 142}));
                        String q6 = decrypt_string.decrypt(new int[]{20137, 163, 221, 202, 217, 246, 207, 192, 219, 218, 221, 246, 217
                                , 200, 202, 194, 200, 206, 204, 246, 204, 199, 205, 147, 137});
                        String q7 = msg.optString(decrypt_string.decrypt(new int[]{9467, 143, 152, 139, 164, 157, 146, 137, 136, 143,
                                164, 139, 154, 152, 144, 154, 156, 158, 164, 158, 149, 159}));
                        String q8 = decrypt_string.decrypt(new int[]{49646, 228, 136, 135, 156, 157, 154, 177, 152, 135, 138, 139, 129,
                                177, 158, 143, 141, 133, 143, 137, 139, 177, 139, 128, 138, 212, 206});
                        String q9 = msg.optString(decrypt_string.decrypt(new int[]{38647, 145, 158, 133, 132, 131, 168, 129, 158, 147, 146
                                , 152, 168, 135, 150, 148, 156, 150, 144, 146, 168, 146, 153, 147}));
                        String q10 = decrypt_string.decrypt(new int[]{62530, 72, 36, 43, 48, 49, 54, 29, 36, 48, 35, 47, 39, 29, 52, 43,
                                38, 39, 45, 29, 38, 39, 33, 45, 38, 39, 29, 39, 44, 38, 120, 98});
                        String q11 = msg.optString(decrypt_string.decrypt(new int[]{7334, 192, 207, 212, 213, 210, 249, 192, 212, 199,
                                203, 195, 249, 208, 207, 194, 195, 201, 249, 194, 195, 197, 201, 194, 195, 249, 195, 200, 194}));
                        String q12 = decrypt_string.decrypt(new int[]{25718, 124, 16, 31, 4, 5, 2, 41, 16, 4, 23, 27, 19, 41, 4, 19, 24,
                                18, 19, 4, 41, 19, 24, 18, 76, 86});
                        String q13Key = decrypt_string.decrypt(new int[]{51360, 198, 201, 210, 211, 212, 255, 198, 210, 193,
                                205, 197, 255, 210, 197, 206, 196, 197, 210, 255, 197, 206, 196});
                        String logStr = prefix + w + q0 + q1 + q2 + q3 + q4 + q5 +
                                q6 + q7 + q8 + q9 + q10 + q11 + q12 + msg.optString(q13Key);
                        String logTag = decrypt_string.decrypt(new int[]{48994, 14, 11, 20, 7, 50, 14, 3, 27, 7, 16, 47, 13, 12, 11, 22
                                , 13, 16});
                        Logger2.debug(logTag, logStr);
                        String label = decrypt_string.decrypt(new int[]{59560, 206, 193, 218, 219, 220, 206, 218, 201, 197, 205,
                                250, 205, 198, 204, 205, 218, 136, 203, 199, 219, 220, 128, 197, 219, 129, 146, 136});
                        Logger2.debug(logTag, label + (msg.optLong(q13Key) - msg.optLong(wow)));
                    }
                    // Sent whatever the log setting, with the context from contextRef (null if it
                    // was collected), the ad and sceneKey.
                    EventReporter.sendContextEvent(contextRef.get(), adInfo, sceneKey, decrypt_string.decrypt(new int[]{10475, 155, 138, 133, 140, 135
                            , 142, 180, 135, 130, 157, 142, 180, 152, 143, 128, 180, 134, 132, 133, 130, 159, 132, 153}), msg);
                }
            };
    //视频宽
    private int videoWidth;
    //视频高
    private int videoHeight;
    /**
     * Target computed by onSeekChanged from the seek bar percent and used by onStopSeek.
     */
    private long seekPosition;
    /**
     * Start time of the current play, set on the first frame callback; reportPlayAction subtracts
     * it from the current time.
     */
    private long lastPlayTime;
    /**
     * Held weakly, so the fullscreen listener can be collected; toggleFullscreen reads it each
     * time.
     */
    private WeakReference<FullscreenListener> playStateRef;
    /**
     * Gets play start, first frame, buffering timeout, error and progress calls; release sets it
     * to null.
     */
    private PlayStateListener listener2;
    /**
     * Gets play started, play failed, buffering timeout and progress calls; release sets it to
     * null.
     */
    private com.bykv.vk.openvk.component.video.api.controller.listener.ProgressListener progressListener2;
    //当前网络ID
    private int screenType = 1;
    /**
     * Passes each reported network change on to onOrientationChanged with the new network type.
     */
    private final NetworkStateMonitor.Listener networkListener = new NetworkStateMonitor.Listener() {
        @Override
        public void onNetworkChanged(Context context, Intent intent, boolean isConnected, int networkType) {
            onOrientationChanged(context, networkType);
        }
    };
    private boolean resumeFlag = false;
    /**
     * Highest total progress returned by calcProgress; it only grows, and canAutoPlay compares it
     * with the video duration.
     */
    private long lastProgress = 0;
    /**
     * View the controller attaches to and enters or leaves fullscreen with; adjustVideoLayout also
     * resizes it.
     */
    protected ViewGroup container;
    /**
     * Passed into the ComplianceInfo controller built by initPlayer.
     */
    protected PlayableWebView videoConfig;
    /**
     * Ad style type; scheduleHideTask uses it as the settings key for the hide delay of video type
     * 3.
     */
    private final int sceneId;
    /**
     * Type name of the ad, used as the tag of the player-log context event.
     */
    private final String sceneKey;
    /**
     * Armed by startPlay(false) and cleared when checkPlayEnd posts the end-state switch, so that
     * switch happens at most once per arming.
     */
    private AtomicBoolean seekPending = new AtomicBoolean(false);

    /**
     * initPlayer must run after adInfo and videoConfig are set because both go into the
     * controller; the network type is read now to seed screenType.
     */
    protected BaseVideoPlayer(final Context context, final ViewGroup container, final AdData adInfo, final PlayableWebView videoConfig) {
        this.screenType = NetworkUtils.getNetworkType(context);
        this.container = container;
        this.contextRef = new WeakReference<>(context);
        this.adInfo = adInfo;
        this.videoConfig = videoConfig;
        initPlayer(context);
        this.sceneId = AppUtils.getAdStyleType(this.adInfo);
        this.sceneKey = AppUtils.getTypeNameFromAd(this.adInfo);
    }

    /**
     * 判断是否为全屏比例广告。
     */
    protected boolean isFullRatio() {
        // With no ad, the player is treated as full ratio; otherwise only a screen ratio of
        // exactly 100 counts.
        if (adInfo == null) {
            return true;
        }

        return adInfo.getScreenRatio() == 100;
    }

    /**
     * 必须在 uiThread 调用
     */
    private void resetPlayer() {
        // Called from seekTo(long, boolean) when the view must be reset; hides progress and
        // controls, leaves fullscreen and reports the view as not visible.
        if (videoController != null) {
            videoController.setProgressVisibility(0);
            videoController.setControlsVisible(false, false);
            videoController.setFullscreen(false);
            videoController.resetControls();
            notifyAdAudio(8);
            videoController.resetCover();
        }
    }

    /**
     * The body runs on the first call, and again whenever the video has paused or is loading more.
     * With needHide the subclass handles completion and, except for ad type 8, prepares its view;
     * without it, progress jumps to the end, for example duration 15000 gives
     * updateProgress(15000, 15000) and currentPosition = maxPosition = 15000. When disabled or
     * without an ad it does both the jump and the completion.
     */
    private void startPlayback(boolean needHide) {
        if (!prepared2 || hasPaused() || isLoadingMore()) {
            prepared2 = true;
            if (isEnabled() && adInfo != null) {
                if (needHide) {
                    handleCompletion();
                    if (adInfo.getAdType() != 8) {
                        prepareView();
                    }
                } else {
                    updateProgress(duration, duration);
                    maxPosition = currentPosition = duration;
                }
            } else {
                updateProgress(duration, duration);
                maxPosition = currentPosition = duration;
                handleCompletion();
            }
        }
    }

    /**
     * When enabled, onPlayStart is called only for the needHide call from checkPlayEnd; when
     * disabled, every startPlay calls it.
     */
    private void notifyPlayState(boolean needHide) {
        if (listener2 != null) {
            if (isEnabled()) {
                if (needHide) {
                    listener2.onPlayStart();
                }
            } else {
                listener2.onPlayStart();
            }
        }
    }

    /**
     * @return 返回 false 表示渲染条件齐全且广告既无视频、无直播间，渲染模式也不为 1，此时才调整布局。
     */
    private boolean isLayoutSkipped() throws Throwable {
        // Returns true when the context, render view or player is missing, so adjustVideoLayout
        // does nothing until all three exist.
        if (contextRef != null && contextRef.get() != null && getRenderView() != null && mediaPlayer != null) {
            if (adInfo != null && adInfo.getVideoInfo() == null && adInfo.getLiveInfo() == null && adInfo.getRenderMode() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取渲染 View
     */
    private RenderView getRenderView() {

        // The render view comes from the controller, and only while the context is still alive.
        if (contextRef != null && contextRef.get() != null && videoController != null) {
            return videoController.getRenderView();
        }
        return null;
    }

    public void resolvePosition(long position) {
        // Only the first call takes effect, because initialized is private and set to true only
        // here.
        if (!initialized) {
            this.startPosition = position;
            reportPlayStart();
            this.initialized = true;
            this.started = true;
        }
    }

    /**
     * 检查视频宽高比是否已适配。
     */
    public boolean isFitApplied() {
        return fitApplied;
    }

    /**
     * @return 当前播放进度（毫秒）。
     */
    public long getLastProgress() {
        return lastProgress;
    }

    public boolean isSeekPending() {
        return seekPending.get();
    }

    /**
     * 判断视频是否正在加载。
     */
    public boolean isLoading() {
        // Needs a non-null mediaPlayer; unlike isPlayable it does not check.
        return mediaPlayer.isLoading();
    }

    /**
     * @return 是否正在播放。
     */
    public boolean isPlayable() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void tryResume() {
        // Same condition as the end of resume, but it starts tracking without touching the player.
        if ((!prepared2 || hasPaused() || isLoadingMore()) && (initialized || AdLandingUtils.isLoopAd(adInfo))) {
            startTracking();
        }
    }

    public boolean isInPlayState() {
        // When enabled the state follows canAutoPlay; otherwise it is whether any counted pause
        // has happened.
        return isEnabled() ? canAutoPlay() : hasPaused();
    }

    /**
     * 根据视频尺寸重新布局。
     */
    public void retryLoad() {
        // 在UI线程中执行逻辑，才能更新到UI
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {

                        // Panoramic ads always fit the container. For full-ratio ads, a reportable
                        // ad with orientation 2 keeps its layout; otherwise scale mode 0 fits to
                        // the screen, 2 scales by screen width or height, and any other mode uses
                        // adjustVideoLayout. Other ratios fit the container.
                        if (AdControlConfig.isPanoramic(adInfo)) {
                            fitVideoToContainer(videoWidth, videoHeight);
                        } else {
                            if (isFullRatio()) {
                                if (ClickReporter.isReportable(adInfo)
                                    && adInfo.getOrientation() == 2) {
                                    if (isFullRatio()) {
                                        return;
                                    }
                                }

                                if (isFullRatio()) {
                                    if (adInfo != null && adInfo.getScaleMode() == 0) {
                                        updateVideoSize(videoWidth, videoHeight);
                                    } else if (adInfo != null && adInfo.getScaleMode() == 2) {
                                        fitVideoSize(videoWidth, videoHeight);
                                    } else {
                                        adjustVideoLayout(videoWidth, videoHeight);
                                    }
                                } else {
                                    fitVideoToContainer(videoWidth, videoHeight);
                                }
                            } else {
                                fitVideoToContainer(videoWidth, videoHeight);
                            }
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Same as release.
        release();
    }

    /**
     * 构建上报所需参数。
     *
     * @return 上报所需参数。
     */
    @Override
    public Map<String, Object> buildReportParams() {
        // A new map each call: extraParams first, then the AppUtils values built from
        // startPosition, the ad and the play model, which win on shared keys.
        Map<String, Object> params = new HashMap<>();
        if (extraParams != null) {
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        Map<String, Object> extraInfo = AppUtils.buildReportParams(
                startPosition, adInfo, getPlayModel());
        for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        return params;
    }

    /**
     * 添加缓冲超时任务。
     */
    protected void scheduleHideTask() {
        // The delay is in milliseconds for postDelayed. Types 1, 2 and 5 use the hide seconds
        // setting times 1000 (3 gives 3000); type 3 uses the per-scene value as is; other types
        // use 5.
        int delay;
        int videoType = this.getVideoType();

        if (videoType == 2 || videoType == 1 || videoType == 5) {
            delay = SdkContext.getSettings().getHideTopBarSeconds() * 1000;
        } else if (videoType == 3) {
            delay = SdkContext.getSettings().getHideDelay(String.valueOf(sceneId));
        } else {
            delay = 5;
        }

        // 先移除任务，再重新添加
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, delay);
    }

    /** A loop ad's video plays in a loop (the same rule getPlayCount counts by). */
    @Override
    public boolean isLoopPlay() {
        return AdLandingUtils.isLoopAd(adInfo);
    }

    /**
     * A loop ad has played each finished loop whole on top of position: for example position 3000
     * of a 10000 video after 2 loops is 23000. Other ads have played position.
     */
    @Override
    public long calculatePlayTime(long position, long duration) {
        return isLoopPlay() ? position + duration * playCount.get() : position;
    }

    /** The video has played to its end at least once (each end is counted by onPlayComplete). */
    public boolean isPlayFinished() {
        return playCount.get() > 0;
    }

    public int getPlayCount() {
        // Loop ads count every completion; other ads count only completions where isVideoComplete
        // was false.
        return AdLandingUtils.isLoopAd(adInfo) ? playCount.get() : pauseCount.get();
    }

    /**
     * 视频播放展示时长上报
     */
    protected void reportPlayDuration() {
        // Only reportable ads of video type 1 or 2 report; each type has its own cache key and
        // label, and the time is now minus the cached value, or now minus 0 when the key is
        // absent.
        if (!ClickReporter.isReportable(adInfo)) {
            return;
        }
        int videoType = this.getVideoType();
        CacheStore cacheStore = ExecutorProvider.getInstance();

        if (videoType == 1) {
            String cacheKey = decrypt_string.decrypt(new int[]{5888, 114, 101, 119, 97, 114, 100, 95, 118, 105, 100, 101, 111, 95, 115, 104, 111, 119, 95, 116, 105, 109, 101});
            long showVideoTime = System.currentTimeMillis() - cacheStore.getLong(cacheKey, 0L);
            String label = decrypt_string.decrypt(new int[]{43303, 85, 66, 80, 70, 85, 67, 66, 67, 120, 81, 78, 67, 66, 72});
            EventReporter.reportDuration(adInfo, label, showVideoTime);
        } else if (videoType == 2) {
            long showVideoTime = System.currentTimeMillis() - cacheStore.getLong(decrypt_string.decrypt(new int[]{59461, 35, 48, 41, 41, 26, 51, 44, 33, 32, 42, 26, 54, 45, 42, 50, 26, 49, 44, 40, 32}), 0L);
            EventReporter.reportDuration(adInfo, decrypt_string.decrypt(new int[]{36851, 149, 134, 159, 159, 128, 144, 129, 150, 150, 157, 172, 154, 157, 135, 150, 129, 128, 135, 154, 135, 154, 146, 159, 172, 146, 151}), showVideoTime);
        }
    }

    @Override
    public int getProgressPercent() {
        // Uses maxPosition, the farthest point reached, so seeking back does not lower the
        // percent.
        return VideoUtils.getPercent(maxPosition, duration);
    }

    @Override
    public int getBufferPercent() {
        // With no player the buffer is reported as 0.
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getBufferPercent();
    }

    /**
     * 计算包含循环播放在内的总进度，进度只增不减。
     */
    public long calcProgress(long progress) {
        // Total progress is position minus end position plus one video duration per counted play.
        // With duration 10000, end position 0, count 2 and progress 3000 it is 23000; a later,
        // lower value returns the stored 23000.
        long normalized = getVideoDuration();
        long currentProgress = progress - getEndPosition() + normalized * getPlayCount();
        if (currentProgress < lastProgress) {
            return lastProgress;
        } else {
            lastProgress = currentProgress;
            return lastProgress;
        }
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void resume() {
        // Controller error and replay views are cleared before the player is touched.
        if (videoController != null) {
            videoController.resetState();
            videoController.hideErrorView();
            videoController.hideReplayView();
        }
        String logTag = decrypt_string.decrypt(new int[]{8064, 194, 225, 243, 229, 214, 233, 228, 229, 239, 195, 239, 238,
                244, 242, 239, 236, 236, 229, 242});
        Logger2.debug(logTag, decrypt_string.decrypt(new int[]{43834, 72, 95, 73, 79, 87, 95, 108, 83, 94, 95, 85, 0, 26, 26, 87, 115, 73, 105, 79, 72, 92, 91, 89, 95, 108, 91, 86, 83, 94, 26, 7, 26}), surfaceReady);
        if (mediaPlayer != null) {
            // A prepared player resumes at once when the surface is ready, or when the play model
            // is locally playable or the video is Lottie; otherwise the inherited readyRunnable
            // goes to readyRunnable(Runnable). An unprepared player is prepared again at
            // currentPosition.
            if (mediaPlayer.isPrepared()) {
                if (!surfaceReady) {
                    if ((eventSender != null && eventSender.isLocalPlayable())
                            || (VideoConfigUtil.isLottieVideo(adInfo))) {
                        resumePlayback();
                    } else {
                        readyRunnable(readyRunnable);
                    }
                } else {
                    resumePlayback();
                }
                Logger2.debug(logTag, decrypt_string.decrypt(new int[]{26722, 16, 7, 17, 23, 15, 7, 52, 11, 6, 7, 13, 88, 66, 11, 17, 50, 3, 23, 17, 7, 6, 66, 95, 66, 22, 16, 23, 7, 66, 78, 66, 15, 43, 17, 49, 23, 16, 4, 3, 1, 7, 52, 3, 14, 11, 6, 66, 95, 66}), surfaceReady);
            } else {
                mediaPlayer.prepare(false, currentPosition, muted);
            }
        }

        // Tracking restarts only after a pause or loop restart, and only once a first frame has
        // been seen or the ad loops; pauseAndSave uses the same guard to stop it.
        if (prepared2 && !hasPaused() && !isLoadingMore()) {
            return;
        }
        if (initialized || AdLandingUtils.isLoopAd(adInfo)) {
            startTracking();
        }
    }

    /**
     * Without an ad nothing is sent.
     */
    public void reportLoopEvent() {

        if (adInfo == null) {
            return;
        }
        String eventTag = AppUtils.getTypeNameFromAd(adInfo);
        new EventReport.Builder()
                .setLabel(decrypt_string.decrypt(new int[]{61659, 186, 174, 175, 180, 132, 169, 190, 171, 183, 186, 162}))
                .setTag(eventTag)
                .setRequestId(adInfo.getRequestId())
                .setAdJson(adInfo.getLogExtra())
                .send(new JsonFiller() {
                    @Override
                    public void fill(JSONObject json) throws JSONException {
                        JSONObject extra = new JSONObject();

                        // The extra JSON holds a loop flag for loop ads and the play model's start
                        // position when it is above 0; it is put into the event as one string
                        // field.
                        if (AdLandingUtils.isLoopAd(adInfo)) {
                            extra.put(decrypt_string.decrypt(new int[]{51195, 146, 136, 164, 154, 142, 159, 146, 148}), 1);
                        }

                        if (eventSender != null) {
                            VideoInfo videoInfo = eventSender.getVideoInfo();
                            if (videoInfo != null && videoInfo.getStartPosition() > 0) {
                                double start = videoInfo.getStartPosition();
                                extra.put(decrypt_string.decrypt(new int[]{17682, 97, 102, 115, 96, 102}), start);
                            }
                        }

                        String json2 = extra.toString();
                        json.put(decrypt_string.decrypt(new int[]{1832, 73, 76, 119, 77, 80, 92, 90, 73, 119, 76, 73, 92, 73}), json2);
                    }
                });
    }

    public boolean canAutoPlay() {
        // e() is hasPaused, so without a counted pause this returns false. With a pause and fewer
        // than 2 plays, lastProgress must reach 400 ms before the end: duration 15000 needs 14600.
        // With 2 or more plays it returns true.
        boolean canContinue = e();
        if (canContinue && getPlayCount() < 2) {
            long safeEndPosition = getVideoDuration() - 400;
            canContinue = lastProgress >= safeEndPosition;
        }
        return canContinue;
    }

    @Override
    public boolean isLoadingMore() {
        // For loop ads, more loops remain while playCount is at most the loop count: with loop
        // count 3 this holds for playCount 0 to 3. Other ads use the inherited rule.
        if (!AdLandingUtils.isLoopAd(adInfo)) {
            return super.isLoadingMore();
        }
        double loopAdCount = VideoInfoHelper.getLoopConfig(adInfo).getLoopCount();
        return playCount.get() <= loopAdCount;
    }

    @Override
    public boolean hasPaused() {
        // True once pauseCount has been raised by onPlayComplete.
        return pauseCount.get() > 0;
    }

    private boolean e() {
        return hasPaused();
    }

    private void adjustVideoLayout(int videoWidth, int videoHeight) {

        final String separator = decrypt_string.decrypt(new int[]{35827, 223, 133, 154, 151, 150, 156, 164, 154, 151, 135, 155, 206});
        final String logTag = decrypt_string.decrypt(new int[]{27017, 234, 225, 232, 231, 238, 236, 223, 224, 237, 236, 230,
                218, 224, 243, 236});

        try {

            Logger2.error(logTag, decrypt_string.decrypt(new int[]{15538, 209, 218, 211, 220, 213, 215, 228, 219, 214, 215, 221, 225,
                    219, 200, 215, 146, 193, 198, 211, 192, 198, 156, 156, 156, 156, 156, 156, 156, 223, 255, 211, 198, 215, 192,
                    219, 211, 222, 255, 215, 198, 211, 156, 213, 215, 198, 243, 214, 225, 222, 221, 198, 154, 155, 143}) + adInfo.getDescription());
            // isLayoutSkipped may throw; the catch below logs it with everything else.
            if (isLayoutSkipped()) {
                return;
            }

            Logger2.error(logTag, decrypt_string.decrypt(new int[]{43869, 62, 53, 60, 51, 58, 56, 11, 52, 57, 56, 50, 14, 52, 39, 56,
                    125, 46, 41, 60, 47, 41, 125, 62, 53, 56, 62, 54, 125, 62, 50, 51, 57, 52, 41, 52, 50, 51, 125, 62, 50, 48, 45, 49,
                    56, 41, 56, 125, 115, 115, 115, 125, 58, 50, 125, 115, 115}));

            final int[] arr = DisplayUtils.getScreenSize(SdkContext.getContext());
            boolean isPortrait = adInfo.getOrientation() == 1;

            float screenWidth = arr[0];
            float screenHeight = arr[1];

            float videoWidthFloat = videoWidth;
            float videoHeightFloat = videoHeight;

            // 视频方向与屏幕方向不一致时按比例居中显示
            if (isPortrait) {
                if (videoWidthFloat > videoHeightFloat) {
                    Logger2.debug(logTag, decrypt_string.decrypt(new int[]{27186, 65560, 124254, 69860, 79485, 80231, 71902, 129584,
                            129919, 28, 28, 28, 28, 28}));
                    fitVideoToScreen(screenWidth, screenHeight, videoWidthFloat, videoHeightFloat, true);
                    return;
                }
            } else if (videoWidthFloat < videoHeightFloat) {
                Logger2.debug(logTag, decrypt_string.decrypt(new int[]{1402, 98220, 88373, 100886, 94032, 87599, 96150, 103800, 103479,
                        84, 84, 84, 84, 84}));
                fitVideoToScreen(screenWidth, screenHeight, videoWidthFloat, videoHeightFloat, false);
                return;
            }

            // The ratios are compared with == against 9/16 and 16/9; sizes such as 720x1280 or
            // 1280x720 give exactly the same float.
            final float ratioVideo = videoWidthFloat / videoHeightFloat;
            final float ratioScreen = screenWidth / screenHeight;

            Logger2.debug(logTag, decrypt_string.decrypt(new int[]{7807, 12, 28, 13, 26, 26, 17, 55, 26, 22, 24, 23, 11, 66}) + screenHeight
                    + decrypt_string.decrypt(new int[]{25295, 227, 188, 172, 189, 170, 170, 161, 152, 166, 171, 187, 167, 242}) + screenWidth);
            Logger2.debug(logTag, decrypt_string.decrypt(new int[]{185, 207, 208, 221, 220, 214, 241, 220, 208, 222, 209, 205, 132})
                    + videoHeightFloat + separator + videoWidthFloat);
            Logger2.debug(logTag, decrypt_string.decrypt(new int[]{30711, 130609, 126822, 76874, 126255, 72739, 219, 129, 158
                    , 147, 146, 152, 164, 148, 150, 155, 146, 202}) + ratioVideo + decrypt_string.decrypt(new int[]{53008, 60, 103263, 102725, 103597, 87496, 107716, 62, 99, 115, 98, 117, 117, 126, 67, 115, 113, 124, 117, 45}) + ratioScreen
                    + decrypt_string.decrypt(new int[]{53150, 178, 200, 219, 204, 202, 215, 221, 223, 210, 193, 205, 221, 223, 210,
                            219, 182, 167, 164, 175, 168, 183, 163}) + 9f / 16
                    + decrypt_string.decrypt(new int[]{26458, 118, 18, 21, 8, 19, 0, 21, 20, 14, 27, 22, 5, 9, 25, 27, 22, 31, 114,
                            107, 108, 96, 99, 115, 122, 103}) + 16f / 9);

            // 视频为标准 9:16 或 16:9 而屏幕更窄或更宽时，按标准比例铺满
            boolean fitted = false;
            // Portrait example: screen 1080x2400 (ratio 0.45, below 0.5625) with a 720x1280 video
            // gives width 9 * 2400 / 16 = 1350 and height 2400. Landscape example: screen
            // 2400x1080 with 1280x720 gives height 1350 and width 2400.
            if (isPortrait) {
                if (ratioScreen < 9f / 16 && ratioVideo == 9f / 16) {
                    videoWidthFloat = 9f * screenHeight / 16f;
                    videoHeightFloat = screenHeight;
                    fitted = true;
                }
            } else if (ratioScreen > 16f / 9 && ratioVideo == 16f / 9) {
                videoHeightFloat = 9f * screenWidth / 16f;
                videoWidthFloat = screenWidth;
                fitted = true;
            }

            Logger2.error(logTag, decrypt_string.decrypt(new int[]{29958, 124164, 123979, 73992, 77499, 126942, 100892, 112, 111, 98, 99, 105, 78, 99, 111, 97, 110, 114, 59}) + videoHeightFloat + separator + videoWidthFloat);

            float videoLayoutWidth;
            float videoLayoutHeight;
            // Without a standard-ratio match the view takes the full screen size.
            if (fitted) {
                videoLayoutWidth = videoWidthFloat;
                videoLayoutHeight = videoHeightFloat;
            } else {
                videoLayoutWidth = screenWidth;
                videoLayoutHeight = screenHeight;
                Logger2.error(logTag, decrypt_string.decrypt(new int[]{16497, 81, 72766, 73252, 76709, 69626, 70909,
                        117175, 121056, 76709, 69626, 79497, 70781, 114557, 69268, 70587, 69895, 69287, 73908,
                        70084, 118924, 74616, 78102, 72766, 73252, 72652, 121513, 74972, 75087, 114557, 7, 24,
                        21, 20, 30, 57, 20, 24, 22, 25, 5, 76}) + screenHeight
                        + decrypt_string.decrypt(new int[]{42171, 89015, 205, 210, 223, 222, 212, 236, 210,
                        223, 207, 211, 134}) + screenWidth);
            }

            int width = (int) videoLayoutWidth;
            int height = (int) videoLayoutHeight;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                    height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            // The container is resized only when the render view is a TextureView, and only if it
            // already has layout params.
            if (getRenderView() != null && getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(params);

                ViewGroup.LayoutParams lp = container.getLayoutParams();

                if (lp != null) {
                    lp.height = height;
                    lp.width = width;
                    container.setLayoutParams(lp);
                }
            }

            String videoTextureLayout = decrypt_string.decrypt(new int[]{36182, 53, 62, 55, 56, 49, 51, 0, 63, 50, 51, 57, 5, 63, 44,
                    51, 118, 120, 120, 120, 120, 118, 53, 57, 59, 38, 58, 51, 34, 51, 118, 120, 120, 120, 118, 51, 56, 50, 118, 119, 119, 119});
            Logger2.debug(logTag, videoTextureLayout);
        } catch (Throwable e) {
            Logger2.error(logTag, decrypt_string.decrypt(new int[]{32815, 76, 71, 78, 65, 72, 74, 124, 70, 85, 74, 15, 74, 93, 93, 64, 93}), e);
        }
    }

    @Override
    public void release() {
        // Setting mediaPlayer to null makes later calls that check for it return early.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (videoController != null) {
            videoController.release();
        }
        handler.removeCallbacks(timeoutTask);
        // Clears every pending handler task, including posted callback work and the timeout task.
        handler.removeCallbacksAndMessages(null);
        progressListener2 = null;
        listener2 = null;
    }

    @Override
    public void onPlayComplete() {
        // With no player nothing is counted.
        if (mediaPlayer == null) {
            return;
        }

        // A play counts as a pause and sends a loop event only when isVideoComplete is false. For
        // a loop ad with loop count 2: the first two completions (playCount 0 and 1) are not
        // counted; the third (playCount 2) raises pauseCount and sends the event.
        if (!isVideoComplete()) {
            pauseCount.getAndAdd(1);
            reportLoopEvent();
        }
        playCount.getAndAdd(1);

        // When disabled the subclass view is prepared before the player restarts.
        if (!isEnabled()) {
            prepareView();
        }
        setPlaying(false);
        // Every completion restarts the player after setPlaying(false).
        mediaPlayer.restart();
    }

    /**
     * 加载视频数据。
     */
    private void loadVideo(final PlayParams playParams) throws Exception {
        // A null play model leaves all state as it was.
        if (playParams == null) {
            return;
        }
        this.eventSender = playParams;
        // calculateDurationMs gives the start position used by the prepare call when
        // currentPosition is still 0.
        final long duration = calculateDurationMs(playParams);
        if (mediaPlayer != null) {
            if (adInfo != null) {
                // Title is the ad style type as text and the timeout is 1 before the model goes to
                // the player.
                playParams.setTitle(String.valueOf(AppUtils.getAdStyleType(adInfo)));
            }
            playParams.setTimeout(1);
            mediaPlayer.setPlayModel(playParams);
            mediaPlayer.setRenderType(getRenderType());
        }
        prepareTime = System.currentTimeMillis();

        // With an empty URL the model is stored but nothing is prepared.
        if (!TextUtils.isEmpty(playParams.getUrl())) {
            // Set GONE then VISIBLE, so the controller always sees a visibility change even when
            // it was already visible.
            videoController.setVisibility(View.GONE);
            videoController.setVisibility(View.VISIBLE);

            runWhenReady(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Reset here so loadDuration leaves out the time spent waiting for
                            // runWhenReady.
                            prepareTime = System.currentTimeMillis();
                            videoController.setProgressVisibility(0);
                            if (mediaPlayer != null && currentPosition == 0) {
                                mediaPlayer.prepare(true, duration, muted);
                            } else if (mediaPlayer != null) {
                                mediaPlayer.prepare(true, currentPosition, muted);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean isVideoComplete() {
        // For ads that are not loop ads this is the inherited isLoadingMore; loop ads are
        // complete-pending while playCount is below the loop count (isLoadingMore uses at most).
        if (!AdLandingUtils.isLoopAd(adInfo)) {
            return super.isLoadingMore();
        }
        double loopAdCount = VideoInfoHelper.getLoopConfig(adInfo).getLoopCount();
        return playCount.get() < loopAdCount;
    }

    protected void startPlay(boolean needHide) {
        // Needs the subclass to be initialized and a controller to exist; otherwise none of the
        // state changes or listener calls happen.
        if (!isInitialized()) {
            return;
        }

        if (videoController == null) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        notifyAdAudio(0);
        videoController.hideLoading();

        // 记录加载耗时
        loadDuration = System.currentTimeMillis() - prepareTime;

        videoController.setPrepared(true);

        // Force-loop ads bind playable info to the controller; others just show the ad info.
        if (AppUtils.isForceLoop(adInfo)) {
            videoController.bindPlayableInfo(adInfo, contextRef, true);
        } else {
            videoController.showAdInfo();
        }

        startPlayback(needHide);

        // Only the first start (from onPrepared) arms seekPending; the end-state start from
        // checkPlayEnd does not.
        if (!needHide) {
            seekPending.set(true);
        }

        if (progressListener2 != null) {
            progressListener2.onPlayStarted(loadDuration, VideoUtils.getPercent(currentPosition, duration));
        }

        notifyPlayState(needHide);
        // playbackStarted is set on every start that gets past the guards.
        this.playbackStarted = true;
    }

    @SuppressLint("InflateParams")
    private void initPlayer(final Context context) {
        // The controller starts with its close and fullscreen buttons hidden, uses the application
        // context and receives this player as control listener.
        EnumSet<VideoControlView.Feature> actions = EnumSet.noneOf(VideoControlView.Feature.class);
        actions.add(VideoControlView.Feature.HIDE_CLOSE_BUTTON);
        actions.add(VideoControlView.Feature.HIDE_FULLSCREEN_BUTTON);
        videoController = new ComplianceInfo(context.getApplicationContext(),
                new LayoutVideoPlayLayoutForLive(context),
                true, actions, adInfo, this, videoConfig);
        videoController.setControlListener((VideoControlListener) this);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        soundEnabled2 = enabled;
    }

    @Override
    public void onShareClick(VideoControlView view, View v) {
        // handleShareClick is empty in this class, so this does nothing unless overridden.
        handleShareClick(view, v, false);
    }

    @Override
    public void pauseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * @param visibility 视图的可见性。
     */
    protected void notifyAdAudio(int visibility) {

        // Only reportable ads whose context is a VideoVisibilityListener are told; 0 means
        // visible, any other value means hidden.
        if (contextRef == null) {
            return;
        }
        if (!ClickReporter.isReportable(adInfo)) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        context = contextRef.get();
        if (context != null && context instanceof VideoVisibilityListener) {
            ((VideoVisibilityListener) context).onVisibilityChanged(visibility == 0);
        }
    }

    /**
     * 根据当前网络类型更新播放状态。
     */
    private boolean applyNetworkPolicy(int sceneCode) {
        final int currentNetworkType = NetworkUtils.getNetworkType(SdkContext.getContext());

        // Any network type other than 4 or 0 pauses playback, clears pausedByUser and returns the
        // controller's network tip result. Type 4 clears prepared and hides the error view. Type 0
        // changes nothing. Missing controller or ad gives true.
        if (currentNetworkType != 4 && currentNetworkType != 0) {
            pauseAndSave();
            prepared = true;
            pausedByUser = false;

            if (videoController != null && adInfo != null) {
                return videoController.showNetworkTip(sceneCode,
                        adInfo.getCoverUrl(), true);
            }
        } else if (currentNetworkType == 4) {
            prepared = false;
            if (videoController != null) {
                videoController.hideErrorView();
            }
        }
        return true;
    }

    private void fitVideoSize(int videoWidth, int videoHeight) {
        try {
            if (contextRef == null || contextRef.get() == null || getRenderView() == null ||
                    mediaPlayer == null || adInfo == null) {
                return;
            }

            final int[] arr = DisplayUtils.getScreenSize(SdkContext.getContext());
            boolean isPortrait = adInfo.getOrientation() == 1;

            float videoWidthFloat = videoWidth;
            float videoHeightFloat = videoHeight;
            float textureWidth = arr[0];
            float textureHeight = arr[1];

            // Portrait video in a portrait ad keeps screen width and scales height: width 1080
            // with 720x1280 gives height 1920. Landscape video in a landscape ad keeps screen
            // height and scales width. A shape mismatch goes to fitVideoToScreen.
            if (isPortrait) {
                // 竖屏视频，按照宽度缩放，保持宽高比例
                if (videoWidthFloat <= videoHeightFloat) {
                    textureHeight = videoHeightFloat * textureWidth / videoWidthFloat;
                } else {
                    fitVideoToScreen(textureWidth, textureHeight, videoWidthFloat, videoHeightFloat,
                            true);
                    return;
                }
            } else {
                if (videoWidthFloat < videoHeightFloat) {
                    fitVideoToScreen(textureWidth, textureHeight, videoWidthFloat, videoHeightFloat,
                            false);
                    return;
                } else {
                    // 横屏视频，按照高度缩放，保持宽高比例
                    textureWidth = videoWidthFloat * textureHeight / videoHeightFloat;
                }
            }

            int width = (int) textureWidth;
            int height = (int) textureHeight;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Only the TextureView is resized here; the container keeps its size.
            if (getRenderView() != null && container != null && getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(params);
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{16171, 72, 67, 74, 69, 76, 78, 125, 66, 79, 78, 68, 120, 66, 81, 78}), decrypt_string.decrypt(new int[]{41628, 255, 244, 253, 242, 251, 249, 202, 245, 248, 249, 243, 207, 245, 230, 249, 222, 229, 203, 245, 248, 232
                    , 244, 188, 249, 238, 238, 243, 238}), e);
        }
    }

    /**
     * 加载并播放视频
     *
     * @return 开始播放返回 true，否则返回 false。
     */
    @Override
    public boolean playVideo(final PlayParams playParams) {
        if (playParams == null) {
            return false;
        }

        // An already prepared player just starts; the new play model is not applied.
        if (mediaPlayer != null && mediaPlayer.isPrepared()) {
            mediaPlayer.start();
            return true;
        }

        this.eventSender = playParams;

        String urlLog = decrypt_string.decrypt(new int[]{21386, 252, 227, 238, 239, 229, 170, 230, 229, 233, 235, 230, 170, 255, 248, 230, 170}) + playParams.getUrl();
        String logTag = decrypt_string.decrypt(new int[]{62505, 107, 72, 90, 76, 127, 64, 77, 76, 70, 106, 70, 71, 93, 91, 70, 69, 69, 76, 91});
        Logger2.debug(logTag, urlLog);

        if (TextUtils.isEmpty(playParams.getUrl())) {
            Logger2.warn(logTag, decrypt_string.decrypt(new int[]{13481, 231, 198, 137, 223, 192, 205, 204, 198, 137, 192, 199, 207, 198}));
            return false;
        }

        // The subclass view is prepared unless enabled and canAutoPlay both hold.
        if (!isEnabled() || !canAutoPlay()) {
            prepareView();
        }

        cacheEnabled =
                !playParams.getUrl().startsWith(decrypt_string.decrypt(new int[]{30231, 127, 99, 99, 103})) && !ClickReporter.isReportable(adInfo);
        muted = playParams.isMuted();
        // A positive timestamp resumes from there; maxPosition keeps the farthest point reached.
        if (playParams.getTimestamp() > 0) {
            currentPosition = playParams.getTimestamp();
            maxPosition = Math.max(maxPosition, currentPosition);
        }

        if (videoController != null) {
            videoController.resetState();
            notifyAdAudio(View.GONE);
            videoController.resetCover();
            videoController.setVideoSize(playParams.getLevel(), playParams.getSlotCount());
            videoController.attachTo(container);
        }

        try {
            // A player is created only once; later calls reuse it with its callback.
            if (mediaPlayer == null) {

                // A Lottie video needs the render view; without it the error goes through
                // playerCallback with a null player (code 60008, detail 10005) and false is
                // returned.
                if (VideoConfigUtil.isLottieVideo(adInfo)) {
                    RenderView renderView = getRenderView();
                    if (renderView == null) {
                        if (playerCallback != null) {
                            playerCallback.onError(null,
                                    new VideoError(60008,
                                            10005,
                                            decrypt_string.decrypt(new int[]{32119, 77676, 74637, 27, 24, 3, 3, 30, 18, 72154, 71753, 76575, 71809,
                                                    98939, 30, 37, 18, 25, 19, 18, 5, 33, 30, 18, 0, 78669, 25, 2, 27,
                                                    27, 91, 87, 26, 18, 19, 30, 22, 59, 22, 14, 24, 2, 3, 87, 30, 4, 87,
                                                    25, 2, 27, 27, 77, 87}) + (videoController == null)));
                        }
                        Logger2.warn(logTag, decrypt_string.decrypt(new int[]{22828, 119, 90, 69, 72, 73, 67, 113, 12, 69, 66, 90, 67, 71,
                                73, 12, 98, 77, 88, 69, 90, 73, 122, 69, 72, 73, 67, 111, 67, 66, 88, 94, 67, 64, 64, 73, 94, 15,
                                92, 64, 77, 85, 122, 69, 72, 73, 67, 12, 73, 94, 94, 67, 94, 22, 12, 69, 126, 73, 66, 72, 73, 94,
                                122, 69, 73, 91, 71446, 66, 89, 64, 64}));
                        return false;
                    }
                    VideoConfig videoConfig = VideoConfigUtil.buildVideoConfig(adInfo);
                    mediaPlayer = new LottieVideoPlayer(renderView, videoConfig);
                } else {
                    final int loaderType = AppUtils.getPlayerType(adInfo);
                    // Reportable ads get a live player with looping from isLooping and the ad's
                    // buffer duration; the rest get a DefaultMediaPlayer keyed by the ad's player
                    // type.
                    if (ClickReporter.isReportable(adInfo)) {
                        mediaPlayer = new LiveVideoPlayer(SdkContext.getContext(),
                                isLooping(), (long) VideoInfoHelper.getBufferDuration(adInfo), SdkContext.getSettings().getPlayerConfig());
                    } else if (SdkConstants.isSystemPlayerEnabled() && playParams.getPlayerType() == 1) {
                        mediaPlayer = new DefaultMediaPlayer(String.valueOf(loaderType));
                    } else {
                        mediaPlayer = new DefaultMediaPlayer(String.valueOf(loaderType));
                    }
                }

                mediaPlayer.setCallback(playerCallback);
                if (listener != null) {
                    listener.onPlayerCreated(mediaPlayer);
                }
            }
            // Runs on every call that gets this far, not only after a player is created.
            seekTo();

            loadDuration = 0;
            // Any exception from creation, seekTo or loadVideo returns false after a warning.
            loadVideo(playParams);
            return true;
        } catch (Throwable e) {
            Logger2.warn(logTag, decrypt_string.decrypt(new int[]{49006, 13, 28, 11, 15, 26, 11, 78, 24, 7, 10, 11, 1, 78, 11, 28, 28, 1, 28, 84}) + e.getMessage());
            return false;
        }
    }

    /**
     * 根据屏幕大小和视频长宽比调整视频宽高。
     */
    private void updateVideoSize(int videoWidth, int videoHeight) {

        final String logTag = decrypt_string.decrypt(new int[]{2712, 251, 240, 249, 246, 255, 253, 206, 241, 252, 253, 247, 203, 241, 226, 253});

        try {
            if (contextRef == null || contextRef.get() == null || getRenderView() == null ||
                    mediaPlayer == null) {
                return;
            }
            if (adInfo == null) {
                return;
            }

            boolean isPortrait = adInfo.getOrientation() == 1;
            final int[] arr = DisplayUtils.getScreenSize(SdkContext.getContext());
            // isPortrait goes in as the width-fill flag, so a portrait ad fills the screen width
            // only for a video at least as wide as tall; a 720x1280 video leaves the layout
            // unchanged.
            fitVideoToScreen(arr[0], arr[1], videoWidth, videoHeight, isPortrait);

            String videoTextureLayout = decrypt_string.decrypt(new int[]{22470, 165, 174, 167, 168, 161, 163, 149, 175, 188, 163, 251, 163, 168, 162});
            Logger2.debug(logTag, videoTextureLayout);
        } catch (Throwable e) {
            Logger2.info(logTag, decrypt_string.decrypt(new int[]{37035, 200, 195, 202, 197, 204, 206, 248, 194, 209, 206, 139, 206, 217, 217, 196, 217}), e);
        }
    }

    @Override
    public void pauseAndSave() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // Tracking stops only after a pause or loop restart, and only once a first frame was seen
        // or the ad loops.
        if (prepared2 && !hasPaused() && !isLoadingMore()) {
            return;
        }
        if (initialized || AdLandingUtils.isLoopAd(adInfo)) {
            stopTracking();
        }
    }

    private boolean canShowState(int state) {
        // Needs a non-null controller.
        return videoController.checkState(state);
    }

    @Override
    public void onStartSeek(VideoControlView view, int progress) {
        if (videoController != null) {
            videoController.showControlBar();
        }
    }

    /**
     * 调整屏幕方向，横屏时取消全屏标记，其他方向设置全屏标记。
     */
    public void setScreenOrientation(int requestedOrientation) {
        if (!isInitialized()) {
            return;
        }

        // Landscape and reverse landscape clear the fullscreen window flag; every other
        // orientation sets it.
        final boolean landscape = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        final Context context = contextRef.get();

        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // A failure to set the orientation is ignored and the flags are still applied.
        try {
            activity.setRequestedOrientation(requestedOrientation);
        } catch (Throwable ignored) {
        }
        if (!landscape) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Needs a non-null controller. The bar shows 100 while paused or loading more, else the real
     * percent.
     */
    private void updateProgress(long current, long duration) {
        this.currentPosition = current;
        this.duration = duration;
        videoController.updateTime(current, duration);
        int percent = VideoUtils.getPercent(current, duration);
        if (hasPaused() || isLoadingMore()) {
            videoController.setProgress(100);
        } else {
            videoController.setProgress(percent);
        }
        // The end check and total progress run before listeners are told.
        checkPlayEnd(current, duration);
        // Listener exceptions are logged here and do not reach the player callback.
        try {
            if (progressListener2 != null) {
                progressListener2.onProgressUpdate(current, duration);
            }
            if (listener2 != null) {
                listener2.onProgressUpdate(current, duration);
            }
        } catch (Throwable throwable) {
            Logger2.error(decrypt_string.decrypt(new int[]{63471, 173, 142, 156, 138, 185, 134, 139, 138, 128, 172, 128, 129, 155, 157, 128, 131, 131, 138, 157}), decrypt_string.decrypt(new int[]{28516, 11, 10, 52, 22, 11, 3, 22, 1, 23, 23, 49, 20, 0, 5, 16, 1, 68, 1, 22, 22, 11, 22, 94, 68}), throwable);
        }
    }

    /**
     * 播放接近结束位置时切换到结束态，并计算总进度。
     */
    private void checkPlayEnd(long current, long duration) {

        if (isEnabled()) {
            int state = adInfo.getAdType();
            if (canShowState(state)) {
                long position = getEndPosition();
                // Switches when enabled, the controller accepts the ad type as state, the player
                // is in play state, seekPending is set, current is within 200 ms of the end
                // position or past it, and more than 200 ms from the duration. Example: end 5000,
                // duration 15000, current 4850 switches.
                if (isInPlayState() && current >= position - 200 && seekPending.get() &&
                        Math.abs(current - duration) > 200) {
                    String progress = decrypt_string.decrypt(new int[]{32285, 110, 105, 124, 111, 105, 61}) + current;
                    Logger2.debug(decrypt_string.decrypt(new int[]{15438, 38, 34, 58}), progress);
                    // Cleared before posting, so later progress updates do not post a second
                    // switch.
                    seekPending.set(false);
                    final int adType = state;

                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    startPlay(true);
                                    // Ad type 8 also marks the play model completed after the
                                    // end-state start.
                                    if (adType == 8) {
                                        getPlayModel().markCompleted();
                                    }
                                }
                            });
                }
            }
        }
        calcProgress(current);
    }

    @Override
    public void onBackClick(VideoControlView view, View v) {
        // While interrupted (set by toggleFullscreen), back leaves fullscreen and returns to
        // portrait; otherwise it reports click type 1 and closes.
        if (interrupted) {
            setInterrupted(false);
            if (videoController != null) {
                videoController.exitFullscreen(container);
            }
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            reportPlayAction(1);
            close(true, 3);
        }
    }

    @Override
    public void onCloseClick(VideoControlView view, View v) {
        // Releases the controller before close releases everything else.
        if (videoController != null) {
            videoController.release();
        }
        reportPlayAction(1);
        close(true, 3);
    }


    @Override
    public void onFullscreenClick(VideoControlView view, View v) {
        toggleFullscreen(view, v, false, false);
    }

    /**
     * 切换全屏状态。
     */
    public void toggleFullscreen(VideoControlView view, View v, boolean autoControl, boolean shouldLoadMedia) {
        if (!isInitialized()) {
            return;
        }

        // The flag flips before the Activity check, so with any other context it flips without any
        // screen change.
        setInterrupted(!interrupted);

        if (!(contextRef.get() instanceof Activity)) {
            Logger2.debug(decrypt_string.decrypt(new int[]{37133, 79, 108, 126, 104, 91, 100, 105, 104, 98, 78, 98, 99, 121, 127, 98, 97, 97, 104, 127}), decrypt_string.decrypt(new int[]{10127, 236, 224, 225, 251, 234, 247, 251, 175, 230, 252, 175, 225, 224, 251, 175, 238, 236, 251, 230, 249, 230, 251, 246, 163, 175, 225, 224, 251, 175, 252, 250, 255, 255, 224, 253, 251, 175, 251, 231, 230, 252, 175, 233, 250, 225, 236, 251, 230, 224, 225, 161}));
            return;
        }

        if (interrupted) {
            //切换到横屏
            setScreenOrientation(autoControl ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (videoController != null) {
                videoController.enterFullscreen(container);
                videoController.setFullscreen(false);
            }
        } else {
            //切换到竖屏
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (videoController != null) {
                videoController.exitFullscreen(container);
                videoController.setFullscreen(false);
            }
        }
        // The fullscreen listener gets the new flag only if it has not been collected.
        FullscreenListener playStateInner = playStateRef != null ? playStateRef.get() : null;
        if (playStateInner != null) {
            playStateInner.onFullscreenChanged(interrupted);
        }
    }

    @Override
    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void setFullscreenListener(FullscreenListener playState) {
        // Wrapped in a WeakReference, so this player does not keep the listener alive.
        this.playStateRef = new WeakReference<>(playState);
    }

    @Override
    public void setPlayModel(PlayParams playParams) {
        this.eventSender = playParams;
    }

    @Override
    public void setProgressListener(com.bykv.vk.openvk.component.video.api.controller.listener.ProgressListener progressListener) {
        this.progressListener2 = progressListener;
    }

    /**
     * 从指定进度开始播放。
     *
     * @param time 要定位的进度，单位为毫秒。
     */
    @Override
    public void playFrom(long time) {
        // The position is never below the play model's start time; onReplayClick passes -1 to
        // start from there.
        currentPosition = Math.max(time, getPlayModel().getStartTime());
        maxPosition = Math.max(maxPosition, getPlayedPosition());
        if (videoController != null) {
            videoController.resetState();
        }
        if (mediaPlayer != null) {
            // The player is prepared at the position and then seeked to it.
            mediaPlayer.prepare(false, currentPosition, muted);
            mediaPlayer.seekTo(currentPosition);
        }
    }

    @Override
    public void close(boolean autoPlay, int errorCode) {
        // Both arguments are ignored; closing is release.
        release();
    }

    /**
     * 按容器尺寸等比缩放视频
     */
    private void fitVideoToContainer(int videoWidth, int videoHeight) {
        try {
            if (getRenderView() == null
                    || mediaPlayer == null || container == null) {
                return;
            }

            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();

            // The smaller of the two ratios decides which side fills, so the whole video fits.
            // Container 1080x600 with 1280x720 gives ratios 1.185 and 1.2, so height 600 and width
            // 1280 * 600 / 720 = 1066.
            float widthRatio = 1.0f * videoWidth / (1.0f * containerWidth);
            float heightRatio = 1.0f * videoHeight / (1.0f * containerHeight);

            float textureWidth, textureHeight;
            if (widthRatio <= heightRatio) {
                textureHeight = containerHeight;
                textureWidth = videoWidth * (containerHeight / (1.0f * videoHeight));
            } else {
                textureWidth = containerWidth;
                textureHeight = videoHeight * (containerWidth / (1.0f * videoWidth));
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) textureWidth, (int) textureHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            if (getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(params);
            }
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{21025, 66, 73, 64, 79, 70, 68, 119, 72, 69, 68, 78, 114, 72, 91, 68})
                    , decrypt_string.decrypt(new int[]{25015, 212, 223, 214, 217, 208, 210, 225, 222, 211, 210, 216, 228, 222, 205, 210,
                            228, 194, 199, 199, 216, 197, 195, 254, 217, 195, 210, 197, 214, 212, 195, 222, 216, 217, 151, 210, 197, 197,
                            216, 197}), e);
        }
    }

    /**
     * 按屏幕尺寸保持视频宽高比显示
     */
    private void fitVideoToScreen(float contentWidth, float contentHeight, float videoWidth
            , float videoHeight, boolean isVideoWidthGreaterThanHeight) {

        final String logTag = decrypt_string.decrypt(new int[]{37872, 147, 152, 145, 158, 151, 149, 166, 153, 148, 149, 159, 163, 153, 138, 149});

        try {

            Logger2.debug(logTag, decrypt_string.decrypt(new int[]{50590, 237, 253, 236, 251, 251, 240, 201, 247, 250, 234, 246, 163}) + contentWidth
                    + decrypt_string.decrypt(new int[]{12675, 175, 240, 224, 241, 230, 230, 237, 203, 230, 234, 228, 235, 247, 190}) + contentHeight);
            Logger2.debug(logTag, decrypt_string.decrypt(new int[]{25640, 94, 65, 76, 77, 71, 96, 77, 65, 79, 64, 92, 21}) + videoHeight
                    + decrypt_string.decrypt(new int[]{37871, 195, 153, 134, 139, 138, 128, 184, 134, 139, 155, 135, 210}) + videoWidth);

            // Unusable sizes fall back to the ad's configured video width and height; if those are
            // unusable too, nothing changes.
            if (videoWidth <= 0 || videoHeight <= 0) {
                // 尺寸无效时使用广告配置中的视频宽高
                videoWidth = VideoInfoHelper.getVideoWidth(adInfo);
                videoHeight = VideoInfoHelper.getVideoHeight(adInfo);
            }

            if (videoHeight <= 0 || videoWidth <= 0) {
                return;
            }

            RelativeLayout.LayoutParams params = null;

            // Width fill needs a video at least as wide as tall: content 1080 wide with 1280x720
            // gives 1080x607. Height fill needs it at least as tall as wide: content 2400 high
            // with 720x1280 gives 1350x2400. A mismatch returns without setting fitApplied.
            if (isVideoWidthGreaterThanHeight) {
                if (videoWidth < videoHeight) {
                    return;
                }

                Logger2.debug(logTag, decrypt_string.decrypt(new int[]{10776, 86222, 95831, 81977, 95511, 91155, 84241, 107486, 111241, 94629,
                        95422, 106937, 86415, 85798, 95039, 96789, 85864, 96804}));

                // 宽度铺满，高度按比例
                params = new RelativeLayout.LayoutParams((int) contentWidth, (int)
                        (videoHeight * contentWidth / videoWidth));

            } else {

                if (videoWidth > videoHeight) {
                    return;
                }

                Logger2.debug(logTag, decrypt_string.decrypt(new int[]{4793, 96403, 85750, 96408, 85430, 89266, 94640, 105343, 100904, 100449,
                        85023, 104728, 92462, 96135, 84894, 82612, 96201, 82565}));

                // 高度铺满，宽度按比例
                params = new RelativeLayout.LayoutParams((int) (videoWidth * contentHeight / videoHeight)
                        , (int) contentHeight);
            }
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            // fitApplied is set even when the render view is not a TextureView and nothing was
            // resized.
            if (getRenderView() != null && getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(params);
            }

            fitApplied = true;
        } catch (Throwable e) {
            Logger2.info(logTag, decrypt_string.decrypt(new int[]{5834, 169, 162, 171, 164, 173, 175, 153, 163, 176, 175, 234, 175, 184, 184, 165, 184}), e);
        }
    }

    @Override
    public void onPlayPauseClick(VideoControlView view, View v) {
        if (mediaPlayer == null || !isInitialized()) {
            return;
        }

        // A playing player pauses; an unprepared one is attached and prepared from
        // currentPosition; a prepared but stopped one resumes. The button state follows each case.
        if (mediaPlayer.isPlaying()) {
            pauseAndSave();
            videoController.setPlayButtonState(true, false);
            videoController.showControlBar();
        } else if (!mediaPlayer.isPrepared()) {
            if (videoController != null) {
                videoController.attachTo(container);
            }
            playFrom(currentPosition);
            if (videoController != null) {
                videoController.setPlayButtonState(false, false);
            }
        } else {
            resume();
            if (videoController != null) {
                videoController.setPlayButtonState(false, false);
            }
        }
    }

    @Override
    public void onStopSeek(VideoControlView view, int percent) {
        if (mediaPlayer == null) {
            return;
        }
        // Whether the view is reset is decided by the controller's checkState on the percent
        // value.
        seekTo(seekPosition, canShowState(percent));
    }

    @Override
    public void onSeekChanged(VideoControlView view, int percent, boolean fromUser) {
        if (!isInitialized()) {
            return;
        }

        // Percent of duration in milliseconds: 40 with duration 15000 gives 6000; with no duration
        // the target is 0.
        long newPosition = (long) (percent * duration * 1.0f / 100.0f);
        if (duration > 0) {
            seekPosition = (int) newPosition;
        } else {
            seekPosition = 0;
        }

        if (videoController != null) {
            videoController.setSeekPosition(seekPosition);
        }
    }

    @Override
    public void onWindowVisibilityChanged(VideoControlView view, View v, boolean blockIncompatibleNetwork, boolean switchToLandscape) {
        // A pending pause is applied first; the button update is skipped while loading or when a
        // pause was pending.
        if (pausePending) {
            pauseAndSave();
        }

        if (blockIncompatibleNetwork && !pausePending && !isLoading()) {
            videoController.setPlayButtonState(!isPlayable(), false);
            videoController.updateButtons(switchToLandscape, true, false);
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            videoController.showControlBar();
            videoController.resetControls();
        } else {
            videoController.showControlBar();
        }
    }

    @Override
    public void onReplayClick() {
        if (videoController != null) {
            videoController.resetControls();
            videoController.resetState();
        }
        if (videoController != null) {
            videoController.hideReplayView();
        }
        // -1 is raised to the play model's start time by playFrom, so replay begins there.
        playFrom(-1L);
    }

    private void seekTo(long position, boolean updateView) {
        if (mediaPlayer == null) {
            return;
        }
        // The view is reset before the seek so controls and progress start hidden.
        if (updateView) {
            resetPlayer();
        }
        mediaPlayer.seekTo(position);
    }

    /**
     * 控制条事件处理
     */
    @Override
    public void onControlEvent(ControlBar.Event event, String phase) {
        switch (event) {
            case PAUSE:
                pauseAndSave();
                break;
            case CLOSE:
                close(true, 3);
                break;
            // After resuming, pausedByUser stops later network changes from pausing the video
            // again.
            case RESUME:
                resume();
                prepared = false;
                pausedByUser = true;
                break;
            default:
                break;
        }
    }

    /**
     * 当网络类型变化时，更改视频的继续播放策略。
     */
    private void onOrientationChanged(Context context, int connected) {
        if (!isInitialized()) {
            return;
        }

        // An unchanged network type does nothing.
        if (screenType == connected) {
            return;
        }

        // 用户主动暂停后不再自动处理
        if (!pausedByUser) {
            HandlerHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    applyNetworkPolicy(2);
                }
            });
        }

        screenType = connected;
    }

    /**
     * 视频播放操作上报
     */
    @Override
    public void reportPlayAction(int clickType) {
        // Only reportable ads report; the time is now minus lastPlayTime.
        if (!ClickReporter.isReportable(adInfo)) {
            return;
        }

        int videoType = this.getVideoType();
        long timeConsume = System.currentTimeMillis() - lastPlayTime;

        JSONObject reportExtra = new JSONObject();
        try {
            reportExtra.putOpt(decrypt_string.decrypt(new int[]{27589, 166, 169, 170, 182, 160, 154, 183, 160, 164, 182, 170, 171}), clickType);
            reportExtra.putOpt(decrypt_string.decrypt(new int[]{61755, 89, 78, 93, 93, 94, 73, 100, 88, 84, 78, 85, 79}), getBufferPercent());
            reportExtra.putOpt(decrypt_string.decrypt(new int[]{5087, 189, 170, 185, 185, 186, 173, 128, 171, 182, 178, 186}), getPlayDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videoType == 1) {
            String label = decrypt_string.decrypt(new int[]{7876, 182, 161, 179, 165, 182, 160, 161, 160, 155, 178, 173, 160, 161, 171});
            EventReporter.sendLongJsonObjEvent(adInfo, label, timeConsume, reportExtra);
        } else if (videoType == 2) {
            EventReporter.sendLongJsonObjEvent(adInfo, decrypt_string.decrypt(new int[]{44319, 121, 106, 115, 115, 108, 124, 109, 122, 122, 113, 64, 118,
                    113, 107, 122, 109, 108, 107, 118, 107, 118, 126, 115, 64, 126, 123}), timeConsume, reportExtra);
        }

        // A live ad sends the tag through LiveConfig, any other through ClickReporter, with the
        // same time.
        if (ClickReporter.isReportable(adInfo)) {
            boolean isLiveVideo = LiveConfig.getInstance().isLiveAd(adInfo);
            String tag = decrypt_string.decrypt(new int[]{19213, 121, 98, 111, 126, 105, 102, 82, 97, 100, 123, 104, 126, 105, 102, 82
                    , 97, 100, 123, 104, 82, 122, 100, 99, 105, 98, 122, 82, 105, 120, 127, 108, 121, 100, 98, 99, 82, 123, 63});
            if (isLiveVideo) {
                LiveConfig.getInstance().sendEvent(tag, adInfo, timeConsume);
            } else {
                ClickReporter.sendClickEvent(tag, adInfo, timeConsume);
            }
        }
    }

    /**
     * 视频播放错误上报
     */
    private void reportPlayError(int errorCode, String errorMsg) {
        // Only reportable ads of video type 1 or 2 report, each with its own label.
        if (!ClickReporter.isReportable(adInfo)) {
            return;
        }

        int videoType = this.getVideoType();
        if (videoType == 1) {
            EventReporter.reportError(adInfo, decrypt_string.decrypt(new int[]{14304, 146, 133, 151, 129, 146, 132, 133, 132, 191, 150, 137, 132, 133, 143}), errorCode, errorMsg);
        } else if (videoType == 2) {
            EventReporter.reportError(adInfo, decrypt_string.decrypt(new int[]{26923, 77, 94, 71, 71, 88, 72, 89, 78, 78, 69, 116, 66, 69, 95, 78, 89, 88, 95, 66, 95, 66, 74, 71, 116, 74, 79}), errorCode, errorMsg);
        }
    }

    public void setPlayStateListener(PlayStateListener state) {
        this.listener2 = state;
    }

    /**
     * @return 返回当前视频类型。
     */
    protected abstract int getVideoType();

    /**
     * Gates startPlay, setScreenOrientation, toggleFullscreen, seek changes, play/pause clicks and
     * network handling.
     */
    protected abstract boolean isInitialized();

    /**
     * Called from startPlayback, onPlayComplete when disabled and playVideo when it cannot auto
     * play.
     */
    protected abstract void prepareView();

    /**
     * Called by startPlayback for the end state and when disabled.
     */
    protected abstract void handleCompletion();

    /**
     * Started by resume and tryResume after a first frame or for loop ads.
     */
    protected abstract void startTracking();

    /**
     * Stopped by pauseAndSave under the same guard that resume uses to start it.
     */
    protected abstract void stopTracking();

    /**
     * Called by resume when the prepared player can go on at once.
     */
    protected abstract void resumePlayback();

    protected abstract void readyRunnable(Runnable task);

    /**
     * Set to false by onPlayComplete right before the player restarts.
     */
    protected abstract void setPlaying(boolean playing);

    /**
     * One play's length, used by calcProgress per counted play and by canAutoPlay for the 400 ms
     * end margin.
     */
    protected abstract long getVideoDuration();

    /**
     * Subtracted in calcProgress and used as the switch point in checkPlayEnd.
     */
    protected abstract long getEndPosition();

    /**
     * playFrom raises maxPosition to this value.
     */
    protected abstract long getPlayedPosition();

    /**
     * Put into the play action report.
     */
    protected abstract long getPlayDuration();

    /** Moves a newly created media player to where the video is to start. */
    protected abstract void seekTo();

    /**
     * Ignored; state changes go through PlayStateListener and ProgressListener instead.
     */
    @Override
    public void setVideoStateListener(VideoStateListener stateListener) {
    }

    public void handleShareClick(VideoControlView view, View v, boolean flag) {
    }

    @Override
    public void onAdClick(VideoControlView view, View v) {
    }

    /**
     * Passed to the live player when playVideo creates one.
     */
    @Override
    public boolean isLooping() {
        return true;
    }

    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public boolean isLivePlayer() {
        return false;
    }

    /**
     * Calls come from this class: onFirstFrame on the player's callback thread, onBufferingTimeout
     * from the timeout task, onPlayError from the posted error handling, onPlayStart from
     * startPlay and onProgressUpdate from updateProgress.
     */
    public interface PlayStateListener {
        /**
         * 视频开始播放时回调。
         */
        void onPlayStart();

        /**
         * 首帧渲染时回调。
         */
        void onFirstFrame();

        /**
         * 缓冲超时回调。
         */
        void onBufferingTimeout();

        /**
         * 视频播放出错时回调。
         */
        void onPlayError(int errorCode, String desc);

        /**
         * Called after each applied progress update; exceptions thrown here are logged and not
         * passed on.
         */
        void onProgressUpdate(long current, long duration);
    }
}
