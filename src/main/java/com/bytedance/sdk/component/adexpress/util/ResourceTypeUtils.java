package com.bytedance.sdk.component.adexpress.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The kinds of web resource the express caches serve, each with its MIME type.
 */
public class ResourceTypeUtils {

    public enum ResourceType {
        IMAGE("image/*"),
        HTML("text/html"),
        CSS("text/css"),
        JS("application/javascript"),
        /** A kind the caches don't serve: the WebView loads it itself. */
        UNSUPPORTED(null);

        private final String type;

        ResourceType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** The kind of a requested URL, from its path's file extension. */
    public static ResourceType getResourceType(String url) {
        if (TextUtils.isEmpty(url)) {
            return ResourceType.UNSUPPORTED;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return ResourceType.UNSUPPORTED;
        }
        String name = path.toLowerCase(Locale.ROOT);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "webp":
            case "bmp":
                return ResourceType.IMAGE;
            case "html":
            case "htm":
                return ResourceType.HTML;
            case "css":
                return ResourceType.CSS;
            case "js":
                return ResourceType.JS;
            default:
                return ResourceType.UNSUPPORTED;
        }
    }
}
