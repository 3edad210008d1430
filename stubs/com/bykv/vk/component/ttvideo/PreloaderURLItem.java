// Stand-in for the external video engine's preload request: key and directory of the cache file,
// byte count and the urls to fetch from.
package com.bykv.vk.component.ttvideo;

public class PreloaderURLItem {
    final String key;
    final long size;
    final String[] urls;
    final String path;
    IPreLoaderItemCallBackListener listener;

    public PreloaderURLItem(String key, String videoId, long size, String[] urls, String path) {
        this.key = key;
        this.size = size;
        this.urls = urls;
        this.path = path;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        this.listener = listener;
    }
}
