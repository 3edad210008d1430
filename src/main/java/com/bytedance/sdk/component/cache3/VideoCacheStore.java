/*
 * Configures where the video cache lives and answers whether an item is already cached. setRootDir
 * sets a base directory. Four getters each build a sub-directory path under it on first request,
 * create the directory if it is missing, and keep the path. isCached asks TTVideoEngine how many
 * contiguous bytes are cached from offset zero and compares that with a required size. It stores
 * that count in cachedSize, which getCachedLength returns. Call setRootDir before any getter so
 * the paths land under the intended base.
 */
package com.bytedance.sdk.component.cache3;

import android.text.TextUtils;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.openvk.component.video.api.cache.ConfigCallback;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.common.decrypt_string;

import java.io.File;

/**
 * Lays out cache sub-directories under one base directory. Each path is built and created on first
 * request, then reused until setRootDir switches to a different directory.
 */
public class VideoCacheStore implements ConfigCallback {
   /**
    * Sub-directory name fields are filled by decrypt_string when the object is built and are never
    * reassigned.
    */
   private String cacheDirName = decrypt_string.decrypt(new int[]{61747, 71, 71, 108, 69, 90, 87, 86, 92, 108, 65, 86, 68, 82, 65, 87, 108, 85, 70, 95, 95});
   private String fileDirName = decrypt_string.decrypt(new int[]{36995, 247, 247, 220, 245, 234, 231, 230, 236, 220, 225, 241, 226, 237, 231});
   private String rootDirName = decrypt_string.decrypt(new int[]{15159, 67, 67, 104, 65, 94, 83, 82, 88, 104, 68, 71, 91, 86, 68, 95});
   private String mediaDirName = decrypt_string.decrypt(new int[]{48829, 201, 201, 226, 203, 212, 217, 216, 210, 226, 217, 216, 219, 220, 200, 209, 201});
   /**
    * Holds the byte count from the most recent successful isCached lookup and stays 0 until then.
    * getCachedLength ignores its argument and returns this shared value.
    */
   private long cachedSize;
   private String lastPath = null;
   private String cacheDirPath = null;
   private String fileDirPath = null;
   private String rootDirPath = null;
   private String mediaDirPath = null;
   private String baseDir = null;

   @Override
   public void trimCache() {
   }

   @Override
   public long getCachedLength(PlayParams params) {
      return this.cachedSize;
   }

   @Override
   public String getCacheDir() {
      // The path is built only once per base directory. A directory deleted after that is not
      // recreated until setRootDir clears the path.
      if (this.cacheDirPath == null) {
         this.cacheDirPath = this.baseDir + File.separator + this.cacheDirName;
         File dir = new File(this.cacheDirPath);
         if (!dir.exists()) {
            dir.mkdirs();
         }
      }

      return this.cacheDirPath;
   }

   @Override
   public String getVideoDir() {
      // This method follows the same lazy build-and-create pattern as getCacheDir, but joins
      // rootDirName rather than the cache name.
      if (this.rootDirPath == null) {
         this.rootDirPath = this.baseDir + File.separator + this.rootDirName;
         File dir = new File(this.rootDirPath);
         if (!dir.exists()) {
            dir.mkdirs();
         }
      }

      return this.rootDirPath;
   }

   @Override
   public boolean isCached(PlayParams params) {
      // The lookup uses the cache key and the key. A null result means the engine knows nothing
      // about the item, so the method answers false and leaves cachedSize unchanged.
      DataLoaderHelper.DataLoaderCacheInfo cacheInfo = TTVideoEngine.getCacheInfoByFilePath(params.getCacheKey(), params.getKey());
      boolean cached = false;
      if (cacheInfo != null) {
         boolean defaultMode = params.isDefaultMode();
         // Stored before the threshold check, so getCachedLength reflects the latest lookup even
         // when the answer is false.
         this.cachedSize = cacheInfo.mCacheSizeFromZero;
         boolean hasExtraLevel;
         // A positive extra level takes precedence over the chunk size. For example, with
         // extraLevel 0 and chunkSize 524288, the level is 524288.
         if (params.getExtraLevel() > 0) {
            hasExtraLevel = true;
         } else {
            hasExtraLevel = false;
         }

         int level;
         if (hasExtraLevel) {
            level = params.getExtraLevel();
         } else {
            level = params.getChunkSize();
         }

         int required;
         // Default mode requires the whole file size, narrowed to int. For example, with fileSize
         // 3000000 and 2500000 bytes cached, the answer is false even if the level is smaller.
         if (defaultMode) {
            required = (int) params.getFileSize();
         } else {
            required = level;
         }

         if (cacheInfo.mCacheSizeFromZero >= required) {
            cached = true;
         }
      }

      return cached;
   }

   @Override
   public String getPreloadDir() {
      if (this.mediaDirPath == null) {
         this.mediaDirPath = this.baseDir + File.separator + this.mediaDirName;
         File dir = new File(this.mediaDirPath);
         if (!dir.exists()) {
            dir.mkdirs();
         }
      }

      return this.mediaDirPath;
   }

   @Override
   public String getTempDir() {
      if (this.fileDirPath == null) {
         this.fileDirPath = this.baseDir + File.separator + this.fileDirName;
         File dir = new File(this.fileDirPath);
         if (!dir.exists()) {
            dir.mkdirs();
         }
      }

      return this.fileDirPath;
   }

   @Override
   public void setRootDir(String dir) {
      // A new base directory invalidates all cached sub-directory paths
      if (!TextUtils.isEmpty(this.baseDir) && !this.baseDir.equals(dir)) {
         this.lastPath = null;
         this.cacheDirPath = null;
         this.fileDirPath = null;
         this.rootDirPath = null;
         this.mediaDirPath = null;
      }

      // The base is stored even when it is unchanged. Passing the same directory again keeps all
      // the built paths.
      this.baseDir = dir;
   }
}
