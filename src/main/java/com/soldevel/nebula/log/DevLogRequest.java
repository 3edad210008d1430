/*
 * Supplies the upload address for a share-report payload. Signing and JSON building come from
 * SignedLogRequest, which reads the payload that the constructor stores in source.
 */
package com.soldevel.nebula.log;

import com.common.decrypt_string;
import com.soldevel.nebula.payload.ShareReportPayload;

public class DevLogRequest extends SignedLogRequest {
    public DevLogRequest(ShareReportPayload source){
        this.source = source;
    }

    @Override
    public String getUrl() {
        // The inherited debug flag picks one of two encoded base addresses. Only the chosen branch
        // is decoded, and that happens again on every call because nothing is cached.
        String path = debug? decrypt_string.decrypt(new int[]{31369, 225, 253, 253, 249, 179, 166, 166, 232, 249, 249, 167, 229, 230, 238, 167, 237, 236, 255, 167, 250, 243, 240, 237, 253, 241, 167, 234, 230, 228, 179, 184, 191, 185, 185, 185}):decrypt_string.decrypt(new int[]{36219, 19, 15, 15, 11, 8, 65, 84, 84, 26, 11, 18, 85, 18, 12, 30, 18, 8, 30, 8, 1, 85, 24, 20, 22, 84, 19, 24, 23, 20, 28});
        return path + decrypt_string.decrypt(new int[]{41519, 0, 92, 74, 93, 89, 70, 76, 74, 0, 74, 89, 74, 65, 91, 0, 93, 74, 72, 70, 92, 91, 74, 93});
    }
}
