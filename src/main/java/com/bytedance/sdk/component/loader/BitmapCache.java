package com.bytedance.sdk.component.loader;

import android.graphics.Bitmap;

/**
 * An outside cache of bitmaps by key that the image loader reads when external caching is on.
 */
public interface BitmapCache {
    Bitmap getBitmap(String key);
}
