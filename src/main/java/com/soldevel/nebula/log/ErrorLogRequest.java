/*
 * Supplies the upload address for an init-report payload. SignedLogRequest.buildSignedJson builds
 * the signed body from the payload set in the constructor.
 */
package com.soldevel.nebula.log;

import com.common.decrypt_string;
import com.soldevel.nebula.payload.InitReportPayload;

public class ErrorLogRequest extends SignedLogRequest {
    public ErrorLogRequest(InitReportPayload source){
        this.source = source;
    }

    @Override
    public String getUrl() {
        // debug is false unless package or subclass code sets it. It selects between two encoded
        // base addresses, and the encoded path below is appended to whichever is chosen.
        String path = debug? decrypt_string.decrypt(new int[]{23904, 8, 20, 20, 16, 90, 79, 79, 1, 16, 16, 78, 12, 15, 7, 78, 4, 5, 22, 78, 19, 26, 25, 4, 20, 24, 78, 3, 15, 13, 90, 81, 86, 80, 80, 80}): decrypt_string.decrypt(new int[]{24692, 28, 0, 0, 4, 7, 78, 91, 91, 21, 4, 29, 90, 29, 3, 17, 29, 7, 17, 7, 14, 90, 23, 27, 25, 91, 28, 23, 24, 27, 19});
        return path + decrypt_string.decrypt(new int[]{13548, 195, 159, 137, 158, 154, 133, 143, 137, 195, 137, 154, 137, 130, 152, 195, 141, 143, 152, 133, 154, 141, 152, 133, 131, 130});
    }
}
