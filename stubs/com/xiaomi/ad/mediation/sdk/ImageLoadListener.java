// Stand-in for the mediation ad SDK's image load callbacks (outside code, not served).
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }
}
