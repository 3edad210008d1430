/*
 * Fetches a remote configuration array and passes it to RuntimeChecker, either once on demand
 * through tryFetch or through a self-reposting task that start arms with a budget of attempts. The
 * static retryCount is that budget: start sets it, doFetch consumes it, and the task reposts
 * itself only while it stays positive. Only the main process sends the request; other processes
 * reload UploadState and stop retrying once it reports a config.
 */
package com.ralnevan.insight.crashstore;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.entity.HeaderBuilder;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.DebugLog;
import com.ralnevan.insight.util.NetworkUtils;
import com.ralnevan.insight.util.ProcessInfo;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Attempt budget shared by fetchTask and doFetch; at zero or below, the repeating task ends
     * after its current run.
     */
    private static int retryCount = 0;

    /**
     * 访问网络去获取更新
     */
    private static Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            // When the network is down no fetch runs and the budget is not consumed, so polling
            // goes on at the same pace. The task reposts after 15 s in the main process and after
            // 60 s in other processes.
            if (NetworkUtils.isNetworkAvailable(AppConfig.getContext())) {
                fetchNow();
            }
            if (retryCount > 0) {
                if (ProcessInfo.isMainProcess(AppConfig.getContext())) {
                    TaskExecutor.getExecutor().postDelayed(fetchTask, 15 * 1000);
                } else {
                    TaskExecutor.getExecutor().postDelayed(fetchTask, 60 * 1000);
                }
            }
        }
    };


    public static boolean isEnabled() {
        // Returns false regardless of any state.
        return false;
    }


    public static void tryFetch() {
        // UploadState is loaded first so that needsFetch has state to decide on.
        if (!UploadState.isLoaded()) {
            UploadState.load();
        }
        if (NetworkUtils.isNetworkAvailable(AppConfig.getContext())) {
            if (UploadState.needsFetch(false)) {
                doFetch();
            }
        }
    }


    public static void start() {
        // Sets the budget to 40 attempts and queues the first run without delay.
        retryCount = 40;
        TaskExecutor.getExecutor().post(fetchTask);
    }


    public static void onStop() {

    }


    static void fetchNow() {
        doFetch();
    }


    private static byte[] requestConfig() {
        try {
            byte[] header = HeaderBuilder.build().toString().getBytes();
            // Sends the serialized header as the body, encoded with the platform default charset.
            // Any failure yields null, which doFetch treats the same as a response with no array.
            return ReportSender.post(AppConfig.getConfig().getConfigUrl(), null, header);
        } catch (Throwable e) {
            DebugLog.logErrorStack(e);
            return null;
        }
    }


    /**
     * Synchronized so that tryFetch and the repeating task never fetch at the same time, and their
     * updates to retryCount do not interleave.
     */
    private static synchronized void doFetch() {
        if (retryCount > 0) {
            --retryCount;
        }
        DebugLog.logInfo((Object) decrypt_string.decrypt(new int[]{43264, 116, 114, 121, 32, 102, 101, 116, 99, 104, 65, 112, 109, 67, 111, 110, 102, 105, 103}));
        if (ProcessInfo.isMainProcess(AppConfig.getContext())) {
            JSONArray object = null;
            try {
                byte[] bytes = requestConfig();
                if (bytes != null) {
                    JSONObject json = new JSONObject(new String(bytes));
                    object = json.optJSONArray(decrypt_string.decrypt(new int[]{14839, 147, 150, 131, 150}));
                }
            } catch (Throwable throwable) {
                DebugLog.logErrorWithThrowable(decrypt_string.decrypt(new int[]{445, 211, 205, 201, 213}), throwable);
            }
            DebugLog.logInfo((Object) (decrypt_string.decrypt(new int[]{27386, 155, 156, 142, 159, 136, 218, 156, 159, 142, 153, 146, 187, 138, 151, 185, 149, 148, 156, 147, 157, 218, 148, 159, 142, 218}) + object));
            if (object == null) {
                // A missing array costs ten attempts on top of the one taken above. With every
                // request failing, 40 becomes 29, 18, 7 and then -4, so the loop ends after four
                // attempts.
                retryCount -= 10;
            } else {
                // A config was received, so zeroing the budget stops the repeating task.
                RuntimeChecker.applyConfig(object, true);
                retryCount = 0;
            }
        } else {
            UploadState.load();
            if (UploadState.hasConfig()) {
                retryCount = 0;
            }
        }
    }

}
