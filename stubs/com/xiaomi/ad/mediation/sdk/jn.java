// Stand-in for the mediation ad SDK's template image node (outside code, a renderer, not rebuilt): a node whose view is
// a plain ImageView; a(drawable) shows a drawable.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class jn extends gt<ImageView> {
    public jn(Context context) {
        super(context);
    }

    @Override
    public ImageView e() {
        return new ImageView(yp_3);
    }

    public void a(Drawable drawable) {
        ((ImageView) o()).setImageDrawable(drawable);
    }
}
