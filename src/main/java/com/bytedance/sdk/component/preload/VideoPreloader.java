/*
 * Starts a background preload of one media item through TTVideoEngine and reports its outcome to a
 * LoadCallback. load works out how many bytes to fetch from the chunk size, default mode and extra
 * level. It checks the engine's existing cache to set the item's prepared flag. It then queues a
 * PreloaderURLItem whose listener forwards engine status codes to the callback. Four static
 * counters, shared by all instances and updated under one static lock, tally started, ready,
 * failed and finished preloads for logging. startCount rises before the task is queued, and the
 * other counters rise only from the listener.
 */
package com.bytedance.sdk.component.preload;

import android.content.Context;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.IPreLoaderItemCallBackListener;
import com.bykv.vk.component.ttvideo.PreLoaderItemCallBackInfo;
import com.bykv.vk.component.ttvideo.PreloaderURLItem;
import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.loader.MediaLoader;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.common.decrypt_string;

public class VideoPreloader implements MediaLoader {
   /**
    * This single lock is static, so counter updates and summary logs from every instance and
    * engine callback are serialized together.
    */
   private static Object lock = new Object();
   /**
    * These counters are volatile so unlocked readers see fresh values. Writes happen only inside
    * the lock.
    */
   public static volatile int errorCount = 0;
   public static volatile int startCount = 0;
   public static volatile int finishCount = 0;
   public static volatile int readyCount = 0;

