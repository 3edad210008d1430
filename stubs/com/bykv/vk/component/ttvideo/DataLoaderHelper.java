// Stand-in for the external video engine's data loader types: the cache state of one file.
package com.bykv.vk.component.ttvideo;

public class DataLoaderHelper {
    public static class DataLoaderCacheInfo {
        /** Bytes cached without a gap from the start of the media. */
        public long mCacheSizeFromZero;
        /** Full size of the media. */
        public long mMediaSize;
    }
}
