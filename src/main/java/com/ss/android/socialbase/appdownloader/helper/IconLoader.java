package com.ss.android.socialbase.appdownloader.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.InputStream;
import java.net.URL;

/**
 * The icons of download notifications: each download's icon URL, and its image once loaded.
 */
public class IconLoader {
    private static final IconLoader INSTANCE = new IconLoader();
    private final SparseArray<String> iconUrls = new SparseArray<>();
    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public static IconLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void setIconUrl(int downloadId, String url) {
        iconUrls.put(downloadId, url);
    }

    /**
     * The download's icon, fetched from its URL the first time (null when it has none or the fetch
     * fails). Called off the main thread, where the notification is built.
     */
    public Bitmap loadBitmap(int downloadId) {
        String url;
        synchronized (this) {
            Bitmap icon = icons.get(downloadId);
            if (icon != null) {
                return icon;
            }
            url = iconUrls.get(downloadId);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            Bitmap icon = BitmapFactory.decodeStream(in);
            synchronized (this) {
                if (icon != null) {
                    icons.put(downloadId, icon);
                }
            }
            return icon;
        } catch (Exception e) {
            return null;
        }
    }
}
