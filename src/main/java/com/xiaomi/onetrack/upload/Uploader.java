/*
 * Drains queued ad events in batches once the network is connected and the queue is not empty,
 * checking each record through NetworkClient and reporting the outcome back to EventQueue. Each
 * round calls prepare before fetchBatch. It then splits records into success and failure lists of
 * their types and passes them to markUploaded and markFailed. The loop ends on an empty batch, on
 * a batch flagged last, or after 21 rounds. Any Throwable is caught and logged instead of reaching
 * the timer thread.
 */
package com.xiaomi.onetrack.upload;

import com.common.decrypt_string;
import com.xiaomi.onetrack.worker.EventQueue;
import com.xiaomi.onetrack.ad.AdRecord;
import com.xiaomi.onetrack.network.NetworkClient;
import com.xiaomi.onetrack.network.NetworkUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StringUtils;

import java.util.ArrayList;

public class Uploader {
    private static final String TAG = "AdMonitorUploader";

    public static void upload() {
        String TAG = decrypt_string.decrypt(new int[]{50015, 30, 59, 18, 48, 49, 54, 43, 48, 45, 10, 47, 51, 48, 62, 59, 58, 45});
        try {
            // 上传条件检查
            if (!canUpload()) {
                return;
            }
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{51350, 105445, 103568, 82797, 105280, 110054, 109560, 103941, 104160, 99996, 100278, 110054, 109560}));

            // 拉取数据、执行上传、标记数据状态
            for (int i = 0; i <= 20; i++) {  //保底，最多循环21次
                // Rounds i = 0 through 20 give at most 21 batches per call, so a queue that keeps
                // refilling cannot hold the timer thread indefinitely; whatever remains waits for
                // the next timer message.
                EventQueue.getInstance().prepare();
                EventBatch eventBatch = EventQueue.getInstance().fetchBatch();
                // A null batch, null records or an empty list all end this call without marking
                // anything.
                if (eventBatch == null || eventBatch.records == null || eventBatch.records.size() <= 0) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{4169, 97960, 105978, 96040, 89791, 91853, 40, 45, 4, 38, 39, 32, 61, 38, 59, 105465, 85788, 89715, 92723, 126789, 82746, 85071, 106397, 83607}));
                    return;
                }

                ArrayList<Integer> successList = new ArrayList<Integer>();
                ArrayList<Integer> failedList = new ArrayList<Integer>();
                for (AdRecord record : eventBatch.records) {
                    // 执行上传
                    boolean uploadRet = NetworkClient.isOnline(record.getAdId());
                    // The list entries are record types, taken after the isOnline check on the
                    // record's ad id decides success or failure.
                    int type = record.getType();

                    // 处理上传结果
                    if (uploadRet) {
                        successList.add(type);
                    } else {
                        failedList.add(type);
                    }
                }
                // 标记上传状态
                if (successList.size() > 0) {
                    // Mark calls are skipped for empty lists, so a batch in which every record
                    // fails never calls markUploaded.
                    EventQueue.getInstance().markUploaded(successList);
                }
                if (failedList.size() > 0) {
                    EventQueue.getInstance().markFailed(failedList);
                }
                if (eventBatch.last) {
                    // 最后一批，表示全部上报
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{44232, 134, 167, 232, 165, 167, 186, 173, 232, 169, 172, 232, 165, 167, 166, 161, 188, 167, 186, 232, 186, 173, 171, 167, 186, 172, 187}));
                    // A batch flagged last ends the call even when fewer than 21 rounds have run.
                    return;  //最后一页已经获取，再继续没啥用
                }
            }
        } catch (Throwable e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{56947, 6, 3, 31, 28, 18, 23, 55, 18, 7, 18, 83, 39, 27, 1, 28, 4, 18, 17, 31, 22, 73}) + e.getMessage());
        }
    }

    /**
     * Returns true only when the network is connected and the queue count is non-zero; each false
     * path logs its reason before returning.
     */
    private static boolean canUpload() {
        String TAG = decrypt_string.decrypt(new int[]{35410, 19, 54, 31, 61, 60, 59, 38, 61, 32, 7, 34, 62, 61, 51, 54, 55, 32});

        if (StringUtils.isEmpty(TAG)) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{35056, 132, 152, 149, 208, 148, 149, 134, 153, 147, 149, 208, 153, 131, 208, 158, 159, 132, 208, 128, 130, 159, 134, 153, 131, 153, 159, 158, 149, 148, 220, 208, 131, 132, 159, 128, 208, 128, 159, 156, 156, 209}));
            return false;
        }

        // 1. 网络连接状态
        if (!NetworkUtil.isConnected()) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{13530, 180, 191, 174, 173, 181, 168, 177, 250, 179, 169, 250, 175, 180, 185, 181, 180, 180, 191, 185, 174, 191, 190, 246, 250, 169, 174, 181, 170, 250, 170, 181, 182, 182, 251}));
            return false;
        }

        // 2. 数据是否存在
        long count = EventQueue.getInstance().getCount();
        // Only a count of exactly zero stops here; any other value lets the upload loop start.
        if (count == 0) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{15451, 53, 52, 123, 63, 58, 47, 58, 123, 41, 62, 54, 58, 50, 53, 123, 50, 53, 123, 63, 57, 119, 123, 40, 47, 52, 43, 123, 43, 52, 55, 55, 122}));
            return false;
        }

        return true;
    }
}
