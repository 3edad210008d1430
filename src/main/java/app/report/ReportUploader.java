/*
 * Uploads queued event strings to a URL the caller supplies. schedulePeriodic runs a task on one
 * background thread that takes at most one entry from EventQueue per run and passes it to upload.
 * upload wraps the entry in a JSON body and posts it on ThreadManager's default executor, along
 * with a map built by buildParams. A failed post puts the data back at the tail of EventQueue, so
 * it is retried on a later run after any entries already waiting.
 */
package app.report;

import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;
import com.valtevio.ydtxcore.callback.StringCallback;
import com.valtevio.ydtxcore.thread.ThreadManager;

import ad.strategy.cache.AdLogger;
import com.valtevio.ydtxcore.net.okhttp.HttpHelper;
import app.ads.display.AdManager2;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportUploader {

    /**
     * A single thread, so runs of all scheduled tasks happen one at a time and never overlap.
     */
    private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Each call adds another repeating task. Its first run comes two minutes after the call, and
     * each later run starts two minutes after the previous one ends, so with five entries queued
     * the last is taken about ten minutes after scheduling.
     */
    public static void schedulePeriodic(final String url) {
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (EventQueue.size() > 0) {
                    String eventData = EventQueue.poll(); // 获取数据
                    Log.d(decrypt_string.decrypt(new int[]{11990, 133, 163, 187, 187, 179, 164}),
                            decrypt_string.decrypt(new int[]{26327, 178, 185, 180, 165, 174, 167, 163, 178, 179, 147, 182, 163, 182, 247, 237, 247}) + eventData);
                    // 执行上传任务
                    if (eventData != null) {
                        upload(eventData, url); // 上传事件数据
                    }
                }
            }
        }, 2, 2, TimeUnit.MINUTES); // 初始延迟2分钟，然后每隔2分钟一次
    }

    public static void upload(String data, String url) {
        final String finalUrl = url;
        JSONObject body = null;
        try {
            body = new JSONObject();
            String key = decrypt_string.decrypt(new int[]{13546, 136, 133, 142, 147});
            body.put(key, data);
            final JSONObject tmpJson = body;
            // The post runs on another thread, so upload returns before the request finishes and
            // the result is seen only in the callbacks.
            ThreadManager.getProvider().getDefaultExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    HttpHelper.postAsync(finalUrl, tmpJson.toString(), buildParams(), new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            String responseInfo = decrypt_string.decrypt(new int[]{10162, 211, 214, 247, 196, 215, 220, 198, 224, 215, 194, 221, 192, 198, 146, 221, 220, 225, 199, 209, 209, 215, 215, 214, 158, 214, 211, 198, 211, 136}) + response;
                            Log.d( decrypt_string.decrypt(new int[]{29099, 248, 222, 198, 198, 206, 217}), responseInfo);
                        }

                        @Override
                        public void onFailure(String error) {
                            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{33777, 144, 149, 180, 135, 148, 159, 133, 163, 148, 129, 158, 131, 133, 209, 158, 159, 183, 144, 152, 157, 148, 149, 221, 156, 130, 150, 203}) + error);
                          // Re-queues the same string at the tail with no retry count, so data
                          // that keeps failing keeps cycling through the queue.
                          EventQueue.enqueue(data);
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Errors while building the body are only printed; the data is not re-queued, so it is
            // lost.
            e.printStackTrace();
            return;
        }

    }



    /**
     * Called on the executor thread for each request, so the values are read at send time. If
     * reading or URL-encoding the app id throws, only that entry is left out and the rest are
     * still returned.
     */
    private static Map<String, String> buildParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // String concatenation turns a null sub type into the text "null" before the suffix is
        // added.
        String channelSubType = RhSdkManager.getInstance().getChannelSubType() + decrypt_string.decrypt(new int[]{9715});
        paramsMap.put(decrypt_string.decrypt(new int[]{31183, 174, 191, 191, 166, 171}), channelSubType);
        String authUrl = RhSdkManager.getInstance().getAuthUrl();
        paramsMap.put(decrypt_string.decrypt(new int[]{29082, 234, 243, 254}), authUrl);
        String parameter = decrypt_string.decrypt(new int[]{16730, 57, 50, 59, 52, 52, 63, 54});
        try {
            String appId = RhSdkManager.getInstance().getChannelAppId();
            appId = URLEncoder.encode(appId, decrypt_string.decrypt(new int[]{44497, 164, 165, 183, 252, 233}));
            paramsMap.put(parameter,appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String code = AdManager2.getInstance().getAppKey();
        paramsMap.put(decrypt_string.decrypt(new int[]{26821, 182, 161, 174, 147, 160, 183, 182, 172, 170, 171}), code);


        String deviceId = DeviceInfoEncoder.getDeviceId(AdManager2.getInstance().getActivity());
        paramsMap.put(decrypt_string.decrypt(new int[]{55029, 146, 148, 152, 144, 182, 154, 145, 144}), deviceId);

        String hardwareIds = DeviceInfoEncoder.getHardwareIds(AdManager2.getInstance().getActivity());
        paramsMap.put(decrypt_string.decrypt(new int[]{5775, 232, 238, 226, 234, 217, 234, 253, 252, 230, 224, 225}), hardwareIds);
        Log.d(decrypt_string.decrypt(new int[]{6681, 74, 108, 116, 116, 124, 107}),
                decrypt_string.decrypt(new int[]{770, 106, 103, 99, 102, 103, 112, 113, 34, 56, 34}) + paramsMap);

        return paramsMap;
    }

}
