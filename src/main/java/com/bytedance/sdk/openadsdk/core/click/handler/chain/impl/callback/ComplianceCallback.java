package com.bytedance.sdk.openadsdk.core.click.handler.chain.impl.callback;

import com.ss.android.download.api.config.IDownloadButtonClickListener;

/**
 * The answer of the download's compliance dialog: allowed or not, or the market failing to open so
 * that the click goes on without it. It is the download library's button click listener
 * (the download model builder keeps it under the click's params as that listener).
 */
public interface ComplianceCallback extends IDownloadButtonClickListener {
}
