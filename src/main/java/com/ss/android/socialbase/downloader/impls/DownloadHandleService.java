/*
 * An Android service that takes intents carrying an action and a download id and routes them into
 * the downloader. onCreate hands the service context to Downloader2, and onStartCommand passes
 * each intent to handleIntent. handleIntent drops the intent if the intent, its action or its id
 * extra is missing. Otherwise it compares the action with three decoded action strings: one runs
 * DownloadHandlerManager.executeTask on the CPU executor, one calls updateTask directly, and one
 * unregisters Downloader2's receiver.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadHandlerManager;
import com.ss.android.socialbase.downloader.downloader.Downloader2;

public class DownloadHandleService extends Service {
    private static final String logTag = DownloadHandleService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives Downloader2 a context before any intent is handled, since the handlers below reach
        // it.
        Downloader2.setContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service to redeliver pending intents.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind to this service; it only handles started
        // intents.
        return null;
    }

    private void handleIntent(Intent intent) {
        if (null == intent) return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)){
            return;
        }
        int downloadId = intent.getIntExtra(decrypt_string.decrypt(new int[]{17871,170,183,187,189,174,144,171,160,184,161,163,160,174,171,144,166,171}), 0);
        // The extra defaults to 0 when absent, so an id of 0 is treated as no id and the intent is
        // ignored.
        if (downloadId == 0) return;

        if (action.equals(decrypt_string.decrypt(new int[]{18503,36,40,42,105,52,52,105,38,41,35,53,40,46,35,105,35,40,48,41,43,40,38,35,34,53,105,38,36,51,46,40,41,105,3,8,16,9,11,8,6,3,24,16,6,12,2,18,23}))){
            // executeTask runs on Downloader2's CPU executor, off the thread that delivered the
            // intent. The catch keeps any exception inside the Runnable, where it is only printed.
            Downloader2.getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadHandlerManager.getInstance().executeTask(downloadId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }else if (action.equals(decrypt_string.decrypt(new int[]{32119,20,24,26,89,4,4,89,22,25,19,5,24,30,19,89,19,24,0,25,27,24,22,19,18,5,89,22,20,3,30,24,25,89,39,37,56,52,50,36,36,40,57,56,35,62,49,46}))){
            // Unlike the branch above, updateTask runs synchronously on the thread that delivers
            // the intent, which for onStartCommand is the main thread.
            DownloadHandlerManager.getInstance().updateTask(downloadId);
        } else if (action.equals(decrypt_string.decrypt(new int[]{11645,30,18,16,83,14,14,83,28,19,25,15,18,20,25,83,25,18,10,19,17,18,28,25,24,15,83,28,30,9,20,18,19,83,48,40,49,41,52,34,45,47,50,62,56,46,46,34,51,50,41,52,59,36}))){
            Downloader2.unregisterReceiver();
        }

    }
}
