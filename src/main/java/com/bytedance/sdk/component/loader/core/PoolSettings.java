package com.bytedance.sdk.component.loader.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.sdk.component.cache.CacheConfig;
import com.bytedance.sdk.component.cache.RequestInfo;
import com.bytedance.sdk.component.loader.ImageMonitorListener;
import com.bytedance.sdk.component.loader.InternalDispatcher;
import com.bytedance.sdk.component.loader.strategy.LoadStep;

/**
 * One image request on its way through the load chain: what is asked for (URL, result type
 * 1 any/2 bitmap/3 bytes, size, pixel format, scale type), its keys, its caller and what the
 * steps learn about it.
 */
public class PoolSettings implements RequestInfo {
    private final TunnelScheduler scheduler;
    private final String url;
    private final int requestType;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config bitmapConfig;
    private final ImageView.ScaleType scaleType;
    private final InternalDispatcher dispatcher;
    private final ImageMonitorListener monitorListener;
    private final CacheConfig cacheConfig;
    private String key;
    private String rawKey;
    private int dataLength;
    private boolean loadedFromCache = true;
    private Object extraInfo;
    private FailedResponse failedResponse;

    /**
     * A cache key the caller gives names the image in every cache; without one, KeyResolver makes
     * the keys from the URL and the size and format.
     */
    public PoolSettings(TunnelScheduler scheduler, String url, String cacheKey, int requestType, int maxWidth, int maxHeight,
                        Bitmap.Config bitmapConfig, ImageView.ScaleType scaleType,
                        InternalDispatcher dispatcher, ImageMonitorListener monitorListener) {
        this.scheduler = scheduler;
        this.url = url;
        this.requestType = requestType;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.bitmapConfig = bitmapConfig;
        this.scaleType = scaleType;
        this.dispatcher = dispatcher;
        this.monitorListener = monitorListener;
        this.cacheConfig = scheduler.config.getDiskCache();
        this.key = cacheKey;
        this.rawKey = cacheKey;
    }

    /** Runs the next step of the chain on this thread. */
    public void proceed(LoadStep step) {
        step.process(this);
    }

    public TunnelScheduler getScheduler() {
        return scheduler;
    }

    public String getUrl() {
        return url;
    }

    public int getRequestType() {
        return requestType;
    }

    public InternalDispatcher getDispatcher() {
        return dispatcher;
    }

    public ImageMonitorListener getMonitorListener() {
        return monitorListener;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    /** Whether this request reads external caches in place of the loader's own; none does. */
    public boolean isExternalCacheEnabled() {
        return false;
    }

    /** The request params the network step is given: whether the fetch is timed (no). */
    public boolean getRequestParams() {
        return false;
    }

    /** The request options the network step is given: whether response headers are kept (yes). */
    public boolean getRequestOptions() {
        return true;
    }

    /** The key of the request with its size and format: the bitmap cache's key. */
    public String getMemoryCacheKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The key of the source alone: the byte and disk caches' key. */
    public String getDiskCacheKey() {
        return rawKey;
    }

    public void setRawKey(String rawKey) {
        this.rawKey = rawKey;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setLoadedFromCache(boolean loadedFromCache) {
        this.loadedFromCache = loadedFromCache;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFailedResponse(FailedResponse failedResponse) {
        this.failedResponse = failedResponse;
    }

    public FailedResponse getFailure() {
        return failedResponse;
    }

    @Override
    public String getSource() {
        return url;
    }

    @Override
    public String getFirstQualifier() {
        return String.valueOf(maxWidth);
    }

    @Override
    public String getSecondQualifier() {
        return String.valueOf(maxHeight);
    }

    @Override
    public String getThirdQualifier() {
        return String.valueOf(scaleType);
    }

    @Override
    public String getFourthQualifier() {
        return String.valueOf(bitmapConfig);
    }
}
