/*
 * Keeps downloaded ad images keyed by ad id in a bounded cache constructed with 8 and 8.
 * fetchBitmap delivers a cached bitmap at once or parks the callback until loadBitmapFromUrl
 * finishes. loadBitmapFromUrl downloads and downsamples the image in the background, stores it,
 * then removes the parked callback for that id and hands it the cached result. Only one callback
 * per id is kept, and callbacks are held softly, so one may be collected before delivery.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadlib.action.AsyncTaskRunner;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.downloader.cache.BoundedCache;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.network.HttpConnection;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BitmapCache extends BoundedCache<Long, Bitmap> {
    private BitmapCache() {
        super(8, 8);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static BitmapCache getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static BitmapCache instance = new BitmapCache();
    }

    /**
     * Pending callbacks per ad id; put replaces any earlier callback for the same id, so only the
     * latest caller is notified.
     */
    private final Map<Long, SoftReference<BitmapCallback>> softCache = new HashMap<>();

    /**
     * If nothing is cached yet, the callback waits here and is only invoked when loadBitmapFromUrl
     * for the same id runs.
     */
    public void fetchBitmap(long id, @NonNull BitmapCallback bitmapCallback) {
        if (get(id) != null) {
            bitmapCallback.onBitmapLoaded(get(id));
        } else {
            softCache.put(id, new SoftReference<>(bitmapCallback));
        }
    }

    public void loadBitmapFromUrl(final long adId, final long downloadModelId, final String url) {
        // A cached image skips the network and is delivered straight to any parked callback.
        if (get(adId) != null) {
            SoftReference<BitmapCallback> softReference = softCache.remove(adId);
            if (softReference != null && softReference.get() != null) {
                softReference.get().onBitmapLoaded(get(adId));
            }
            return;
        }

        // An empty URL sends status event 12 and returns without notifying, so any parked callback
        // stays in the map.
        if (TextUtils.isEmpty(url)) {
            DownloadEventSender.sendStatusEventById(12, downloadModelId);
            return;
        }

        AsyncTaskRunner.start(new AsyncTaskRunner.Task2<Object, Object>() {

            @Override
            public Object run(Object unused) {
                InputStream ins = null;
                Bitmap bitmap = null;
                try {
                    HttpConnection httpConnection = Downloader2.openConnection(true, 0, url, null);
                    // With a null connection nothing is stored, but the then step still runs and
                    // delivers whatever the cache holds, possibly null.
                    if (httpConnection != null) {
                        ins = new BufferedInputStream(httpConnection.getInputStream());
                        // Read the bounds first, then rewind and decode a downsampled bitmap
                        ins.mark(Integer.MAX_VALUE);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode only fills outWidth and outHeight and allocates no
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(ins, null, options);
                        int rawWidth = options.outWidth;
                        int rawHeight = options.outHeight;
                        // Target is 60dp in pixels for both sides, e.g. 180 px at density 3.
                        int reqSize = IntentResolver.dpToPx(DownloadGlobals.getContext(), 60f);
                        options.inSampleSize = calculateInSampleSize(reqSize, reqSize, options);
                        options.inJustDecodeBounds = false;
                        ins.reset();
                        bitmap = BitmapFactory.decodeStream(ins, null, options);

                        JSONObject logJson = new JSONObject();
                        try {
                            logJson.putOpt(decrypt_string.decrypt(new int[]{44120, 44, 44, 60, 55, 47, 54, 52, 55, 57, 60, 61, 42, 7, 44, 33, 40, 61}), decrypt_string.decrypt(new int[]{41334, 26, 25, 23, 18, 41, 20, 31, 2, 27, 23, 6}));
                            logJson.putOpt(decrypt_string.decrypt(new int[]{86, 52, 59, 9, 57, 36, 63, 49, 63, 56, 55, 58, 9, 33}), rawWidth);
                            logJson.putOpt(decrypt_string.decrypt(new int[]{25898, 72, 71, 117, 69, 88, 67, 77, 67, 68, 75, 70, 117, 66}), rawHeight);
                            // Byte count is -1 when the full decode returned null.
                            logJson.putOpt(decrypt_string.decrypt(new int[]{24864, 66, 77, 127, 66, 89, 84, 69, 83}), bitmap == null ? -1 : bitmap.getByteCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AdEventLogger.getInstance().sendEventById(decrypt_string.decrypt(new int[]{28218, 78, 78, 94, 101, 74, 72, 95, 92, 101, 87, 85, 84, 83, 78, 85, 72}), logJson, downloadModelId);

                        BitmapCache.this.put(adId, bitmap);
                    }
                } catch (Exception e) {
                    DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(new int[]{7581, 223, 244, 233, 240, 252, 237, 222, 252, 254, 245, 248, 189, 241, 242, 252, 249, 223, 244, 233, 240, 252, 237}));
                } finally {
                    DownloadUtils.closeAll(ins);
                }
                return null;
            }
        }, null).then(new AsyncTaskRunner.Task2<Object, Object>() {

            @Override
            public Object run(Object arg) {
                // Runs after the background step whether or not the download succeeded, so the
                // callback may receive null.
                SoftReference<BitmapCallback> softReference = softCache.remove(adId);
                if (softReference != null && softReference.get() != null) {
                    softReference.get().onBitmapLoaded(get(adId));
                }
                return null;
            }
        }).execute();
    }

    /**
     * Example: 1000x500 with target 180 gives round(5.56)=6 and round(2.78)=3, so 3. Taking the
     * smaller ratio keeps one side near or above the target; an image within bounds on both sides
     * keeps 1.
     */
    private static int calculateInSampleSize(int maxWidth, int maxHeight, final BitmapFactory.Options options) {
        final int rawWidth = options.outWidth;
        final int rawHeight = options.outHeight;
        int inSampleSize = 1;
        if (rawWidth > maxWidth || rawHeight > maxHeight) {
            final int ratioWidth = Math.round((float) rawWidth / maxWidth);
            final int ratioHeight = Math.round((float) rawHeight / maxHeight);
            inSampleSize = Math.min(ratioWidth, ratioHeight);
        }
        return inSampleSize;
    }
}
