/*
 * Wraps one video player for a reward video activity: it creates the player once in initPlayer or
 * takes one through bindPlayer, starts playback from supplied or freshly built PlayParams, pauses
 * and resumes it across activity lifecycle calls, and reports progress and state through
 * VideoReporter. Position and countdown figures come from the player when present and otherwise
 * from saved fields: position holds a paused snapshot, startOffset the elapsed time given to
 * updateCountdown, and maxPlayed the last buffering estimate. Nearly every method null-checks the
 * player and returns 0, false or nothing without one, and release clears it. The ad data must be
 * set through setAdModel or bindPlayer before initPlayer or startCachedPlay, as both read it.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.control;

import android.util.Log;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.AlternateRewardController;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.event2.VideoReportParams;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.bytedance.sdk.openadsdk.counter.VideoReporter;
import com.common.decrypt_string;

import java.io.File;
import java.util.Map;

public class RewardVideoController {
  private final int threshold;

  /**
   * Set true by startCachedPlay when a non-empty cache file exists; nothing here resets it to
   * false.
   */
  boolean hasCachedFile;
  /**
   * Records which player type initPlayer built.
   */
  boolean videoMode;
  /**
   * Set by savePositionAndPause after releasing the player and cleared through setPaused;
   * resumePlayback reads it when no media player is left.
   */
  protected boolean paused;

  /**
   * Params supplied through bindPlayer; when non-null, startCachedPlay plays them unchanged and
   * ignores its own arguments.
   */
  private PlayParams localVideo;
  
  private PlayableWebView adSlotInfo;

  com.bykv.vk.openvk.component.video.api.player.VideoPlayer player;
  private String mediaPath;
  /**
   * Remaining whole seconds, first set from the duration in initPlayer and recomputed by
   * updateCountdown.
   */
  protected int countdown;
  private TTBaseVideoActivity activity;
  private FrameLayout container;
  /**
   * True after notifyVideoStart and false after notifyVideoEnd; onVideoResume does nothing while
   * it is true.
   */
  protected boolean skipped;
  /**
   * Snapshot taken by savePositionAndPause and returned by getPlayPosition once the player is
   * gone.
   */
  long position;
  /**
   * Set only by markFinished and never cleared, after which pausePlayer and seekTo do nothing.
   */
  protected boolean stopped;
  /**
   * Last position estimate stored by getCurrentPosition while buffering.
   */
  private long maxPlayed;
  private boolean initialized;
  /**
   * Elapsed milliseconds passed to updateCountdown, used as the floor for getCurrentPosition.
   */
  protected long startOffset;
  private AdData adModel;

  public RewardVideoController(TTBaseVideoActivity mActivity) {
    this.threshold = 210;
    this.hasCachedFile = false;
    this.paused = false;
    this.skipped = false;
    this.stopped = false;
    this.initialized = false;
    this.activity = mActivity;
  }

  /**
   * Always records the position first; if the media is playing and not paused it stops there,
   * otherwise it pauses, releases and marks paused while keeping the player reference for
   * resumePlayback to retry.
   */
  private void savePositionAndPause() {
    if (player == null || player.getMediaPlayer() == null) {
      return;
    }
    position = player.getCurrentPosition();

    if (!player.getMediaPlayer().isPaused() && player.getMediaPlayer().isPlaying()) {
      return;
    }
    player.pauseMedia();
    player.release();
    paused = true;
  }

  public int getVideoProgress() {

    return player != null ? player.getProgressPercent() : 0;
  }

  /**
   * Clearing the field makes every later null-checked call behave as if no player exists; repeated
   * calls are harmless.
   */
  public void release() {
    if (player == null) return;

    player.release();

    player = null;
  }

  public boolean isPaused() {
    return paused;
  }

  /**
   * Casts the current player, so any player set here must be a BaseVideoPlayer; a null player
   * passes through as null.
   */
  public com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer getVideoController() {
    return (com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer) getPlayer();
  }

  /**
   * Total is played plus buffered duration, and the play duration is added only when the player is
   * a BaseVideoPlayer that can calculate it.
   */
  public void reportProgress() {
    VideoReportParams.Builder builder = new VideoReportParams.Builder();

    long total = getTotalPosition();
    long current = getPlayPosition();
    if (getVideoController() != null) {
      long processingTime =
          getVideoController().calculatePlayTime(current, total);
      builder.setPlayDuration(processingTime);
    }

    builder.setTotalDuration(total);

    builder.setBufferedDuration(getBufferedPosition());
    builder.setReportType(3);
    builder.setPlayerState(getPlayerState());

    VideoReporter.reportPlayProgress(getCurrentPlayerModel(), builder, activity.getExtraInfo());
  }

  public boolean isPlayerReady() {
    return player != null ? player.isReady() : false;
  }

  /**
   * While loading, estimates progress times 1000 times the play count; e.g. progress 2.5, count 1
   * gives 2500, which exceeds a startOffset of 1000 by 1500, more than 210, so maxPlayed becomes
   * 3500. Otherwise it returns the larger of startOffset and maxPlayed.
   */
  public long getCurrentPosition() {
    if ((isBuffering())) {
      double duration = (VideoInfoHelper.getPlayInfo(adModel)
              .getProgress() * 1E3 * getVideoController().getPlayCount());
      if ((duration - (startOffset) > 210.0D)) {
        maxPlayed = (long) (duration + startOffset);
        return maxPlayed;
      }
    }
    return Math.max(startOffset, maxPlayed);
  }

  /**
   * Returns 0 without primary video info; with dislike style 2 the duration is capped, e.g. 75
   * seconds becomes 60.
   */
  public double getDurationSeconds() {
    if (VideoInfoHelper.getOrCreatePrimary(adModel) == null) {
      return 0.0;
    }
    double duration = VideoInfoHelper.getDuration(adModel);
    if (adModel.getDislikeStyle()
        == 2) {
      if ((duration > 60.0)) {
        return 60.0;
      }
    }
    return duration;
  }

  public com.bykv.vk.openvk.component.video.api.player.VideoPlayer getPlayer() {
    return player;
  }

  public long getPlayPosition() {
    return player != null ? player.getCurrentPosition() : position;
  }

  public boolean isVideoLoaded() {
    return ((player != null) && (player.getMediaPlayer() != null) && (player.getMediaPlayer().isLoaded()));
  }

  /**
   * Retries loading when the media player is loaded or idle, or when it is gone after
   * savePositionAndPause; any other state, or no player, returns false and nothing happens.
   */
  public boolean resumePlayback() {
    if (player != null) {
      if (player.getMediaPlayer() != null) {
        com.bykv.vk.openvk.component.video.api.VideoPlayer info = player.getMediaPlayer();
        if ((info.isLoaded()) || (info.isIdle())) {
          ((com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer) player).retryLoad();
          return true;
        }
      } else if (isPaused()) {
        setPaused(false);
        ((com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer) player).retryLoad();
        return true;
      }
    }
    return false;
  }

  public boolean isVideoReady() {
    return ((player != null) && (player.getMediaPlayer() != null) && (player.getMediaPlayer().isReady()));
  }

  public int getPlayerState() {
    return player != null ? player.getPlayState() : 0;
  }

  /**
   * Non-looping players return getCurrentPosition; looping ones compute the play time from
   * startOffset and the played duration.
   */
  public long getSyncedPosition() {
    long position = getCurrentPosition();
    com.bytedance.sdk.openadsdk.core.video.player.PlayerController player = getVideoController();
    if (player == null || !player.isLoopPlay()) {
      return position;
    }
    return player.calculatePlayTime(startOffset, getStartPosition());
  }

  public void onDestroy() {
    release();
  }

  public boolean isVideoEnded() {
    com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer controller =
        getVideoController();

    if (controller == null) {
      return false;
    } else {
      return  (controller.isPlayFinished()) ;
    }
  }

  /**
   * Does nothing once markFinished has run.
   */
  public void pausePlayer() {
    if (player != null) {
      if (stopped) return;
      player.pauseMedia();
    }
  }

  public void markFinished() {
    stopped = true;
  }

  public boolean isBuffering() {
    return ((player != null) && (player.isLoading()));
  }

  public void stopPlayer() {
    if (player != null) player.stop();
  }

  public void setAdModel(AdData adModel) {
    this.adModel = adModel;
  }

  public long getPlayedPosition() {
    return (player != null) ? player.getPlayedDuration() : 0L;
  }

  public boolean isPlayingVideo() {
    return ((player != null) && (player.isPlayable()));
  }

  public long getPosition() {
    return position;
  }

  /**
   * Clears skipped before notifying; anything the activity throws is caught and logged with its
   * message, so it never reaches the caller.
   */
  public void notifyVideoEnd() {
    try {
      skipped = false;

        activity.onVideoEndNotified();

    } catch (Throwable e) {
      String message = decrypt_string.decrypt(new int[]{27598, 161, 160, 141, 161, 160, 186, 167, 160, 187, 171, 238, 186, 166, 188, 161, 185, 238, 139, 182, 173, 171, 190, 186, 167, 161, 160, 238, 244}) + e.getMessage();


      Logger2.error(decrypt_string.decrypt(new int[]{15333, 177, 177, 167, 132, 150, 128, 179, 140, 129, 128, 138, 164, 134, 145, 140, 147, 140, 145, 156}), message);
    }
  }

  /**
   * Sets skipped before notifying, which blocks onVideoResume; failures are logged the same way as
   * in notifyVideoEnd.
   */
  public void notifyVideoStart() {
    try {
      skipped = true;

        activity.onVideoStartNotified(true);

    } catch (Throwable e) {
      String message = decrypt_string.decrypt(new int[]{51995, 116, 117, 75, 122, 110, 104, 126, 59, 111, 115, 105, 116, 108, 59, 94, 99, 120, 126, 107, 111, 114, 116, 117, 59, 33}) + e.getMessage();


      Logger2.error(decrypt_string.decrypt(new int[]{6064, 228, 228, 242, 209, 195, 213, 230, 217, 212, 213, 223, 241, 211, 196, 217, 198, 217, 196, 201}), message);
    }
  }

  public long getStartPosition() {
    return player != null ? player.getPlayedDuration() : 0L;
  }

  /**
   * Turns on autoplay only once the media player reports prepared.
   */
  public void resumeIfNeeded() {
    if (player == null) {
      return;
    }
    if (!isVideoPrepared()) return;
    player.setAutoPlay(true);
  }

  /**
   * Only BaseVideoPlayer instances are paused and saved, and any throwable is dropped without
   * logging.
   */
  public void onActivityPause() {
    try {
      if (player instanceof com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer)
        ((com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer) player).pauseAndSave();
    } catch (Throwable e) {
    }
  }

  public boolean hasPlayer() {
    return player != null;
  }

  public boolean isPlayerEnded() {
    return ((player != null) && (player.isCompleted()));
  }

  public void setSkippedFlag(boolean skipped) {
    this.skipped = skipped;
  }

  public void muteToggle() {
    if ((player == null) || (player.getMediaPlayer() == null)) {
      return;
    }
    player.getMediaPlayer().toggleMute();
  }

  public boolean isSkipped() {
    return this.skipped;
  }

  public boolean isStopped() {
    return this.stopped;

  }

  public long getBufferedPosition() {
    return (this.player != null) ? this.player.getBufferedDuration() :  (long) 0;
  }

  /**
   * This total is the sum of played and buffered time, not the media length; e.g. 4000 played and
   * 2000 buffered gives 6000.
   */
  public long getTotalPosition() {
    return (player != null) ? (player.getPlayedDuration() + player.getBufferedDuration()) : 0L;
  }

  /**
   * True only when a player exists but has no media player behind it.
   */
  public boolean isNoCache() {
    return (player != null) && (player.getMediaPlayer() == null);
  }

  public boolean isPlayerActive() {
    return player != null ? player.isActive() : false;
  }

  public int getCountdown() {
    return this.countdown;
  }

  public boolean isVideoPrepared() {
    return (player != null) && (player.getMediaPlayer() != null) && (player.getMediaPlayer().isPrepared());
  }

  public void pausePlayback() {
    if (player != null) player.pauseAndSave();
  }

  public com.bykv.vk.openvk.component.video.api.player.PlayerModel getCurrentPlayerModel() {
    return (player != null) ? player.getVideoView() : null;
  }

  /**
   * Passes the value to the player's autoplay setting; the skipped field is changed only by
   * setSkippedFlag and the notify methods.
   */
  public void setSkipped(boolean skipped) {
    if (player != null) player.setAutoPlay(skipped);
  }

  /**
   * One-shot; the network flag picks ExtendedRewardVideoPlayer over RewardVideoPlayer, and both
   * receive the current ad data and web info, so setAdModel and setWebInfo must come first. The
   * countdown starts at the truncated duration, e.g. 30.7 gives 30.
   */
  public void initPlayer(FrameLayout videoContainer, String resourcePath, boolean loadFromNetwork) {
    if (initialized) return;

    initialized = true;
    container = videoContainer;
    this.mediaPath = resourcePath;
    this.videoMode = loadFromNetwork;

    if (loadFromNetwork) {
      this.player =
          new com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.ExtendedRewardVideoPlayer(
              activity, videoContainer, adModel, adSlotInfo);
    } else {

      this.player =
          new com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.RewardVideoPlayer(
              activity, videoContainer, adModel, adSlotInfo);
    }

    this.countdown = ((int) getDurationSeconds());
  }

  public void syncPlayerState(boolean isOnline) {
    if (player ==  null) {
      return;
    }

    // Online gives 2 when ready and 4 otherwise, offline gives 0 or 1; e.g. online and not ready
    // reports play state 4 with load state 1.
    int playerState = isOnline ?
            (isVideoReady() ? 2 : 4)
            : (isVideoReady() ? 0 : 1);

    VideoReportParams.Builder builder = new VideoReportParams.Builder();

    builder.setBufferedDuration(getBufferedPosition());
    long total = getTotalPosition();

    builder.setTotalDuration(total);
    long current = getPlayPosition();

    if (getVideoController() != null) {
      long playbackValue =
              getVideoController().calculatePlayTime(current, total);

      builder.setPlayDuration(playbackValue);
    }

    builder.setLoadState(isVideoReady() ? 0 : 1);
    builder.setPlayState(playerState);

    VideoReporter.reportPlayState(player.getVideoView(), builder);
  }

  public boolean isPlayingAudio() {
    return (player != null && player.getMediaPlayer() != null) && (player.getMediaPlayer().isPlaying());
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void setPosition(long position) {
    this.position = position;
  }

  /**
   * Ignored once stopped; a non-zero target seeks and then applies the autoplay choice, while 0
   * restarts instead of seeking.
   */
  public void seekTo(long timePosition, boolean resumePlayback) {
    if (player != null) {
      if (stopped) {
        return;
      }
      if (timePosition != 0) {
        player.seekTo(timePosition);

        player.setAutoPlay(resumePlayback);
      } else {
        player.restart();
      }
    }
  }

  /**
   * Three cases, each clamped at 0. Loading and not playable: progress 5 gives 5000 ms, and with a
   * 30 second duration and startOffset 10000 the countdown is round(30 - 15) = 15. A
   * BaseVideoPlayer outside AlternateRewardController: 30 - 12345/1000 (integer division, 12) =
   * 18. Otherwise duration minus startOffset in whole seconds.
   */
  public void updateCountdown(long elapsed) {
    this.startOffset = elapsed;

    com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer controller = getVideoController();
    if (!(isPlayingVideo())
        && (isBuffering())) {
      double totalDuration = VideoInfoHelper.getPlayInfo(adModel).getProgress() * 1E3d;
      this.countdown =
          ((int) Math.max(0L, Math.round(getDurationSeconds()
              - ((startOffset + totalDuration) / 1000.0D))));
    } else if (controller != null
        && !(activity.getRewardController() instanceof AlternateRewardController)) {
      long playedMillis = controller.getLastProgress();
      this.countdown = (Math.max(0, (int) (getDurationSeconds() - playedMillis / 1000L)));
    } else {
      this.countdown = (Math.max(0, (int) (getDurationSeconds() - startOffset / 1000L)));
    }
  }

  public void setExtraInfo(Map<String, Object> data) {
    if (player != null) this.player.setExtraParams(data);
  }

  public void setPlayerListener(com.bytedance.sdk.openadsdk.core.video.playback.BaseVideoPlayer.PlayStateListener listener) {
    if (player != null) this.player.setPlayStateListener(listener);
  }

  /**
   * Returns false without a player or primary video info. Built params use the container's width
   * and height, or 100 each when no container exists, carry startOffset and shouldContinue, and
   * are marked prepared when AdLandingUtils supports the ad.
   */
  public boolean startCachedPlay(long startOffset, boolean shouldContinue, int bufferSize) {
    String LOG_TAG = decrypt_string.decrypt(new int[]{12907, 63, 63, 41, 10, 24, 14, 61, 2, 15, 14, 4, 42, 8, 31, 2, 29, 2, 31, 18});

    Logger2.debug(LOG_TAG, decrypt_string.decrypt(new int[]{61542, 22, 10, 7, 31, 48, 15, 2, 3, 9, 70, 21, 18, 7, 20, 18}));

    if ((player == null) || (VideoInfoHelper.getOrCreatePrimary(adModel) == null)) {
      Logger2.debug(LOG_TAG, decrypt_string.decrypt(new int[]{33278, 142, 146, 159, 135, 168, 151, 154, 155, 145, 222, 157, 145, 144, 138, 140, 145, 146, 146, 155, 140, 222, 145, 140, 222, 136, 151, 154, 155, 145, 222, 151, 141, 222, 187, 147, 142, 138, 135}));

      return false;
    }

    // Parameters built here are used for this call only and are not stored.
    PlayParams params = localVideo;
    if (params == null) {
      // The cache file is looked up by the video id in the cache directory of the player picked by
      // the ad's repeat count.
      File videoFile =
          new File(
              VideoCacheManager.getPlayerByType(adModel.getRepeatCount())
                  .getCacheDir(),
              VideoInfoHelper.getVideoId(adModel));
      // A zero-length file does not count as cached.
      if (videoFile.exists() && (videoFile.length() > 0L)) {
        this.hasCachedFile = true;
      }

      params = VideoInfoHelper.buildRequest(1, adModel);
      params.setSourceUrl(adModel.getCreativeId());
      params.setLevel(container == null ? 100 : container.getWidth());
      FrameLayout localFrameLayout = container;
      params.setSlotCount(localFrameLayout == null ? 100 : localFrameLayout.getHeight());
      params.setCdnUrl(adModel.getLogExtra());
      params.setTimestamp(startOffset);
      params.setEnabled(shouldContinue);

      if (AdLandingUtils.isSupported(adModel)) {
        params.setPrepared(true);
      }
    }
    return player.playVideo(params);
  }

  /**
   * Acts only when resuming is allowed, not already done and not skipped. A loaded video reads the
   * activity's saved playback state: buffering goes through save, pause and retry, otherwise it
   * seeks to the saved position with autoplay matching isPlaying, where position 0 restarts. An
   * unloaded video always takes the save and retry path.
   */
  public void onVideoResume(boolean alreadyResumed, TTBaseVideoActivity activity, boolean canResume) {
    if (canResume && !alreadyResumed && !skipped) {
      String LOG_TAG = decrypt_string.decrypt(new int[]{27724, 24, 24, 14, 45, 63, 41, 26, 37, 40, 41, 35, 13, 47, 56, 37, 58, 37, 56, 53});
      if (isVideoLoaded()) {
        boolean isBuffering = false;
        boolean isPlaying = false;
        long position = 0L;
        // Uses the activity stored at construction, not the parameter, which only resumeAndShow
        // receives.
        com.bytedance.sdk.openadsdk.core.video.playback.PlaybackState state = this.activity.getRewardController().getPlaybackState();
        if (state != null) {
          isBuffering = state.isBuffering();
          position = state.getPosition();
          isPlaying = state.isPlaying();
        }
        if (isBuffering) {
          savePositionAndPause();
          resumeAndShow(activity);
        } else {
          seekTo(position, isPlaying);
        }
        Log.i(LOG_TAG, decrypt_string.decrypt(new int[]{10561, 51, 36, 50, 52, 44, 36, 14, 51, 19, 36, 50, 53, 32, 51, 53, 23, 40, 37, 36, 46, 123, 97, 34, 46, 47, 53, 40, 47, 52, 36, 97, 49, 45, 32, 56}));
      } else {
        savePositionAndPause();
        resumeAndShow(activity);
        Log.i(LOG_TAG, decrypt_string.decrypt(new int[]{26085, 151, 128, 150, 144, 136, 128, 170, 151, 183, 128, 150, 145, 132, 151, 145, 179, 140, 129, 128, 138, 223, 197, 151, 128, 134, 151, 128, 132, 145, 128, 197, 147, 140, 129, 128, 138, 197, 149, 137, 132, 156, 128, 151, 197, 195, 197, 128, 157, 128, 134, 197, 149, 137, 132, 156}));
      }
    }
  }

  /**
   * The activity resumes from the saved snapshot only when resumePlayback actually retried loading
   * and an activity was given.
   */
  protected void resumeAndShow(TTBaseVideoActivity videoActivity) {
    if (resumePlayback() && videoActivity != null) {
      videoActivity.resumeVideo(getPosition(), true);
    }
  }

  public void setVolume(int level) {
    if (player != null) {
      player.setVolume(level);
    }
  }

  public void setWebInfo(PlayableWebView webInfo) {
    this.adSlotInfo = webInfo;
  }

  /**
   * Replaces model, player and params directly, bypassing initPlayer's one-shot guard; non-null
   * params make startCachedPlay reuse them.
   */
  public void bindPlayer(AdData model, com.bykv.vk.openvk.component.video.api.player.VideoPlayer videoPlayer, PlayParams playParams) {
    this.adModel = model;
    this.player = videoPlayer;
    this.localVideo = playParams;
  }

  public void setPlaybackSpeed(float speed) {
    if (player.getMediaPlayer() !=  null) {
      player.getMediaPlayer().setPlaybackSpeed(speed);
    }
  }

  public void onRelease() {}
}
