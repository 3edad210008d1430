/*
 * Stores each ad record carried by an AdEvent through EventQueue.saveRecord and then asks
 * UploadTimer to upload at once.
 */
package com.xiaomi.onetrack.worker;

import com.xiaomi.onetrack.app.Event;
import com.xiaomi.onetrack.ad.AdEvent;
import com.xiaomi.onetrack.ad.AdRecord;
import com.xiaomi.onetrack.upload.UploadTimer;

import java.util.List;

class AdRecordSender implements Runnable {

    final EventQueue owner;
    final Event event;

    AdRecordSender(EventQueue owner, Event event) {
        this.owner = owner;
        this.event = event;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.event instanceof AdEvent) {
            List<AdRecord> records = ((AdEvent) this.event).getRecords();
            if (records != null && records.size() > 0) {
                for (AdRecord record : records) {
                    EventQueue.saveRecord(this.owner, record);
                }
            }
        }
        // Runs for every event, even one that is not an AdEvent or has no records, so the upload
        // request is made either way.
        UploadTimer.getInstance().sendNow();
    }
}
