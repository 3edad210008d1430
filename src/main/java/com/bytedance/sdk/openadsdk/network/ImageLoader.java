package com.bytedance.sdk.openadsdk.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.bytedance.sdk.component.b.ck;
import com.bytedance.sdk.component.loader.ResponseInfo;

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
     * The image at the URL as a stream for a web page's request, or null when it can't be had. The
     * ad's value for the image is handed in, but no file names the header it goes under, so it
     * is not sent.
     */
    public static InputStream openStream(String url, String headerValue) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                return null;
            }
            return connection.getInputStream();
        } catch (Exception e) {
            return null;
        }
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
     * One image request: by default a bitmap (result type 2) keyed by its URL, at its own size.
     * The caller's owner tag, priority, fast mode and owner flag are kept with the request; the
     * loader has no use for them.
     */
    public static class Request {
        private final TunnelScheduler scheduler;
        private final String url;
        private String cacheKey;
        private int resultType = 2;
        private int maxWidth;
        private int maxHeight;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private ImageView.ScaleType scaleType;
        private String tag;
        private ck priority;
        private boolean fastMode;
        private boolean tagged;

        Request(TunnelScheduler scheduler, String url) {
            this.scheduler = scheduler;
            this.url = url;
            this.cacheKey = url;
        }

        public Request setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Request setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Request setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Request setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Request setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request setPriority(ck priority) {
            this.priority = priority;
            return this;
        }

        public Request setFastMode(boolean fastMode) {
            this.fastMode = fastMode;
            return this;
        }

        public Request setTagged(boolean tagged) {
            this.tagged = tagged;
            return this;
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
            scheduler.submit(new PoolSettings(scheduler, url, cacheKey, resultType, maxWidth, maxHeight, bitmapConfig, scaleType, callback, null));
        }

        /**
         * A failed fetch is asked again up to retryCount more times; the callback hears of the
         * last failure only.
         */
        public void fetch(final InternalDispatcher callback, final int retryCount) {
            fetch(new InternalDispatcher() {
                @Override
                public void onSuccess(ResponseInfo result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFailed(int code, String message, Throwable cause) {
                    if (retryCount > 0) {
                        fetch(callback, retryCount - 1);
                    } else {
                        callback.onFailed(code, message, cause);
                    }
                }
            });
        }
    }
}
