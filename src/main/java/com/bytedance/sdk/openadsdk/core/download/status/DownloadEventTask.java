/*
 * Sends one download status event across a process boundary. A handler sets its fields, either
 * through the constructor or by reusing one instance through the setters, and passes it to an
 * executor. run then sends those fields to a service interface backed by a binder. The service
 * proxy is fetched the first time it is needed and then cached in eventService.
 */
package com.bytedance.sdk.openadsdk.core.download.status;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.common.decrypt_string;

public class DownloadEventTask extends NamedRunnable {

    String url;
    String eventTag;
    long totalBytes;
    long currentBytes;
    String extra;
    private final String tag;
    protected AdDataManager eventService;

    /**
     * Parameter meaning differs from caller wording: the fourth value becomes extra, the fifth url
     * and the sixth tag. DownloadStatusHandler passes the file name as extra, its own extra string
     * as url and the ad id as tag.
     */
    DownloadEventTask(String eventTag, long totalBytes, long currentBytes, String extra, String url, String tag) {
        super(decrypt_string.decrypt(new int[]{56055, 179, 152, 128, 153, 155, 152, 150, 147, 180, 150, 155, 155, 149, 150, 148, 156, 165, 130, 153, 153, 150, 149, 155, 146}));
        this.eventTag = eventTag;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.extra = extra;
        this.url = url;
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    @Override
    public void run() {
        // Any failure is swallowed, including a null proxy or a remote call exception, so a lost
        // event never propagates out of the executor thread.
        try {
            getEventService().reportDownloadEvent(this.tag, this.eventTag, this.totalBytes, this.currentBytes, this.extra, this.url);
        } catch (Throwable ignored) {
        }
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Asks the shared service client for the binder with code 3 only while no proxy is cached. A
     * null result leaves eventService null, so the lookup is repeated on the next run.
     */
    protected AdDataManager getEventService() {
        if (this.eventService == null) {
            this.eventService = AdDataManager.Stub.asInterface(AdServiceClient.getInstance(SdkContext.getContext()).getBinder(3));
        }
        return this.eventService;
    }
}
