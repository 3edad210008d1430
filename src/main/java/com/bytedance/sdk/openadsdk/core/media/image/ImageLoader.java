/*
 * Loads ad images through the network image loader and reports the outcome to an ImageCallback.
 * Each loadImage overload configures one request with the image's URL, cache key, size limits,
 * RGB_565 bitmaps, the scale type and an owner tag. The longer overloads also set priority, fast
 * mode and a retry count. Results go through handleResponse, which accepts byte arrays or bitmaps,
 * and failures go through notifyError. onFinished is a subclass hook.
 */
package com.bytedance.sdk.openadsdk.core.media.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bytedance.sdk.component.b.ck;
import com.bytedance.sdk.component.loader.InternalDispatcher;
import com.bytedance.sdk.component.loader.ResponseInfo;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.common.decrypt_string;

import java.util.Map;

public class ImageLoader {

    public interface ImageCallback {
        void onFinish();

        void onError(int code, String message, Throwable cause);

        void onSuccess(ResponseInfo response, ImageResult imageResult);
    }

    public static class NoOpCallback implements ImageCallback {
        /**
         * The constructor is package-private, so code outside the package gets an instance through
         * createNoOpCallback.
         */
        NoOpCallback() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError(int code, String errorMessage, Throwable throwable) {
        }

        @Override
        public void onSuccess(ResponseInfo response, ImageResult imageResult) {
        }
    }

    public static NoOpCallback createNoOpCallback() {
        return new NoOpCallback();
    }

    public void loadImage(ImageInfo imageInfo, ImageCallback imageCallback, int maxWidth, int maxHeight, String owner) {
        // Scale type defaults to CENTER_INSIDE when the caller does not give one.
        loadImage(imageInfo, imageCallback, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, owner);
    }

    public void loadImage(ImageInfo imageInfo, ImageCallback imageCallback, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, String owner) {
        // The request is marked as tagged only when owner is non-empty, so a null or empty owner
        // gives an untagged request.
        com.bytedance.sdk.openadsdk.network.ImageLoader.load(imageInfo.getUrl()).setCacheKey(imageInfo.getImageKey()).setMaxWidth(maxWidth).setMaxHeight(maxHeight).setTag(owner).setBitmapConfig(Bitmap.Config.RGB_565).setScaleType(scaleType).setTagged(!TextUtils.isEmpty(owner)).fetch(new InternalDispatcher() {
            @ATSMethod(1)
            @Override
            public void onSuccess(ResponseInfo response) {
                ImageLoader.this.handleResponse(response, imageCallback);
            }

            @ATSMethod(2)
            @Override
            public void onFailed(int code, String message, Throwable cause) {
                ImageLoader.this.notifyError(code, message, cause, imageCallback);
            }
        });
        // This hook runs as soon as fetch returns, whether or not either callback has fired yet.
        onFinished();
    }

    public void loadImage(ImageInfo imageInfo, ImageCallback imageCallback, int maxWidth, int maxHeight, String owner, int retryTimes, ck priority, boolean fastMode) {
        // Like the shorter overloads, this one fills in CENTER_INSIDE and forwards every other
        // argument unchanged.
        loadImage(imageInfo, imageCallback, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, owner, retryTimes, priority, fastMode);
    }

    public void loadImage(ImageInfo imageInfo, ImageCallback imageCallback, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, String owner, int retryTimes, ck priority, boolean fastMode) {
        // Compared with the shorter form, this request also sets priority and fast mode and passes
        // retryTimes to fetch.
        com.bytedance.sdk.openadsdk.network.ImageLoader.load(imageInfo.getUrl()).setCacheKey(imageInfo.getImageKey()).setMaxWidth(maxWidth).setMaxHeight(maxHeight).setTag(owner).setBitmapConfig(Bitmap.Config.RGB_565).setScaleType(scaleType).setPriority(priority).setFastMode(fastMode).setTagged(!TextUtils.isEmpty(owner)).fetch(new InternalDispatcher() {
            @ATSMethod(1)
            @Override
            public void onSuccess(ResponseInfo response) {
                ImageLoader.this.handleResponse(response, imageCallback);
            }

            @ATSMethod(2)
            @Override
            public void onFailed(int code, String message, Throwable cause) {
                ImageLoader.this.notifyError(code, message, cause, imageCallback);
            }
        }, retryTimes);
        onFinished();
    }

    protected void handleResponse(ResponseInfo response, ImageCallback imageCallback) {
        if (imageCallback != null) {
            Object content = response.getData();
            // The size comes from a response header and is 0 when the header is missing or
            // unreadable.
            int resultSize = getIntHeader(response);
            // Only byte arrays and Bitmaps count as success. Any other payload, including null, is
            // reported as an error with code 0 and a fixed message.
            if (content instanceof byte[]) {
                imageCallback.onSuccess(response, new ImageResult((byte[]) content, resultSize));
            } else if (content instanceof Bitmap) {
                imageCallback.onSuccess(response, new ImageResult((Bitmap) content, resultSize));
            } else {
                imageCallback.onError(0, decrypt_string.decrypt(new int[]{47195, 53, 52, 47, 123, 57, 50, 47, 54, 58, 43, 123, 52, 41, 123, 60, 50, 61, 123, 41, 62, 40, 46, 55, 47, 122}), null);
            }
        }
        // onFinish follows every result handled here, success or error, but notifyError does not
        // call it, so failed loads end with onError alone.
        if (imageCallback != null) {
            imageCallback.onFinish();
        }
    }

    // Reads an integer value from the response's map, or 0 when absent or not a number.
    private int getIntHeader(ResponseInfo response) {
        // The raw Map is looked up with a fixed key.
        Map headers = response.getHeaders();
        if (headers != null) {
            String key = decrypt_string.decrypt(new int[]{14941, 52, 48, 60, 58, 56, 2, 46, 52, 39, 56});

            try {
                Object obj = headers.get(key);
                // Only String values are parsed. For example, "1024" gives 1024, while "abc"
                // throws, is caught, and gives 0, and an Integer value is ignored and also gives
                // 0.
                if (obj != null && (obj instanceof String)) {
                    return Integer.parseInt((String) obj);
                }
            } catch (Throwable th) {
            }
        }
        return 0;
    }

    protected void notifyError(int statusCode, String statusMsg, Throwable error, ImageCallback callback) {
        // A null callback makes a failed load silent.
        if (callback != null) {
            callback.onError(statusCode, statusMsg, error);
        }
    }

    // Hook called after a load request has been issued.
    protected void onFinished() {
    }
}
