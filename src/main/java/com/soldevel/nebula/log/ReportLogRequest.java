/*
 * Supplies the upload address for a general ReportPayload. SignedLogRequest handles signing, and
 * this class only fixes which address the signed body goes to.
 */
package com.soldevel.nebula.log;

import com.common.decrypt_string;
import com.soldevel.nebula.payload.ReportPayload;

public class ReportLogRequest extends SignedLogRequest {
    public ReportLogRequest(ReportPayload source){
        this.source = source;
    }

    @Override
    public String getUrl() {
        // debug switches between two encoded bases, and only the selected one is decoded. The
        // decoded path below is concatenated with no separator added in code.
        String path = debug? decrypt_string.decrypt(new int[]{58391, 127, 99, 99, 103, 45, 56, 56, 118, 103, 103, 57, 123, 120, 112, 57, 115, 114, 97, 57, 100, 109, 110, 115, 99, 111, 57, 116, 120, 122, 45, 38, 33, 39, 39, 39}): decrypt_string.decrypt(new int[]{10754, 106, 118, 118, 114, 113, 56, 45, 45, 99, 114, 107, 44, 107, 117, 103, 107, 113, 103, 113, 120, 44, 97, 109, 111, 45, 106, 97, 110, 109, 101});
        return path + decrypt_string.decrypt(new int[]{60510, 113, 45, 59, 44, 40, 55, 61, 59, 113, 59, 40, 59, 48, 42, 113, 43, 45, 63, 57, 59});
    }
}
