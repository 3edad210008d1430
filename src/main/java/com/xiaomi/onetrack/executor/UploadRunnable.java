/*
 * Runnable that drains the stored records for one app. It queries the records for appId, sends
 * each record's two string fields through EventApi under that appId, and then clears the app's
 * records from the store. Any exception is caught and logged at error level.
 */
package com.xiaomi.onetrack.executor;

import com.common.decrypt_string;
import com.xiaomi.onetrack.api.EventApi;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

class UploadRunnable implements Runnable {
    final RecordStore store;
    final String appId;

    UploadRunnable(RecordStore store, String appId) {
        this.store = store;
        this.appId = appId;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> records = RecordStore.queryRecords(appId);
            // A null or empty result skips sending but still falls through to clearRecords.
            if (records != null && records.size() > 0) {
                for (JSONObject dbRecord : records) {
                    // optString yields an empty string for a missing key, so a record without
                    // these fields is still sent rather than failing.
                    String packageName = dbRecord.optString(decrypt_string.decrypt(new int[]{33933, 232, 251, 232, 227, 249, 195, 236, 224, 232}));
                    String recordString = dbRecord.optString(decrypt_string.decrypt(new int[]{39548, 24, 29, 8, 29}));
                    EventApi.getInstance().sendEvent(appId, packageName, recordString);
                }
            }
            // Clearing runs only after the whole loop; if a send throws, the catch skips this line
            // and the app's records stay stored.
            store.clearRecords(appId);
        } catch (Exception e) {
            String logProgram = decrypt_string.decrypt(new int[]{188, 200, 206, 221, 223, 215, 239, 197, 207, 200, 217, 209, 245, 209, 204, 255, 221, 223, 212, 217, 156, 217, 202, 217, 210, 200, 156, 217, 206, 206, 211, 206, 134, 156});
            String logMessage = logProgram + e.toString();
            String logTag = decrypt_string.decrypt(new int[]{10030, 125, 87, 93, 90, 75, 67, 103, 67, 94, 109, 79, 77, 70, 75, 99, 79, 64, 79, 73, 75, 92});
            Logger2.e(logTag, logMessage);
        }
    }
}
