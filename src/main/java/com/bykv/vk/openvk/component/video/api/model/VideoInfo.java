/*
 * Holds one video's metadata and play settings, filled by setters and read back by getters and
 * toJson. Two getters change state as they read: getCacheKey stores an MD5 of the url the first
 * time the key is empty, and getChunkSize rewrites the chunk size to fit the file size. So the
 * order in which url, file size and chunk size are set before these reads decides what they
 * return. PlayParams takes speed, chunk size, cache key, file size, start position, loop and
 * preload values from here.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoInfo {
  /**
   * The default chunk is 307200 bytes (300 * 1024), and getChunkSize restores it when a negative
   * value was set.
   */
  private int chunkSize = 300 * 1024;
  private String resolution;
  private double duration;
  private String format;
  private int version = 1;
  private int height;
  private int playMode = 0;
  private double startPosition;
  private String backupUrl;
  /**
   * -1 stands for no speed given; PlayParams returns the same -1 when it has no video at all.
   */
  private float speed = -1;
  private String codec;
  private int bitrate;
  private int width;
  private long fileSize;
  private String url;
  private String cacheKey;
  private int frameRate;
  private int retryCount = 0;
  private int preloadSize = 0;
  /**
   * Only a value of 1 makes isLoop true; any other value is kept and serialized as it is.
   */
  private int loopFlag = 0;
  /** The plays a loop video runs to; the ad's video block gives none that a file reads, so 0. */
  private double loopCount;

  public String getResolution() {
    return resolution;
  }

  /**
   * Splits the resolution at the first match of the decoded separator, parsing the trimmed text
   * before the match index and the text after the character at that index. A null resolution, a
   * missing separator (indexOf gives -1, so substring(0, -1) throws) or non-numeric parts are
   * caught as Throwable, logged, and give null rather than a pair.
   */
  public int[] parseResolution() {
    try {
      final int key = resolution.indexOf(decrypt_string.decrypt(new int[]{42840, 32}));
      return new int[]{
          Integer.parseInt(resolution.substring(0, key).trim()),
          Integer.parseInt(resolution.substring(key + 1).trim()),};
    } catch (Throwable e) {
      Logger2.error(decrypt_string.decrypt(new int[]{19013, 19, 44, 33, 32, 42, 12, 43, 35,
          42}), decrypt_string.decrypt(new int[]{26467, 4, 6, 23, 52, 10, 7, 23, 11, 34, 13, 7, 43, 6, 10, 4, 11, 23, 67, 6, 17, 17, 12, 17}), e);
    }
    return null;
  }

  public int getFrameRate() {
    return frameRate;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }

  public long getFileSize() {
    return fileSize;
  }

  public boolean isDefaultMode() {
    return playMode == 0;
  }

  public int getHeight() {
    return height;
  }

  public void setPlayMode(int playMode) {
    this.playMode = playMode;
  }

  public void setCacheKey(String cacheKey) {
    this.cacheKey = cacheKey;
  }

  public String getCodec() {
    return codec;
  }

  public float getSpeed() {
    return speed;
  }

  public void setFrameRate(int frameRate) {
    this.frameRate = frameRate;
  }

  public void setBitrate(int bitrate) {
    this.bitrate = bitrate;
  }

  public int getPlayMode() {
    return playMode;
  }

  public String getUrl() {
    return url;
  }

  public double getStartPosition() {
    return startPosition;
  }

  public void setLoopFlag(int loopFlag) {
    this.loopFlag = loopFlag;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public int getPreloadSize() {
    return preloadSize;
  }

  public int getWidth() {
    return width;
  }

  public double getDuration() {
    return duration;
  }

  public int getVersion() {
    return version;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setCodec(String codec) {
    this.codec = codec;
  }

  public String getCacheKey() {
    // Derived lazily from the url when not set explicitly.
    if (TextUtils.isEmpty(cacheKey)) {
      // The hash is stored in the field, so a url set after the first call does not change the
      // key. The url therefore has to be set before any read, and that includes the read in
      // toJson.
      cacheKey = DigestUtil.md5(url);
    }
    return cacheKey;
  }

  public boolean isLoop() {
    return loopFlag == 1;
  }

  public int getLoopFlag() {
    return loopFlag;
  }

  public double getLoopCount() {
    return loopCount;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getChunkSize() {
    // Falls back to the default when negative and never exceeds the file size.
    if (chunkSize < 0) {
      chunkSize = 300 * 1024;
    }
    // The cap is written back into the field. If the file size is still 0, the chunk becomes 0 and
    // stays 0 after setFileSize, since 0 is not negative. With a 100000-byte file, a default chunk
    // drops to 100000.
    if (chunkSize > fileSize) {
      chunkSize = (int) fileSize;
    }
    return chunkSize;
  }

  public String getFormat() {
    return format;
  }

  public void setSpeed(float speed) {
    this.speed = speed;
  }

  public int getBitrate() {
    return bitrate;
  }

  public void setStartPosition(double startPosition) {
    this.startPosition = startPosition;
  }

  public void setDuration(double duration) {
    this.duration = duration;
  }

  public String getBackupUrl() {
    return backupUrl;
  }

  public void setChunkSize(int chunkSize) {
    this.chunkSize = chunkSize;
  }

  /**
   * Writes every field under keys produced by decrypt_string.decrypt; getCacheKey and getChunkSize
   * run here and so may change the stored cache key and chunk size. Any exception is swallowed and
   * the object built so far is returned. A put that fails, such as a NaN or infinite duration
   * rejected by JSONObject.put, therefore drops that key and all later ones.
   */
  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      result.put(decrypt_string.decrypt(new int[]{50754, 33, 45, 52, 39, 48, 29, 42, 39, 43, 37, 42, 54}), getWidth());
      result.put(decrypt_string.decrypt(new int[]{46449, 18, 30, 7, 20, 3, 46, 4, 3, 29}), getCodec());
      result.put(decrypt_string.decrypt(new int[]{64129, 226, 238, 247, 228, 243, 222, 246, 232, 229, 245, 233}), getFrameRate());
      result.put(decrypt_string.decrypt(new int[]{57168, 53, 62, 52, 51, 49, 34, 52}), getFormat());
      result.put(decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60}), getCacheKey());
      result.put(decrypt_string.decrypt(new int[]{29474, 80, 71, 81, 77, 78, 87, 86, 75, 77, 76}), getResolution());
      result.put(decrypt_string.decrypt(new int[]{50249, 58, 32, 51, 44}), getFileSize());
      result.put(decrypt_string.decrypt(new int[]{4839, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137}), getDuration());
      result.put(decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73}), getUrl());
      result.put(decrypt_string.decrypt(new int[]{12066, 82, 78, 67, 91, 67, 64, 78, 71, 125, 70, 77, 85, 76, 78, 77, 67, 70, 125, 87, 80, 78}), getBackupUrl());
      result.put(decrypt_string.decrypt(new int[]{19959, 158, 145, 168, 135, 155, 150, 142, 150, 149, 155, 146, 168, 155, 152, 150, 147, 158, 153, 144, 168, 132, 159, 152, 128}), getRetryCount());
      result.put(decrypt_string.decrypt(new int[]{42692, 182, 161, 169, 171, 178, 161, 155, 168, 171, 165, 160, 173, 170, 163, 155, 180, 165, 163, 161, 155, 176, 189, 180, 161}), getPreloadSize());
      result.put(decrypt_string.decrypt(new int[]{30351, 233, 238, 227, 227, 237, 238, 236, 228, 208, 234, 225, 235, 236, 238, 253, 235, 208, 229, 250, 235, 232, 234}), getBitrate());
      result.put(decrypt_string.decrypt(new int[]{31460, 146, 141, 128, 129, 139, 187, 148, 150, 129, 136, 139, 133, 128, 187, 151, 141, 158, 129}), getChunkSize());
      result.put(decrypt_string.decrypt(new int[]{29485, 95, 72, 90, 76, 95, 73, 114, 91, 68, 73, 72, 66, 114, 78, 76, 78, 69, 72, 73, 114, 89, 84, 93, 72}), getPlayMode());
      result.put(decrypt_string.decrypt(new int[]{12157, 24, 5, 24, 30, 8, 9, 24, 34, 30, 28, 30, 21, 24, 25, 34, 9, 4, 13, 24}), getLoopFlag());
      result.put(decrypt_string.decrypt(new int[]{1631, 58, 49, 59, 60, 62, 45, 59, 0, 45, 58, 49, 59, 58, 45}), getHeight());
      result.put(decrypt_string.decrypt(new int[]{21388, 254, 233, 252, 224, 237, 245, 211, 248, 229, 225, 233}), getVersion());
      result.put(decrypt_string.decrypt(new int[]{26299, 203, 215, 218, 194, 228, 200, 203, 222, 222, 223, 228, 201, 218, 207, 210, 212}), getSpeed());
      // Start position is left out unless it is positive, matching PlayStats, which writes its
      // start time under the same encoded key only when above 0.
      if (getStartPosition() > 0) {
        result.put(decrypt_string.decrypt(new int[]{12885, 38, 33, 52, 39, 33}), getStartPosition());
      }
    } catch (Exception ignored) {
    }
    return result;
  }

  /** Width over height; 0 while the height is unknown. */
  public double getRatio() {
    // For example, 1280 by 720 gives about 1.778; the double cast keeps the fraction that integer
    // division would drop.
    return height > 0 ? (double) width / height : 0;
  }
}
