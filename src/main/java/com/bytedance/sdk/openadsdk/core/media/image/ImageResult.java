package com.bytedance.sdk.openadsdk.core.media.image;

import android.graphics.Bitmap;

/**
 * A loaded image as ImageLoader hands it to its callback: the bytes or the bitmap, and the size
 * the response's headers give.
 */
public class ImageResult {
    private final Object content;
    private final int size;

    public ImageResult(byte[] content, int size) {
        this.content = content;
        this.size = size;
    }

    public ImageResult(Bitmap content, int size) {
        this.content = content;
        this.size = size;
    }

    /** Whether the load gave an image (bytes or a bitmap). */
    public boolean isLoaded() {
        return content != null;
    }
}
