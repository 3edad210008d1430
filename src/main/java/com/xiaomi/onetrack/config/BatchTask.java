/*
 * Wraps a list of entries as a Runnable that, when run, passes the whole list to its
 * ConfigDbManager's writeEntries.
 */
package com.xiaomi.onetrack.config;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

class BatchTask implements Runnable {
    final ConfigDbManager owner;
    final ArrayList items;

    BatchTask(ConfigDbManager owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    public void run() {
        // The list is logged only while Logger2.sReportStarted is set; the write below happens
        // either way.
        if (Logger2.sReportStarted) {
            Logger2.debug(decrypt_string.decrypt(new int[]{28099, 128, 172, 173, 165, 170, 164, 135, 161, 142, 162, 173, 162, 164, 166, 177}), decrypt_string.decrypt(new int[]{40149, 160, 165, 177, 180, 161, 176, 239, 245}) + this.items);
        }
        this.owner.writeEntries(this.items);
    }
}
