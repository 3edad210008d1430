/*
 * Keeps one boolean flag in step with the device's network type and pushes it as a mute state to
 * the end-card controller and the bottom bar. initHandler must run first: it stores the
 * controller, ad data, provider and bottom bar, then creates the network receiver, and several
 * methods later dereference the controller and bar without null checks. onStart registers the
 * receiver and sets the registered flag that onNetworkChanged needs before it acts, onResume
 * clears that flag, and onClose unregisters. Most entry points return early unless
 * AdConditionUtils.supportsNetworkMonitor accepts the current ad data.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.control;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.AlternateRewardController;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.network.NetworkStateListener;
import com.bytedance.sdk.openadsdk.core.network.NetworkStateReceiver;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class RewardPlayStateHandler implements NetworkStateListener {
  private final TTBaseVideoActivity activity;

  /**
   * Passed as the mute state to the bar and end card; set true when the network type reads 0,
   * recomputed by updateRewardState and onNetworkChanged, and flipped by toggleRewardState.
   */
  protected boolean rewardGranted;
  private String adStateProvider;

  private EndCardController videoController;
  private RewardBottomBar listener;

  protected NetworkStateReceiver receiver;

  /**
   * Stays -1 until startNetworkMonitor reads the receiver's type; each onNetworkChanged call
   * overwrites it.
   */
  protected int networkState = -1;

  /**
   * Set by onStart and cleared by onResume; while false, onNetworkChanged only records the new
   * type.
   */
  private boolean registered = false;

  /**
   * Makes initHandler one-shot, so later calls cannot swap the controller, ad data or bar.
   */
  private boolean initialized = false;

  private AdData adModel;

  public RewardPlayStateHandler(TTBaseVideoActivity context) {
    this.activity = context;
  }

  /**
   * Detaches this handler as listener after unregistering; does nothing if the monitor never
   * created a receiver.
   */
  private void unregisterNetworkReceiver() {
    if (!AdConditionUtils.supportsNetworkMonitor(adModel)) return;
    if (receiver != null) {
      receiver.unregisterReceiver();
      receiver.setListener(null);
    }
  }

  private void registerNetworkReceiver() {
    if (!AdConditionUtils.supportsNetworkMonitor(adModel)) return;
    if (receiver != null) {
      receiver.setListener(this);
      receiver.registerReceiver();
    }
  }

  /**
   * Has no network-monitor check and no null checks, so initHandler must already have set the
   * controller and bar; the bar receives the reward controller's current play time.
   */
  public void onPause() {

    String LOG_TAG = decrypt_string.decrypt(new int[]{15528, 250, 205, 223, 201, 218, 204, 238, 221, 196, 196, 248, 196, 201, 209, 201, 202, 196, 205, 229, 201, 198, 201, 207, 205, 218});
    String currentMessage = decrypt_string.decrypt(new int[]{15290, 223, 194, 211, 206, 234, 200, 223, 234, 213, 201, 223, 234, 214, 219, 195, 219, 216, 214, 223});


    Logger2.debug(LOG_TAG, currentMessage);

    videoController.resetEndCard();

    long currentPosition = activity.getRewardController().getPlayTime();
    listener.onVideoPaused(currentPosition);
  }

  /**
   * The play URL is added only when primary video info exists; otherwise the event is sent with an
   * empty extras map.
   */
  public void reportRewardEvent() {
    if (!AdConditionUtils.supportsNetworkMonitor(adModel)) return;

    Map<String, Object> extras = new HashMap<>();
    if (VideoInfoHelper.getOrCreatePrimary(adModel) != null) {
      String playUrl = AdConditionUtils.getPlayUrl(adModel);

      extras.put(decrypt_string.decrypt(new int[]{42095, 31, 3, 14, 22, 14, 13, 3, 10, 48, 26, 29, 3}), playUrl);
    }
    EventReporter.sendMetricsMapEvent(adModel, adStateProvider, decrypt_string.decrypt(new int[]{12632, 59, 52, 49, 59, 51, 7, 40, 52, 57, 33, 57, 58, 52, 61, 7, 60, 55, 47, 54, 52, 55, 57, 60, 7, 58, 45, 44, 44, 55, 54, 7, 52, 55, 57, 60, 49, 54, 63}), extras);
  }

  public void onClose() {
    if (!AdConditionUtils.supportsNetworkMonitor(adModel)) return;
    unregisterNetworkReceiver();
  }

  public boolean isRewardGranted() {
    return this.rewardGranted;
  }

  /**
   * Returns false outright when the ad does not allow a web end card; otherwise the controller
   * decides readiness.
   */
  public boolean canPlayAd() {
    if (!AdConditionUtils.isWebEndCardAllowed(adModel)) return false;
    return this.videoController.isWebEndCardReady();
  }

  public void initHandler(EndCardController controller, AdData model, String provider, RewardBottomBar bottomBar) {
    if (initialized) return;

    initialized = true;
    videoController = controller;
    adModel = model;
    adStateProvider = provider;
    listener = bottomBar;
    startNetworkMonitor();
  }

  /**
   * Flips the flag only after the video completed or while the controller reports paused; only the
   * end card's mute follows here, the bar is not updated.
   */
  public void toggleRewardState() {
    if (!AdConditionUtils.supportsNetworkMonitor(adModel)) return;
    if (videoController.isVideoCompletedFlag() || isVideoActive()) {
      rewardGranted = !rewardGranted;
      videoController.setEndCardMute(rewardGranted);
    }
  }

  /**
   * Mirrors the controller's paused flag, and is false before initHandler supplies a controller.
   */
  public boolean isVideoActive() {
    if (videoController != null) {
      return videoController.isPaused();
    } else {
      return false;
    }
  }

  /**
   * Skipped for AlternateRewardController; the receiver is built on the application context and is
   * not registered here, registration waits for onStart.
   */
  public void startNetworkMonitor() {
    if (!AdConditionUtils.supportsNetworkMonitor(adModel)) return;
    if (activity.getRewardController() instanceof AlternateRewardController) return;



    this.receiver = new NetworkStateReceiver(this.activity.getApplicationContext());
    this.receiver.setListener(this);
    networkState = this.receiver.getNetworkType();

    String LOG_TAG = decrypt_string.decrypt(new int[]{25873, 126, 127, 71, 126, 125, 100, 124, 116, 82, 121, 112, 127, 118, 116, 117});
    String currentMessage = decrypt_string.decrypt(new int[]{14658, 45, 44, 1, 48, 39, 35, 54, 39, 98, 124, 124, 124, 124, 124, 124, 98, 47, 20, 45, 46, 55, 47, 39, 98, 127, 98}) + networkState;


    Logger2.debug(LOG_TAG, currentMessage);

    // Type 0 starts the flag true; any other value leaves its earlier value unchanged.
    if (networkState == 0) {
      rewardGranted = true;
    }
  }

  public void onResume() {
    if (!AdConditionUtils.supportsNetworkMonitor(adModel)) return;
    this.registered = false;
  }

  public void pauseVideo(boolean shouldPause) {
    videoController.setEndCardPaused(shouldPause);
  }

  /**
   * Registers first, then, after completion or while paused, sets the flag and mutes both views
   * only if it was false and the type now reads 0; an already true flag returns early.
   */
  public void onStart() {
    if (!AdConditionUtils.supportsNetworkMonitor(adModel)) return;
    registered = true;

    registerNetworkReceiver();
    if (videoController.isVideoCompletedFlag() || isVideoActive()) {

      if (rewardGranted) return;

      if ((receiver != null) && (receiver.getNetworkType() == 0)) {
        rewardGranted = true;
        listener.setMuteState(true);
        videoController.setEndCardMute(true);
      }
    }
  }

  /**
   * Acts only for web end cards; the flag becomes mediaReady OR network type 0, e.g. mediaReady
   * false with type 1 gives false, which both views receive.
   */
  public void updateRewardState(boolean mediaReady) {
    if (videoController == null) {
      return;
    }
    if (!videoController.isWebEndCard()) {
      return;
    }

    rewardGranted =
        ((mediaReady)
            || ((receiver != null)
                && (receiver.getNetworkType() == 0)));
    listener.setMuteState(rewardGranted);
    videoController.setEndCardMute(rewardGranted);
  }

  @Override
  public void onNetworkChanged(int networkType) {
    // Recorded before the registered check so networkState stays current even while changes are
    // otherwise ignored.
    networkState = networkType;
      if (!registered) {
        return;
      }
      boolean isNetworkAvailable = networkType == 0;
      // Unlike onStart, this can also turn the flag false when the type leaves 0.
      if (videoController.isVideoCompletedFlag() || isVideoActive()) {
        rewardGranted = isNetworkAvailable;
        listener.setMuteState(rewardGranted);
        videoController.setEndCardMute(rewardGranted);
      }
  }

  /**
   * Order matters: the controller is told the video completed, then the flag is recomputed with
   * isCompleted as mediaReady, then the pause state is applied.
   */
  public void onVideoStateChange(boolean isCompleted, boolean shouldPause) {
    String LOG_TAG = decrypt_string.decrypt(new int[]{32606, 12, 59, 41, 63, 44, 58, 24, 43, 50, 50, 14, 50, 63, 39, 63, 60, 50, 59, 19, 63, 48, 63, 57, 59, 44});
    String currentMessage = decrypt_string.decrypt(new int[]{39645, 174, 169, 188, 175, 169, 141, 175, 184, 141, 178, 174, 184, 141, 177, 188, 164, 188, 191, 177, 184});
    Logger2.debug(LOG_TAG, currentMessage);
    videoController.onVideoCompleted();
    updateRewardState(isCompleted);
      pauseVideo(shouldPause);
  }

  public void onSizeChanged(int width, int height) {
          videoController.updateWebEndCardSize(width, height);
  }

  /**
   * Replaces the data used by the supportsNetworkMonitor checks; an existing receiver is kept as
   * is.
   */
  public void setAdModel(AdData model) {
    this.adModel = model;
  }
}
