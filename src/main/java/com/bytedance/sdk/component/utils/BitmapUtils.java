/*
 * Turns Base64 text into bitmaps and scales bitmaps to exact pixel sizes.
 */
package com.bytedance.sdk.component.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {
    /**
     * The image a Base64 string holds; null when it holds none.
     */
    public static Bitmap decodeBitmap(String base64) {
        try {
            // A null string, bad Base64 or an out-of-memory error all end in the catch as null;
            // BitmapFactory also gives null for bytes that hold no image.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The width and height are used as given, so the aspect ratio is not kept; filtering
        // smooths the result.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }
}