   @Override
   public void load(Context context, final PlayParams params, final MediaLoader.LoadCallback listener) {
      // Size selection works as follows. Chunk size is the default, and default mode switches to
      // the whole-file marker. A positive extra level then replaces either choice. For example,
      // with chunkSize 300000, extraLevel 0 and default mode off, size is 300000. With extraLevel
      // 800000 and fileSize 600000, size becomes the whole-file marker.
      long size = (long) params.getChunkSize();
      // 2147483647 marks a preload of the whole file
      if (params.isDefaultMode()) {
         size = 2147483647L;
      }

      int extraLevel = params.getExtraLevel();
      if (extraLevel > 0) {
         size = (long) extraLevel;
         if (size >= params.getFileSize()) {
            size = 2147483647L;
         }
      }

      DataLoaderHelper.DataLoaderCacheInfo cacheInfo = TTVideoEngine.getCacheInfoByFilePath(params.getCacheKey(), params.getKey());
      Logger2.infoArgs(decrypt_string.decrypt(new int[]{6374, 178, 178, 176, 143, 130, 131, 137, 182, 148, 131, 138, 137, 135, 130, 175, 139, 150}), decrypt_string.decrypt(new int[]{44958, 202, 202, 211, 251, 250, 247, 255, 206, 242, 255, 231, 251, 236, 190, 251, 230, 251, 253, 200, 247, 250, 251, 241, 206, 236, 251, 242, 241, 255, 250, 164, 190, 237, 241, 235, 236, 253, 251, 202, 231, 238, 251, 190, 163, 190}), 0, decrypt_string.decrypt(new int[]{17504, 64, 16, 18, 5, 12, 15, 1, 4, 51, 9, 26, 5, 64, 93, 64}), size);
      int prepared;
      if (cacheInfo != null) {
         // For a whole-file request, the item counts as prepared once the contiguous cached bytes
         // reach either the declared file size or the media size the engine reports.
         if (size == 2147483647L) {
            if (cacheInfo.mCacheSizeFromZero >= params.getFileSize() || cacheInfo.mCacheSizeFromZero >= cacheInfo.mMediaSize) {
               prepared = 1;
            } else {
               prepared = 0;
            }
         } else if (cacheInfo.mCacheSizeFromZero >= size) {
            prepared = 1;
         } else {
            prepared = 0;
         }

         Logger2.infoArgs(decrypt_string.decrypt(new int[]{247, 163, 163, 161, 158, 147, 146, 152, 167, 133, 146, 155, 152, 150, 147, 190, 154, 135}), decrypt_string.decrypt(new int[]{27895, 163, 163, 186, 146, 147, 158, 150, 167, 155, 150, 142, 146, 133, 215, 146, 143, 146, 148, 161, 158, 147, 146, 152, 167, 133, 146, 155, 152, 150, 147, 205, 215, 148, 150, 148, 159, 146, 190, 153, 145, 152, 217, 154, 180, 150, 148, 159, 146, 164, 158, 141, 146, 177, 133, 152, 154, 173, 146, 133, 152, 215, 202, 215}), cacheInfo.mCacheSizeFromZero, decrypt_string.decrypt(new int[]{31078, 70, 5, 7, 5, 14, 3, 47, 8, 0, 9, 72, 11, 43, 3, 2, 15, 7, 53, 15, 28, 3, 70, 91, 70}), cacheInfo.mMediaSize, decrypt_string.decrypt(new int[]{62980, 36, 119, 107, 113, 118, 103, 97, 80, 125, 116, 97, 36, 57, 36}), prepared);
      } else {
         // When the engine has no cache record, the item is treated as not prepared.
         prepared = 0;
      }

      // The flag reflects the cache state when load is called, before the preload runs. It is not
      // updated when the preload completes.
      params.setPrepared(prepared == 1);
      // The item carries the cache key, the computed size, a one-element URL array and the key.
      // The engine fetches size bytes, or the whole file for the marker value.
      PreloaderURLItem item = new PreloaderURLItem(params.getCacheKey(), null, size, new String[]{params.getUrl()}, params.getKey());
      item.setCallBackListener(new IPreLoaderItemCallBackListener() {
         @Override
         public void preloadItemInfo(PreLoaderItemCallBackInfo info) {
            // The listener runs on whatever thread the engine uses. The shared lock keeps each
            // counter increment and its summary log consistent with the others.
            synchronized (VideoPreloader.lock) {
               if (info != null) {
                  int key = info.getKey();
                  Logger2.infoArgs(decrypt_string.decrypt(new int[]{5959, 19, 19, 17, 46, 35, 34, 40, 23, 53, 34, 43, 40, 38, 35, 14, 42, 55}), decrypt_string.decrypt(new int[]{12228, 144, 144, 137, 161, 160, 173, 165, 148, 168, 165, 189, 161, 182, 228, 161, 188, 161, 167, 146, 173, 160, 161, 171, 148, 182, 161, 168, 171, 165, 160, 254, 228, 167, 165, 168, 168, 166, 165, 167, 175, 228, 175, 161, 189, 228, 249}), key, decrypt_string.decrypt(new int[]{31711, 255, 255, 185, 182, 179, 186, 151, 190, 172, 183, 255, 226}), params.getCacheKey());
                  // Only status codes 2, 3 and 5 reach the callback, as success, error and finish,
                  // each bumping its own counter. Any other code is only logged. A null listener
                  // is allowed, and the counters still advance.
                  if (key == 2) {
                     if (listener != null) {
                        listener.onSuccess(params, info.getKey());
                     }
                     readyCount++;
                  } else if (key == 3) {
                     if (listener != null) {
                        listener.onError(params, info.getKey(), decrypt_string.decrypt(new int[]{55752, 173, 186, 186, 167, 186}));
                     }
                     errorCount++;
                  } else if (key == 5) {
                     if (listener != null) {
                        listener.onFinish(params, info.getKey());
                     }
                     finishCount++;
                  }

                  // The completed total logged here is the sum of the ready, error and finish
                  // counters.
                  Logger2.infoArgs(decrypt_string.decrypt(new int[]{37130, 94, 94, 92, 99, 110, 111, 101, 90, 120, 111, 102, 101, 107, 110, 67, 103, 122}), decrypt_string.decrypt(new int[]{15466, 26, 24, 15, 6, 5, 11, 14, 35, 30, 15, 7, 35, 4, 12, 5, 80, 74, 74, 26, 24, 15, 62, 3, 7, 15, 74, 87, 74}), startCount, decrypt_string.decrypt(new int[]{37731, 67, 67, 0, 2, 15, 15, 1, 2, 0, 8, 67, 94}), readyCount + errorCount + finishCount, decrypt_string.decrypt(new int[]{33523, 211, 211, 144, 146, 159, 159, 145, 146, 144, 152, 193, 211, 206}), readyCount, decrypt_string.decrypt(new int[]{10138, 186, 186, 249, 251, 246, 246, 248, 251, 249, 241, 169, 167}), errorCount, decrypt_string.decrypt(new int[]{8638, 158, 158, 221, 223, 210, 210, 220, 223, 221, 213, 139, 158, 131}), finishCount);
               }
            }
         }
      });
      Logger2.infoArgs(decrypt_string.decrypt(new int[]{37124, 80, 80, 82, 109, 96, 97, 107, 84, 118, 97, 104, 107, 101, 96, 77, 105, 116}), decrypt_string.decrypt(new int[]{15522, 246, 246, 239, 199, 198, 203, 195, 242, 206, 195, 219, 199, 208, 130, 199, 218, 199, 193, 244, 203, 198, 199, 205, 242, 208, 199, 206, 205, 195, 198, 130, 209, 214, 195, 208, 214, 152, 130, 196, 203, 206, 199, 236, 195, 207, 199, 130, 159, 130}), params.getCacheKey(), decrypt_string.decrypt(new int[]{19622, 134, 211, 212, 202, 134, 155}), params.getUrl(), decrypt_string.decrypt(new int[]{21390, 174, 231, 253, 198, 188, 184, 187, 179}), params.isLocalPlayable(), decrypt_string.decrypt(new int[]{15626, 42, 122, 120, 111, 121, 99, 112, 111, 55}), params.getChunkSize(), decrypt_string.decrypt(new int[]{27337, 233, 185, 168, 189, 161, 244}), params.getKey());
      // startCount is raised before addTask, so a callback for this item cannot be counted before
      // its start.
      synchronized (lock) {
         ++startCount;
      }

      // The task is queued and load returns at once. Results arrive later through the listener set
      // above.
      TTVideoEngine.addTask(item);
      Logger2.infoArgs(decrypt_string.decrypt(new int[]{5474, 54, 54, 52, 11, 6, 7, 13, 50, 16, 7, 14, 13, 3, 6, 43, 15, 18}), decrypt_string.decrypt(new int[]{48078, 154, 154, 131, 171, 170, 167, 175, 158, 162, 175, 183, 171, 188, 238, 171, 182, 171, 173, 152, 167, 170, 171, 161, 158, 188, 171, 162, 161, 175, 170, 238, 171, 160, 170, 244, 238, 168, 167, 162, 171, 128, 175, 163, 171, 238, 243, 238}), params.getCacheKey());
   }
}
