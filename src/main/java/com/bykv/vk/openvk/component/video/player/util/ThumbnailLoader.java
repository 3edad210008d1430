/*
 * Extracts one video frame as a Bitmap through a BaseAsyncTask. load builds a ThumbnailTask
 * holding the callback and position, then executes it with the URL. doInBackground passes the URL
 * to extractFrame, and onPostExecute forwards the bitmap to notifyResult, which calls the
 * superclass hook and then the callback. Failures reach the callback only as a null bitmap.
 */
package com.bykv.vk.openvk.component.video.player.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.bytedance.sdk.component.executor.task.BaseAsyncTask;
import com.common.decrypt_string;

import java.util.HashMap;

public class ThumbnailLoader {

    public static void load(long positionMs, String url, BitmapCallback callback) {
        new ThumbnailTask(callback, positionMs).execute(url);
    }


    public static class ThumbnailTask extends BaseAsyncTask {
        private BitmapCallback callback;
        private long positionMs = 0;

        public ThumbnailTask(BitmapCallback callback, long positionMs) {
            this.callback = callback;
            this.positionMs = positionMs;
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return extractFrame((String) args[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            notifyResult((Bitmap) result);
        }

        protected Bitmap extractFrame(String... args) {
            Bitmap bitmap = null;
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String url = args[0];
                String decrypt = decrypt_string.decrypt(new int[]{});
                // URLs starting with a decoded prefix go through the overload that takes a header
                // map, here empty. Other strings use the plain setDataSource overload.
                if (url.startsWith(decrypt)) {
                    mmr.setDataSource(url, new HashMap<String, String>());
                } else {
                    mmr.setDataSource(url);
                }
                // Multiplying by 1000 turns positionMs into the microseconds getFrameAtTime
                // expects, so 1500 ms becomes 1,500,000. OPTION_CLOSEST asks for the frame nearest
                // that time, not only a sync frame.
                bitmap = mmr.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                mmr.release();
            } catch (Throwable ex) {
                // Any failure, such as a bad URL, is logged and leaves the bitmap null.
                Logger2.error(decrypt_string.decrypt(new int[]{}), decrypt_string.decrypt(new int[]{}), ex);
            }
            return bitmap;
        }

        protected void notifyResult(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The callback is optional; if none is set, the result is dropped.
            if (callback != null) {
                callback.onLoaded(bitmap);
            }
        }
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

}
