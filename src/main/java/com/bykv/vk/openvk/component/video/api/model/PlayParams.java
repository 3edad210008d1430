package com.bykv.vk.openvk.component.video.api.model;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.HttpClientFactory;
import com.common.decrypt_string;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one playback request. Url, cache key, sizes, speed and mode come from the local info when
 * it is playable, and otherwise from the main video info.
 */
public class PlayParams implements Serializable {
  private boolean prepared;
  private boolean completed;
  private int retryCount = 0;
  private JSONObject extraJson = new JSONObject();
  private List<String> domains;
  private VideoInfo localInfo;
  private int readTimeout = 10000;
  private int connectTimeout = 10000;
  private int mode = 0;
  private int writeTimeout = 10000;
  private int type = 0;
  private long timestamp;
  private int level;
  private int priority;
  private VideoInfo videoInfo;
  private int flag = 0;
  private int slotCount;
  private boolean enabled;
  private String key;
  private String sourceUrl;
  public String title;
  public int timeout;
  /**
   * 200 * 1024 = 204800.
   */
  private int maxSize = 200 * 1024;
  private int attempts = 0;
  /** The play's file state as the player tells it (-1 for a play that starts by itself); no file sets it, so 0. */
  private int fileState;
  private String cdnUrl;
  /** The play's volume as the host's player sets it (-1: the host's own, unknown here); nothing reads it yet. */
  private int volume;
  public final HashMap<String, Object> extras = new HashMap<>();

  public PlayParams(String key, VideoInfo videoInfo, VideoInfo localInfo, int mode, int type) {
    this.key = key;
    this.videoInfo = videoInfo;
    this.localInfo = localInfo;
    this.mode = mode;
    this.type = type;
  }

  public void setWriteTimeout(int writeTimeout) {
    this.writeTimeout = writeTimeout;
  }

  public String getExtraString() {
    // optString gives an empty string when the key is absent.
    return extraJson.optString(decrypt_string.decrypt(new int[]{1252, 148, 141, 144, 133, 157, 133, 187, 137, 151, 131}));
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setPrepared(boolean prepared) {
    this.prepared = prepared;
  }

  public boolean isDefaultMode() {
    if (isLocalPlayable()) {
      return localInfo.isDefaultMode();
    }
    // With neither info usable, the request counts as default mode.
    return videoInfo != null ? videoInfo.isDefaultMode() : true;
  }

  public int getReadTimeout() {
    return readTimeout;
  }

  public String getUrl() {
    if (isLocalPlayable()) {
      return localInfo.getUrl();
    }
    return videoInfo != null ? videoInfo.getUrl() : null;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getMode() {
    return mode;
  }

  public boolean isPrepared() {
    return prepared;
  }

  /** Marks the play as played to its end (the player's end state); no file reads the mark yet. */
  public void markCompleted() {
    completed = true;
  }

  /** Where the play's video starts (ms): its start position (s), 0 without a video. */
  public long getStartTime() {
    VideoInfo info = getActiveInfo();
    return info == null ? 0 : (long) (info.getStartPosition() * 1000);
  }

  public void setConnectTimeout(int connectTimeout) {
    this.connectTimeout = connectTimeout;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setDomains(List<String> domains) {
    this.domains = domains;
  }

  public int getWriteTimeout() {
    return writeTimeout;
  }

  public VideoInfo getActiveInfo() {
    if (isLocalPlayable()) {
      return localInfo;
    }
    // Null when the local info is not playable and no video info is set.
    return videoInfo != null ? videoInfo : null;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setReadTimeout(int readTimeout) {
    this.readTimeout = readTimeout;
  }

  public String getKey() {
    return key;
  }

  /** The type the request was made with; a player type of 1 asks for the system player. */
  public int getPlayerType() {
    return type;
  }

  /** Whether the video plays muted. No file sets it, so a request plays with sound. */
  public boolean isMuted() {
    return false;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public VideoInfo getLocalInfo() {
    return localInfo;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  // The local info is used only for type 1 with a non-empty url, and when the player type or mode allows it.
  public boolean isLocalPlayable() {
    // On player type 2, only the API level (26 or higher) matters and mode is ignored. Otherwise
    // mode must be 1. This is checked on every call, so setMode switches which info the delegating
    // getters read.
    return type == 1 && localInfo != null && !TextUtils.isEmpty(localInfo.getUrl()) && (HttpClientFactory.getPlayerType() == 2 ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.O : mode == 1);
  }

  public void setSourceUrl(String sourceUrl) {
    this.sourceUrl = sourceUrl;
  }

  public void setCdnUrl(String cdnUrl) {
    this.cdnUrl = cdnUrl;
  }

  public int getConnectTimeout() {
    return connectTimeout;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setSlotCount(int slotCount) {
    this.slotCount = slotCount;
  }

  public synchronized Object getExtra(String key) {
    return extras.get(key);
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public int getSlotCount() {
    return slotCount;
  }

  public int getExtraCode() {
    // A missing key yields 0.
    return extraJson.optInt(decrypt_string.decrypt(new int[]{9566, 46, 55, 42, 63, 39, 63, 1, 61, 49, 58, 59}), 0);
  }

  public int getChunkSize() {
    if (isLocalPlayable()) {
      return localInfo.getChunkSize();
    }
    // Fallbacks when no video info is set: chunk size 0, speed -1, file size 0, url and cache key
    // null.
    return videoInfo != null ? videoInfo.getChunkSize() : 0;
  }

  public float getSpeed() {
    if (isLocalPlayable()) {
      return localInfo.getSpeed();
    }
    return videoInfo != null ? videoInfo.getSpeed() : -1;
  }

  public int getExtraLevel() {
    return extraJson.optInt(decrypt_string.decrypt(new int[]{45817, 137, 144, 141, 152, 128, 152, 166, 154, 152, 154, 145, 156, 166, 138, 144, 131, 156}), 0);
  }

  public int getLevel() {
    return level;
  }

  public String getCacheKey() {
    if (isLocalPlayable()) {
      return localInfo.getCacheKey();
    }
    return videoInfo != null ? videoInfo.getCacheKey() : null;
  }

  public synchronized void putExtra(String key, Object value) {
    extras.put(key, value);
  }

  public VideoInfo getVideoInfo() {
    return videoInfo;
  }

  public long getFileSize() {
    if (isLocalPlayable()) {
      return localInfo.getFileSize();
    }
    return videoInfo != null ? videoInfo.getFileSize() : 0;
  }

  public JSONObject getExtraJson() {
    return extraJson;
  }

  public void setVolume(int volume) {
    this.volume = volume;
  }

  public int getFileState() {
    return fileState;
  }

  public boolean isLoop() {
    VideoInfo info = getActiveInfo();
    return info != null && info.isLoop();
  }

  public int getPreloadSize() {
    VideoInfo info = getActiveInfo();
    return info != null ? info.getPreloadSize() : 0;
  }

  /** A looping play needs the whole file before it counts as cached. */
  public long getLoopPreloadSize() {
    return getFileSize();
  }

  /** The bytes a play needs cached to start (200 KB). */
  public int getRequiredSize() {
    return maxSize;
  }
}
