package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.nio.ByteBuffer;

/**
 * An ImageView that takes an image's raw bytes: an animated image (GIF, animated WebP) plays from
 * API 28 on, anything else, and every image before API 28, shows as a still bitmap. Bytes that
 * don't decode leave the view as it was.
 */
public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    /**
     * The flag is passed by the callers (false) with no file saying what it selects; it changes
     * nothing here.
     */
    public void setImageData(byte[] data, boolean flag) {
        if (data == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                setImageDrawable(drawable);
                return;
            } catch (Exception ignored) {
            }
        }
        android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }
}
