package com.ss.android.download.api.config;

/**
 * A host hook the library keeps in DownloadGlobals; no code here calls it.
 */
public interface DeepLinkProvider {
}
