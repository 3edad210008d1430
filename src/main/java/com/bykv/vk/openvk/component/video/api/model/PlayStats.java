/*
 * Collects one play's statistics through setters and turns them into a JSON object whose keys come
 * from decrypt_string.decrypt. Numeric fields start at -1 << 31 as an unset mark. toJson writes a
 * field only when its value passes a range check, so untouched fields and empty strings are left
 * out.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class PlayStats {
  /**
   * -1 << 31 is evaluated as an int, giving -2147483648 (Integer.MIN_VALUE), and is then widened
   * to long or double; that value fails every range check in toJson.
   */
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
    // Negative counts are clamped, so -3 becomes 0, which toJson then omits because it writes the
    // play count only when above 0.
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
   * The checks differ per field: buffer count and load time are written from 0 up, while played
   * duration, progress, start time and play count need more than 0. Any exception, such as
   * JSONObject.put rejecting an infinite start time, is logged, and null is returned instead of a
   * partial object.
   */
  public JSONObject toJson() {
    try {
      JSONObject result = new JSONObject();
      if (!TextUtils.isEmpty(sessionId)) {
        // Uses the same encoded key array as the cache key entry in VideoInfo.toJson; played
        // duration and start time likewise share arrays with that method's file size and start
        // position entries.
        result.putOpt(decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60}), sessionId);
      }
      if (!TextUtils.isEmpty(videoId)) {
        result.putOpt(decrypt_string.decrypt(new int[]{4934, 39, 51, 34, 47, 41, 25, 51, 52, 42}), videoId);
      }
      if (playedDuration > 0) {
        result.put(decrypt_string.decrypt(new int[]{50249, 58, 32, 51, 44}), playedDuration);
      }
      if (bufferCount >= 0) {
        result.put(decrypt_string.decrypt(new int[]{35916, 62, 41, 59, 45, 62, 40, 19, 45, 57, 40, 37, 35, 19, 47, 45, 47, 36, 41, 40, 19, 56, 53, 60, 41}), bufferCount);
      }
      if (loadTime >= 0) {
        result.put(decrypt_string.decrypt(new int[]{33884, 61, 41, 56, 53, 51, 3, 44, 46, 57, 48, 51, 61, 56, 3, 47, 53, 38, 57}), loadTime);
      }
      if (progress > 0) {
        result.put(decrypt_string.decrypt(new int[]{40747, 74, 94, 79, 66, 68, 116, 79, 94, 89, 74, 95, 66, 68, 69}), progress);
      }
      if (startTime > 0) {
        result.put(decrypt_string.decrypt(new int[]{12885, 38, 33, 52, 39, 33}), startTime);
      }
      if (playCount > 0) {
        result.put(decrypt_string.decrypt(new int[]{23415, 5, 18, 7, 18, 22, 3, 40, 20, 24, 2, 25, 3}), playCount);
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
