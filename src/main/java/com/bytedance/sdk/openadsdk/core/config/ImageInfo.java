package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

/**
 * One image of the ad: URL, size in pixels, file size and cache key.
 */
public class ImageInfo implements com.bytedance.sdk.openadsdk.api.ad.model.AdImage {
    private String url;
    private int width;
    private int height;
    private double size;
    private String imageKey;

    public ImageInfo() {
    }

    /** An image by its URL and cache key. */
    public ImageInfo(String url, String imageKey) {
        this.url = url;
        this.imageKey = imageKey;
    }

    /** An image for the host: its size, URL and file size. */
    public static com.bytedance.sdk.openadsdk.api.ad.model.AdImage create(int width, int height, String url, double size) {
        ImageInfo image = new ImageInfo();
        image.width = width;
        image.height = height;
        image.url = url;
        image.size = size;
        return image;
    }

    /** The ad's image as the host gets it (the image itself); null for none. */
    public static com.bytedance.sdk.openadsdk.api.ad.model.AdImage toAdImage(ImageInfo image) {
        return image;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    /**
     * An image with a URL and a positive width and height.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && width > 0 && height > 0;
    }

    /** The image's type and description for the express ad's JSON: no file parses them (0, null). */
    public int getType() {
        return 0;
    }

    public String getDesc() {
        return null;
    }

    /** The icon's title, the download dialog's button text: no file parses one (null). */
    public String getTitle() {
        return null;
    }
}
