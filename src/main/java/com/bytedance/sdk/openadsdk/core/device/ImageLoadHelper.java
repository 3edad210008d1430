package com.bytedance.sdk.openadsdk.core.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bytedance.sdk.component.loader.ActionCallback;
import com.bytedance.sdk.component.loader.ResponseInfo;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.media.image.ImageLoader;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;

/**
 * Loads an ad's image through the SDK's image loader (its memory and disk caches first, then the network) and tells
 * a LoadCallback the image and the loader's answer, or that it failed.
 */
public class ImageLoadHelper {

    /** Told how one image load ended. */
    public interface LoadCallback {
        void onSuccess(ImageResult image, ResponseInfo response);

        void onFail();

        void onCancel();
    }

    /** An image load at the given size, for the owner (a cache folder's path), asked once. */
    /** The image in the bytes from this offset as a still drawable, or null when they are no image. */
    public static Drawable decodeDrawable(byte[] data, int offset) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, data.length - offset);
        return bitmap == null ? null : new BitmapDrawable(SdkContext.getContext().getResources(), bitmap);
    }

    public static void loadImage(ImageInfo imageInfo, int width, int height, LoadCallback callback, String owner) {
        loadImageWithOptions(imageInfo, width, height, callback, owner, 0, null, false);
    }

    /**
     * An image load asked again up to retryTimes after a failure, in fast mode or not; the action callback hears 3
     * (the image is loaded) with the loader's answer, before the load's callback.
     */
    public static void loadImageWithOptions(ImageInfo imageInfo, int width, int height, final LoadCallback callback,
            String owner, int retryTimes, final ActionCallback action, boolean fastMode) {
        new ImageLoader().loadImage(imageInfo, new ImageLoader.ImageCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String message, Throwable cause) {
                callback.onFail();
            }

            @Override
            public void onSuccess(ResponseInfo response, ImageResult imageResult) {
                if (action != null) {
                    action.onAction(3, response);
                }
                callback.onSuccess(imageResult, response);
            }
        }, width, height, owner, retryTimes, null, fastMode);
    }
}
