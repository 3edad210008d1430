/*
 * Adapts a download record to the Bridge protocol. values() copies each getter's result into a
 * ValueSet under a fixed integer key. Every getter falls back to a default when no record was
 * supplied. call() handles two operation codes that route to hashCode() and equals(), and returns
 * null for any other code.
 */
package com.bytedance.sdk.openadsdk.api.download;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.xiaomi.ad.mediation.sdk.b;

public class DownloadInfoBridge implements Bridge {

    /**
     * May be null; each getter and equals/hashCode checks for null instead of throwing.
     */
    private DownloadShortInfo downloadInfo;

    public DownloadInfoBridge(DownloadShortInfo shortInfo) {
        this.downloadInfo = shortInfo;
    }

    @Override
    public ValueSet values() {
        // Builds a new ValueSet on each call, so it reflects the wrapped record's fields at that
        // moment. The seven entries use keys 223702 to 223708, one per getter below.
        return b.a()
                .a(223702, getId())
                .a(223703, getStatus())
                .a(223704, getTotalBytes())
                .a(223705, getCurrentBytes())
                .a(223706, getFileName())
                .a(223707, getFailStatus())
                .a(223708, isOnlyWifi())
                .b();
    }

    /**
     * Numeric getters return -1 when there is no record, so a missing record can be told apart
     * from zero progress.
     */
    public long getId() {
        return downloadInfo != null ? downloadInfo.id : -1L;
    }

    public int getStatus() {
        return downloadInfo != null ? downloadInfo.status : -1;
    }

    public long getTotalBytes() {
        return downloadInfo != null ? downloadInfo.totalBytes : -1L;
    }

    public long getCurrentBytes() {
        return downloadInfo != null ? downloadInfo.currentBytes : -1L;
    }

    public String getFileName() {
        return downloadInfo != null ? downloadInfo.fileName : decrypt_string.decrypt(new int[]{45519});
    }

    /**
     * Unlike the other numeric getters, the fallback here is 0, not -1.
     */
    public int getFailStatus() {
        return downloadInfo != null ? downloadInfo.failStatus : 0;
    }

    public boolean isOnlyWifi() {
        return downloadInfo != null ? downloadInfo.onlyWifi : false;
    }

    @Override
    public <T> T call(int type, ValueSet values, Class<T> returnType) {
        switch (type){
            case 223701:
                hashCode();
                break;
            case 223700:
                // The object to compare is read from key 223709 of the supplied values.
                Object obj = values.objectValue(223709, Object.class);
                return (T) Boolean.valueOf(equals(obj));
        }
        return null;
    }

    /**
     * The argument is compared with the wrapped DownloadShortInfo, not with this bridge. With no
     * record the result is always false.
     */
    @Override public boolean equals(Object obj) {
        if (downloadInfo != null) {
            return downloadInfo.equals(obj);
        }
        return false;
    }

    @Override public int hashCode() {
        if (downloadInfo != null) {
            return downloadInfo.hashCode();
        }
        return 0;
    }
}
