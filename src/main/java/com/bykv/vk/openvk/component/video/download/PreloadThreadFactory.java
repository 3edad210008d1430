/*
 * Creates the daemon worker threads for the preload executor, each a PriorityThread named with a
 * decoded prefix followed by its thread id.
 */
package com.bykv.vk.openvk.component.video.download;

import android.util.Log;

import com.common.decrypt_string;

import java.util.concurrent.ThreadFactory;

public final class PreloadThreadFactory implements ThreadFactory {

    PreloadThreadFactory() {}

    @Override
    public Thread newThread(Runnable r) {
        final Thread thread = new PriorityThread(this, r);
        // Thread.setName is final, so this name replaces the one PriorityThread passes to its
        // superclass.
        thread.setName(decrypt_string.decrypt(new int[]{14085,102,118,111,90,115,108,97,96,106,90,117,119,96,105,106,100,97,90}) + thread.getId());
        // Set here, before the executor starts the thread.
        thread.setDaemon(true);
        if (ProxyHolder.debugMode) {
            String msg = decrypt_string.decrypt(new int[]{4463,1,10,24,79,31,29,10,3,0,14,11,79,27,7,10,14,11,85,79}) + thread.getName();
            Log.i(decrypt_string.decrypt(new int[]{32912,196,209,215,207,192,194,223,200,201,207,192,226,245,252,255,241,244,245,226}), msg);
        }
        return thread;
    }

}
