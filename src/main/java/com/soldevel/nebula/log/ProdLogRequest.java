/*
 * Supplies the upload address for an exposure-report payload. The signed JSON body is produced by
 * the inherited buildSignedJson from the payload stored in source.
 */
package com.soldevel.nebula.log;

import com.common.decrypt_string;
import com.soldevel.nebula.payload.ExposureReportPayload;

public class ProdLogRequest extends SignedLogRequest{
    public ProdLogRequest(ExposureReportPayload source){
        this.source = source;
    }

    @Override
    public String getUrl() {
        // Two encoded base addresses are chosen by the debug flag. The path appended on the next
        // line is the same for both, so only the host part differs between modes.
        String path = debug? decrypt_string.decrypt(new int[]{21113, 17, 13, 13, 9, 67, 86, 86, 24, 9, 9, 87, 21, 22, 30, 87, 29, 28, 15, 87, 10, 3, 0, 29, 13, 1, 87, 26, 22, 20, 67, 72, 79, 73, 73, 73}): decrypt_string.decrypt(new int[]{52352, 232, 244, 244, 240, 243, 186, 175, 175, 225, 240, 233, 174, 233, 247, 229, 233, 243, 229, 243, 250, 174, 227, 239, 237, 175, 232, 227, 236, 239, 231});
        return path + decrypt_string.decrypt(new int[]{8356, 139, 215, 193, 214, 210, 205, 199, 193, 139, 193, 210, 193, 202, 208, 139, 197, 192});
    }
}
