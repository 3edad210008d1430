package com.bytedance.sdk.openadsdk.core.ugeno.webview;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The web page a dynamic template shows its ad's material in. Each page is kept under the material it shows, so
 * the template's view can hand its pages a download listener and release them with the material.
 */
public class PageWebView extends WebView {
    private static final Map<JSONObject, List<PageWebView>> PAGES = new IdentityHashMap<>();

    public PageWebView(Context context, JSONObject material) {
        super(context);
        synchronized (PAGES) {
            List<PageWebView> pages = PAGES.get(material);
            if (pages == null) {
                pages = new ArrayList<>();
                PAGES.put(material, pages);
            }
            pages.add(this);
        }
    }

    /** Destroys the pages of this material; a material with none, or null, changes nothing. */
    public static void release(JSONObject material) {
        List<PageWebView> pages;
        synchronized (PAGES) {
            pages = PAGES.remove(material);
        }
        if (pages != null) {
            for (PageWebView page : pages) {
                page.destroy();
            }
        }
    }

    public static void setDownloadListener(JSONObject material, DownloadListener listener) {
        synchronized (PAGES) {
            List<PageWebView> pages = PAGES.get(material);
            if (pages != null) {
                for (PageWebView page : pages) {
                    page.setDownloadListener(listener);
                }
            }
        }
    }
}
