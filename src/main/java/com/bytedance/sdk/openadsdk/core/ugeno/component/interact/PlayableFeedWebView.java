package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.content.Context;
import android.graphics.Rect;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view that shows a playable ad in a feed, with the geometry its state reports carry: the whole view on the
 * screen (getMaxRectJson), the part of it that shows (getActualRectJson), and the share of its area that lies off
 * the screen (getExceedAreaRate, 0 to 1; 1 while it does not show).
 */
public class PlayableFeedWebView extends WebView {
    public PlayableFeedWebView(Context context) {
        super(context);
    }

    public JSONObject getMaxRectJson() throws JSONException {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return rectJson(new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight()));
    }

    public JSONObject getActualRectJson() throws JSONException {
        Rect visible = new Rect();
        if (!getGlobalVisibleRect(visible)) {
            visible.setEmpty();
        }
        return rectJson(visible);
    }

    public double getExceedAreaRate() {
        long area = (long) getWidth() * getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !getGlobalVisibleRect(visible)) {
            return 1;
        }
        return 1 - (double) visible.width() * visible.height() / area;
    }

    private static JSONObject rectJson(Rect rect) throws JSONException {
        return new JSONObject().put("x", rect.left).put("y", rect.top).put("width", rect.width()).put("height", rect.height());
    }
}
