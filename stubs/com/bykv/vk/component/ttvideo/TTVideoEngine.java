// Stand-in for the external video engine's preloader (TTVideoEngine): it fetches the first bytes
// of a video into the engine's cache file and reports what that file holds.
package com.bykv.vk.component.ttvideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TTVideoEngine {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** Full media size by cache file path, as the server reported it. */
    private static final Map<String, Long> MEDIA_SIZES = new ConcurrentHashMap<>();

    /** What the cache file key under directory path holds, or null when there is none. */
    public static DataLoaderHelper.DataLoaderCacheInfo getCacheInfoByFilePath(String key, String path) {
        File file = new File(path, key);
        if (!file.exists()) return null;
        DataLoaderHelper.DataLoaderCacheInfo info = new DataLoaderHelper.DataLoaderCacheInfo();
        info.mCacheSizeFromZero = file.length();
        Long size = MEDIA_SIZES.get(file.getAbsolutePath());
        info.mMediaSize = size != null ? size : file.length();
        return info;
    }

    /** Fetches up to item.size bytes from the first url that answers, on a thread of its own. */
    public static void addTask(final PreloaderURLItem item) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int result = fetch(item) ? PreLoaderItemCallBackInfo.KEY_READY : PreLoaderItemCallBackInfo.KEY_ERROR;
                IPreLoaderItemCallBackListener listener = item.listener;
                if (listener != null) listener.preloadItemInfo(new PreLoaderItemCallBackInfo(result));
            }
        }, "engine-preload");
        thread.setDaemon(true);
        thread.start();
    }

    private static boolean fetch(PreloaderURLItem item) {
        File file = new File(item.path, item.key);
        for (String url : item.urls) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) continue;
                long length = response.body().contentLength();
                if (length > 0) MEDIA_SIZES.put(file.getAbsolutePath(), length);
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long left = item.size;
                    int n;
                    while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                }
                return true;
            } catch (Exception ignored) {
                // the next url is tried
            }
        }
        return false;
    }
}
