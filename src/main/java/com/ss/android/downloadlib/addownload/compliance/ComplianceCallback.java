package com.ss.android.downloadlib.addownload.compliance;

/**
 * The answer of a compliance request: the detail URL the server gave, or a failure after which the
 * caller goes on without it.
 */
public interface ComplianceCallback {
    void onResult(String detailUrl);

    void onRetry();
}
