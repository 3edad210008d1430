/*
 * Records one event: it stores the event through its EventDatabase, adds it to the EventQueue,
 * logs its name and content, then asks UploaderEngine to schedule an upload at the event's
 * priority.
 */
package com.xiaomi.onetrack.executor;

import com.common.decrypt_string;
import com.xiaomi.onetrack.app.Event;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.worker.EventQueue;

class EventReportTask implements Runnable {
    final EventDatabase owner;
    final Event event;

    EventReportTask(EventDatabase owner, Event event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        String TAG = decrypt_string.decrypt(new int[]{19658, 143, 188, 175, 164, 190, 135, 171, 164, 171, 173, 175, 184});
        try {
            // The steps run in order inside one try, so if the insert throws, the event is neither
            // queued nor scheduled and the error is only logged.
            this.owner.insertEvent(this.event);
            EventQueue.getInstance().enqueue(this.event);
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{20723, 146, 151, 151, 182, 133, 150, 157, 135, 201, 211}) + this.event.getName() + decrypt_string.decrypt(new int[]{61350, 194, 199, 210, 199, 156}) + this.event.getContent().toString());
            UploaderEngine.getInstance().scheduleUpload(this.event.getPriority(), false);
        } catch (Exception e) {
            Logger2.error(TAG, decrypt_string.decrypt(new int[]{13024, 165, 150, 133, 142, 148, 173, 129, 142, 129, 135, 133, 146, 206, 129, 132, 132, 165, 150, 133, 142, 148, 192, 133, 152, 131, 133, 144, 148, 137, 143, 142, 218, 192}), e);
        }
    }
}
