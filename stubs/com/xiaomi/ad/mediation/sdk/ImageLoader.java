// Stand-in for the mediation ad SDK's image loader (outside code, not served) that the template
// layers load their background images with. It fetches nothing: an image is a local file path,
// decoded (sampled down to the asked size for a view); one that doesn't decode gives null.
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final Loader loader = new Loader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Loader getLoader() {
        return loader;
    }

    public static class Loader {
        public void loadBitmap(String path, Object options, ImageLoadListener.BitmapCallback callback) {
            callback.onLoaded(decode(path, 0, 0));
        }

        public void loadInto(String path, Object options, ImageView view, int width, int height) {
            Bitmap bitmap = decode(path, width, height);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }

        private static Bitmap decode(String path, int width, int height) {
            if (path == null) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
                    && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
