// Stand-in for the mediation ad SDK's template image node (outside code, a renderer, not rebuilt): a template node
// whose view is a plain ImageView showing the image at its source (setSrc; a local file, through ImageLoader).
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageComponent extends gt<ImageView> {
    public ImageComponent(Context context) {
        super(context);
    }

    @Override
    public ImageView e() {
        return new ImageView(yp_3);
    }

    public void setSrc(String src) {
        ImageLoader.getInstance().getLoader().loadBitmap(src, imageOptions, new ImageLoadListener.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    getView().setImageBitmap(bitmap);
                }
            }
        });
    }
}
