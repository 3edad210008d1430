package com.bytedance.sdk.component.adexpress.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/**
 * The express ad's image helper: image bytes are decoded into the view (RGB_565, sampled down to
 * the asked size). Its GIF type name, its animation signature and its header markers are hidden
 * strings (README), so a GIF takes the still-bitmap path.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void imageBytesAreDecodedIntoTheViewAtTheAskedSize() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageUtils.loadImage(view, png(80, 40), 20, 10);

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(10, shown.getHeight());
        assertEquals(Bitmap.Config.RGB_565, shown.getConfig());
    }
}
