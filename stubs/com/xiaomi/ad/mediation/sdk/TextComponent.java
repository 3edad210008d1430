// Stand-in for the mediation ad SDK's template text node as the ad SDK's template render names it (outside code,
// a renderer, not rebuilt): the text node (ka) whose text setText replaces. The renderer (in) makes its text nodes so.
package com.xiaomi.ad.mediation.sdk;

import android.content.Context;

public class TextComponent extends ka {
    public TextComponent(Context context) {
        super(context);
    }

    public void setText(CharSequence text) {
        av(String.valueOf(text));
    }
}
