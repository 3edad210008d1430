package com.ss.android.socialbase.downloader.network;

/**
 * Base of the connections the built-in OkHttp service makes, so that the monitor can tell them
 * from a host's own service.
 */
public abstract class BaseDownloadHttpConnection implements HttpConnection {
}
