/*
 * Reacts to an Intent handed over by ActionReceiver: for either of two specific actions it
 * schedules an upload and fires the upload timer, and it does nothing for any other action.
 */
package com.xiaomi.onetrack.executor;

import android.content.Intent;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.upload.UploadTimer;

class IntentActionTask implements Runnable {
    final ActionReceiver owner;
    final Intent intent;

    IntentActionTask(ActionReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    public void run() {
        String action = this.intent.getAction();
        if (action.equals(decrypt_string.decrypt(new int[]{53700, 165, 170, 160, 182, 171, 173, 160, 234, 173, 170, 176, 161, 170, 176, 234, 165, 167, 176, 173, 171, 170, 234, 151, 135, 150, 129, 129, 138, 155, 139, 130, 130})) || action.equals(decrypt_string.decrypt(new int[]{14796, 173, 162, 168, 190, 163, 165, 168, 226, 165, 162, 184, 169, 162, 184, 226, 173, 175, 184, 165, 163, 162, 226, 159, 143, 158, 137, 137, 130, 147, 131, 130}))) {
            Logger2.debug(decrypt_string.decrypt(new int[]{58911, 90, 105, 122, 113, 107, 82, 126, 113, 126, 120, 122, 109}), decrypt_string.decrypt(new int[]{56873, 90, 74, 91, 76, 76, 71, 9, 70, 71, 6, 70, 79, 79}));
            // Priority is 2 for the first action; the second action, tested again below, switches
            // it to 0.
            int priority = 2;
            if (action.equals(decrypt_string.decrypt(new int[]{14796, 173, 162, 168, 190, 163, 165, 168, 226, 165, 162, 184, 169, 162, 184, 226, 173, 175, 184, 165, 163, 162, 226, 159, 143, 158, 137, 137, 130, 147, 131, 130}))) {
                priority = 0;
            }
            // The upload is scheduled before UploadTimer.sendNow is called, with the same false
            // flag that EventReportTask passes for stored events.
            UploaderEngine.getInstance().scheduleUpload(priority, false);
            UploadTimer.getInstance().sendNow();
        }
    }
}
