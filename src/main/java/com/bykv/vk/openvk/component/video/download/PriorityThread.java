/*
 * A worker thread that lowers itself to Android background priority before running its task, and
 * keeps a reference to the factory that built it.
 */
package com.bykv.vk.openvk.component.video.download;

import android.os.Process;

import com.bytedance.sdk.component.pool.thread.WorkerThread2;
import com.common.decrypt_string;

public class PriorityThread extends WorkerThread2 {

    final PreloadThreadFactory factory;

    PriorityThread(PreloadThreadFactory factory, Runnable r) {
        super(r, decrypt_string.decrypt(new int[]{58083,179,145,134,143,140,130,135,134,145,199,215,199,210}));
        this.factory = factory;
    }

    @Override
    public void run() {
        try {
            // A failure to lower the priority is only printed, so the task still runs.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        super.run();
    }
}
