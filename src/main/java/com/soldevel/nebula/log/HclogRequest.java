/*
 * Supplies the upload address for a payload, with signing inherited from SignedLogRequest. Unlike
 * the other request types, this one takes the general ReportPayload type, so any payload kind can
 * be sent to this address.
 */
package com.soldevel.nebula.log;

import com.common.decrypt_string;
import com.soldevel.nebula.payload.ReportPayload;

public class HclogRequest extends SignedLogRequest  {
    public HclogRequest(ReportPayload source){
        this.source = source;
    }

    @Override
    public String getUrl() {
        // The debug flag chooses the base address. The result of each decode is built fresh per
        // call, so getUrl can be called repeatedly without shared state.
        String path = debug? decrypt_string.decrypt(new int[]{58812, 212, 200, 200, 204, 134, 147, 147, 221, 204, 204, 146, 208, 211, 219, 146, 216, 217, 202, 146, 207, 198, 197, 216, 200, 196, 146, 223, 211, 209, 134, 141, 138, 140, 140, 140}): decrypt_string.decrypt(new int[]{48703, 87, 75, 75, 79, 76, 5, 16, 16, 94, 79, 86, 17, 86, 72, 90, 86, 76, 90, 76, 69, 17, 92, 80, 82, 16, 87, 92, 83, 80, 88});
        return path + decrypt_string.decrypt(new int[]{48602, 245, 169, 191, 168, 172, 179, 185, 191, 245, 191, 172, 191, 180, 174, 245, 182, 181, 189, 179, 180});
    }

}
