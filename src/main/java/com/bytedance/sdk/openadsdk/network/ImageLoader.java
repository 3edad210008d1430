package com.bytedance.sdk.openadsdk.network;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.loader.InternalDispatcher;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.bytedance.sdk.component.cache.CacheConfig;
import com.bytedance.sdk.component.loader.LoaderConfig;

/**
 * The SDK's image loader: one component loader set up by NetworkFactory (the SDK's HTTP client,
 * the video cache's disk directory), a request per URL, and trimming of its memory caches.
 */
public class ImageLoader {
    private static volatile ImageLoader instance;

    private final LoaderConfig config;
    private final TunnelScheduler scheduler;

    private ImageLoader() {
        config = NetworkFactory.createClient();
        scheduler = NetworkFactory.createExecutor(NetworkFactory.getContext(), config);
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static Request load(String url) {
        return new Request(getInstance().scheduler, url);
    }

    /**
     * Keeps the given share of the memory caches: 0 empties them, 1 keeps them whole.
     */
    public void trimMemory(double share) {
        CacheConfig cacheConfig = config.getDiskCache();
        int size = (int) (Math.max(1, cacheConfig.getMemoryCacheSize()) * share);
        scheduler.getBitmapCache(cacheConfig).trimToSize(size);
        scheduler.getByteCache(cacheConfig).trimToSize(size);
    }

    /**
     * One image request: by default a bitmap (result type 2) keyed by its URL.
     */
    public static class Request {
        private final TunnelScheduler scheduler;
        private final String url;
        private int resultType = 2;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        Request(TunnelScheduler scheduler, String url) {
            this.scheduler = scheduler;
            this.url = url;
        }

        public Request setResultType(int resultType) {
            this.resultType = resultType;
            return this;
        }

        public Request setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public void fetch(InternalDispatcher callback) {
            scheduler.submit(new PoolSettings(scheduler, url, url, resultType, 0, 0, bitmapConfig, null, callback, null));
        }
    }
}
