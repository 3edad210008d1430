package com.ss.android.socialbase.downloader.network;

/**
 * Marks a connection that also wants to hear about the transfer (see AbstractResponseListener).
 */
public interface ResponseListener {
}
