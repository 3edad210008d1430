package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Unset numeric stats hold -1 << 31, which is -2147483648, and toJson leaves them out.
 */
public class PlayStats {
  private long playedDuration = -1 << 31;
  private String sessionId;
  private long loadTime = -1 << 31;
  private int bufferCount = -1 << 31;
  private int playCount;
  private double progress = -1 << 31;
  private String videoId;
  private double startTime = -1 << 31;

  public long getPlayedDuration() {
    return playedDuration;
  }

  public void setPlayCount(int count) {
    // Negative counts are stored as 0, and toJson omits a count of 0.
    playCount = count < 0 ? 0 : count;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public void setStartTime(double startTime) {
    this.startTime = startTime;
  }

  public void setPlayedDuration(long playedDuration) {
    this.playedDuration = playedDuration;
  }

  public int getPlayCount() {
    return playCount;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * Returns null if building fails. Buffer count and load time are kept even at 0. Played
   * duration, progress, start time and play count appear only above 0. Empty session and video ids
   * are skipped.
   */
  public JSONObject toJson() {
    try {
      JSONObject result = new JSONObject();
      if (!TextUtils.isEmpty(sessionId)) {
        result.putOpt(decrypt_string.decrypt(new int[]{57464, 25, 13, 28, 17, 23, 39, 13, 10, 20}), sessionId);
      }
      if (!TextUtils.isEmpty(videoId)) {
        result.putOpt(decrypt_string.decrypt(new int[]{47119, 105, 102, 99, 106, 80, 103, 110, 124, 103}), videoId);
      }
      if (playedDuration > 0) {
        result.put(decrypt_string.decrypt(new int[]{60065, 210, 200, 219, 196}), playedDuration);
      }
      if (bufferCount >= 0) {
        result.put(decrypt_string.decrypt(new int[]{9106, 224, 247, 229, 243, 224, 246, 205, 243, 231, 246, 251, 253, 205, 241, 243, 241, 250, 247, 246, 205, 230, 235, 226, 247}), bufferCount);
      }
      if (loadTime >= 0) {
        result.put(decrypt_string.decrypt(new int[]{14008, 217, 205, 220, 209, 215, 231, 200, 202, 221, 212, 215, 217, 220, 231, 203, 209, 194, 221}), loadTime);
      }
      if (progress > 0) {
        result.put(decrypt_string.decrypt(new int[]{48814, 207, 219, 202, 199, 193, 241, 202, 219, 220, 207, 218, 199, 193, 192}), progress);
      }
      if (startTime > 0) {
        result.put(decrypt_string.decrypt(new int[]{2048, 115, 116, 97, 114, 116}), startTime);
      }
      if (playCount > 0) {
        result.put(decrypt_string.decrypt(new int[]{50179, 113, 102, 115, 102, 98, 119, 92, 96, 108, 118, 109, 119}), playCount);
      }
      return result;
    } catch (Exception e) {
      Logger2.debugDefault(e.getMessage());
    }
    return null;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setLoadTime(long loadTime) {
    this.loadTime = loadTime;
  }

  public double getProgress() {
    return progress;
  }

  public void setBufferCount(int bufferCount) {
    this.bufferCount = bufferCount;
  }

  public void setProgress(double progress) {
    this.progress = progress;
  }

  public double getStartTime() {
    return startTime;
  }

  public String getVideoId() {
    return videoId;
  }
}
