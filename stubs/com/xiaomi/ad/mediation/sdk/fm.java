// Stand-in for the mediation ad SDK's image drawable decoder (outside code, not served) that the
// express ad's ImageUtils hands marked image data to: fm.b(buffer) gives the image as a drawable
// (an animated one started; API 28 on), or null when it doesn't decode or before API 28.
package com.xiaomi.ad.mediation.sdk;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.nio.ByteBuffer;

public class fm {
    public static Drawable b(ByteBuffer buffer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(buffer));
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
