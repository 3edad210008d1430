package com.bytedance.sdk.component.loader;

import java.util.Map;

/**
 * An image request's result: the bitmap or bytes, and the response headers when it came from the
 * network.
 */
public class ResponseInfo {
    private final Object data;
    private final Map<String, String> headers;
    private final boolean cache;

    public ResponseInfo(Object data, Map<String, String> headers, boolean cache) {
        this.data = data;
        this.headers = headers;
        this.cache = cache;
    }

    public Object getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isCache() {
        return cache;
    }

    /** Whether the answer is the bytes of a GIF image (they start with its "GIF8" signature). */
    public boolean isGif() {
        if (!(data instanceof byte[])) {
            return false;
        }
        byte[] bytes = (byte[]) data;
        return bytes.length >= 4 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == '8';
    }

    /** The decoded image's width; 0 when the answer is bytes. */
    public int getWidth() {
        return data instanceof android.graphics.Bitmap ? ((android.graphics.Bitmap) data).getWidth() : 0;
    }

    /**
     * What the image's server says of the material (its size, whether it is a video); no step of the loader reads
     * it from an answer, so there is none (null).
     */
    public ImageMeta getImageMeta() {
        return null;
    }

    /** The material's size and kind, as an image's server describes it. */
    public static class ImageMeta {
        private int width;
        private int height;
        private boolean video;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isVideo() {
            return video;
        }
    }
}
