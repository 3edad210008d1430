package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.AdContextProvider;

import java.io.File;

/**
 * The directory the express caches keep their files under: the context's cache directory.
 */
public class CacheDirProvider {

    public static File getCacheDir() {
        return AdContextProvider.getContext().getCacheDir();
    }
}
