/*
 * Uploads cached logs from a single looper thread using two independent loops: message 0 pulls a
 * batch of ordinary logs and message 10 pulls a batch of code logs. Each item in a batch goes to a
 * worker task under a fresh random key. A finished task, or one that could not be submitted, posts
 * message 1 or 11 carrying that key. Once every key of a loop is cleared, the next batch starts
 * either at once or after a delay, chosen by a failure counter. Nothing runs until the process
 * lock manager reports ready, and the pending key lists are only touched inside handleMessage on
 * the looper thread.
 */
package com.efs.sdk.base.core.dispatch;

import android.os.Handler;
import android.os.Message;

import com.common.decrypt_string;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.IFileFilter;
import com.efs.sdk.base.core.cache.LogFileFilter;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.stat.FallbackLogSender;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.LogWorkLooper;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogSendHandler extends Handler {

    /***每组日志大小 */
    public int batchSize = 5;
    /**每组code日志大小 */
    public int codeBatchSize = 1000;

    /**
     * Keys of ordinary-log tasks still in flight; while this is non-empty only completion messages
     * start the next batch.
     */
    private List<String> pendingIds = new ArrayList<>();
    private List<String> pendingCodeIds = new ArrayList<>();
    /**
     * Counts non-zero completion flags across rounds and is reset only when a long delay is
     * chosen; a zero flag does not reset it.
     */
    private AtomicInteger emptyRetryCount = new AtomicInteger(0);
    private AtomicInteger codeEmptyRetryCount = new AtomicInteger(0);

    /**
     * defaultSender is public and can be replaced; fallbackSender is used only for the special log
     * type matched in case 0, and codeLogSender only for code logs.
     */
    public LogSender defaultSender = new DefaultLogSender();
    private LogSender codeLogSender = new AltLogSender();
    private LogSender fallbackSender = new FallbackLogSender();

    private IFileFilter logFilter = new LogFileFilter();
    /**
     * Must be assigned before any message 10 is handled, because case 10 calls hasTask on it
     * without a null check.
     */
    public IFileFilter codeLogFilter;

    /**
     * The holder creates the instance on first call, binding it to the LogWorkLooper looper so
     * every message runs on that one thread.
     */
    public static LogSendHandler getInstance() {
        return SingletonHolder.instance;
    }

    private LogSendHandler() {
        super(LogWorkLooper.instance.getLooper());
    }

    @Override
    public final void handleMessage(Message msg){
        super.handleMessage(msg);
        // While the process lock is not held, the message is dropped without being rescheduled;
        // isReady also starts lock acquisition if none is in progress.
        if (!ProcessLockManager.SingletonHolder.getInstance().isReady()) {
            return;
        }
        // 发送数据任务
        int what = msg.what;
        // 处于这两种网络状态时暂不发送
        String skippedNetStatus = decrypt_string.decrypt(new int[]{5633, 101, 100, 111, 104, 100, 101});
        String otherSkippedNetStatus = decrypt_string.decrypt(new int[]{46315, 143, 130, 152, 136, 132, 133, 133, 142, 136, 159, 142, 143});
        String tag = decrypt_string.decrypt(new int[]{4081, 148, 151, 130, 223, 130, 148, 159, 149, 174, 157, 158, 150});
        // 0 and 10 start a batch, while 1 and 11 report a finished task; any other value is
        // ignored.
        switch (what) {
            case 0: {
                String netStatus = GlobalInfoManager.getInstance().getNetStatus();
                // In either skipped network state no batch is read, and the same message is
                // retried after the configured send interval.
                if (skippedNetStatus.equalsIgnoreCase(netStatus) || otherSkippedNetStatus.equalsIgnoreCase(netStatus)) {
                    String log = new StringBuilder(decrypt_string.decrypt(new int[]{8697, 149, 150, 158, 217, 154, 152, 151, 151, 222, 141, 217, 155, 156, 217, 138, 156, 151, 157, 217, 155, 156, 154, 152, 140, 138, 156, 217, 151, 156, 141, 217, 138, 141, 152, 141, 140, 138, 217, 144, 138, 217}))
                            .append(netStatus).toString();
                    Log.i(tag, log);
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                    return;
                }

                List<LogDto> logList = Collections.emptyList();
                // A failure while reading the cache is swallowed and leaves an empty batch, which
                // then reaches the delayed retry below.
                try {
                    logList = CacheManager.getInstance().getLogDto(batchSize, logFilter);
                } catch (Throwable e) {
                    //ignore
                }

                for (LogDto dto : logList) {
                    // Logs of the special type bypass the quota and go to the fallback sender; any
                    // other log is sent only if its type and body size fit the quota, and is
                    // otherwise skipped this round.
                    if (decrypt_string.decrypt(new int[]{35876, 83, 69}).equals(dto.getLogType()) ||
                            QuotaHandler.getInstance().isWithinLimit(dto.getLogType(), dto.getBodySize())) {
                        LogSender sender;
                        if (decrypt_string.decrypt(new int[]{35876, 83, 69}).equals(dto.getLogType())) {
                            sender = fallbackSender;
                        } else {
                            sender = defaultSender;
                        }
                        String key = UUID.randomUUID().toString();
                        // The key is recorded before submission so that even an immediate
                        // completion message finds it to remove.
                        pendingIds.add(key);
                        // A null from submit means the task was not accepted, so it is reported at
                        // once as a failure with flag -1.
                        if (WorkThreadUtil.submit(new LogSendTask(dto, sender, key)) == null) {
                            sendTaskDone(key, -1);
                        }
                    }
                }
                // With no task in flight no completion will arrive to trigger the next round, so
                // it is scheduled here after the send interval.
                if (pendingIds.size() <= 0) {
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                }
            }
            break;
            case 1: {
                //一批日志发送完毕
                Object taskKey = msg.obj;
                if (taskKey != null) {
                    pendingIds.remove(taskKey.toString());
                }
                int result = 0;
                // result stays 0 on a zero flag even when the counter is already high; only a
                // non-zero flag yields the updated count.
                if (msg.arg1 != 0) {
                    result = emptyRetryCount.incrementAndGet();
                }
                if (pendingIds.isEmpty()) {
                    // Example: the counter is at 4 and the last pending task reports -1, so result
                    // becomes 5, the counter is reset and the next batch waits the longer send
                    // delay; a result of 4 or less starts the next batch immediately.
                    if (result < 5) {
                        sendEmptyMessage(0);
                    } else {
                        emptyRetryCount.set(0);
                        this.sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                        Log.i(tag, decrypt_string.decrypt(new int[]{25138, 64, 87, 67, 71, 87, 65, 70, 18, 87, 64, 64, 93, 64, 18, 81, 92, 70, 18, 85, 70, 18, 7, 30, 18, 92, 87, 74, 70, 18, 64, 87, 67, 71, 87, 65, 70, 18, 86, 87, 94, 83, 75, 18, 3, 2, 65}));
                    }
                }
                break;
            }
            // When the code log filter holds no task, the loop stops here and nothing reschedules
            // message 10.
            case 10: {
                //code日志分组发送
                if (!codeLogFilter.hasTask()) {
                    Log.i(tag, decrypt_string.decrypt(new int[]{1539, 46, 61, 35, 109, 108, 109, 102, 35, 119, 98, 112, 104, 45, 35, 113, 102, 119, 118, 113, 109, 45}));
                    return;
                }
                String netStatus = GlobalInfoManager.getInstance().getNetStatus();
                if (skippedNetStatus.equalsIgnoreCase(netStatus) || otherSkippedNetStatus.equalsIgnoreCase(netStatus)) {
                    String log = new StringBuilder(decrypt_string.decrypt(new int[]{8697, 149, 150, 158, 217, 154, 152, 151, 151, 222, 141, 217, 155, 156, 217, 138, 156, 151, 157, 217, 155, 156, 154, 152, 140, 138, 156, 217, 151, 156, 141, 217, 138, 141, 152, 141, 140, 138, 217, 144, 138, 217})).append(netStatus).toString();
                    Log.i(tag, log);
                    Log.i(tag, decrypt_string.decrypt(new int[]{50278, 75, 88, 70, 8, 9, 8, 3, 70, 8, 3, 18, 72, 70, 9, 16, 3, 20, 72}));
                    // 2 * 150 * 1000 gives 300000 ms, the same wait used below when the cached
                    // code log list is empty.
                    sendEmptyMessageDelayed(10, 2 * 150 * 1000);
                    return;
                }


                List<LogDto> codeLogList = Collections.emptyList();
                try {
                    // Reads up to codeBatchSize code logs through codeLogFilter; errors are
                    // swallowed as in case 0.
                    codeLogList = CacheManager.getInstance().getLogDtoCodeLog(codeBatchSize, codeLogFilter);
                } catch (Throwable e) {
                    //ignore
                }
                // Code logs skip the quota check and are always sent with codeLogSender.
                for (LogDto dto : codeLogList) {
                    LogSender sender = codeLogSender;
                    String key = UUID.randomUUID().toString();
                    pendingCodeIds.add(key);
                    if (WorkThreadUtil.submit(new CodeLogSendTask(dto, sender, key)) == null) {
                        sendCodeTaskDone(key, -1);
                    }
                }
                // Once tasks are in flight, completion messages 11 drive the loop, so nothing is
                // scheduled here.
                if (pendingCodeIds.size() > 0) {
                    return;
                }
                // An empty batch has three outcomes: with no cached code logs it retries after
                // 300000 ms; if the filter still holds a task, that task is finished and the batch
                // is retried after the send interval; otherwise only a log line is written and the
                // loop stops.
                if (CacheManager.getInstance().getCodeLogList() == null || CacheManager.getInstance().getCodeLogList().isEmpty()) {
                    Log.i(tag, decrypt_string.decrypt(new int[]{44848, 29, 14, 16, 84, 85, 81, 92, 16, 84, 95, 94, 85, 16, 81, 94, 84, 16, 94, 95, 94, 85, 16, 92, 95, 87, 30, 16, 66, 85, 68, 69, 66, 94, 30}));
                    sendEmptyMessageDelayed(10, 300 * 1000);
                } else {
                    if (codeLogFilter.hasTask()) {
                        Log.i(tag, decrypt_string.decrypt(new int[]{26694, 107, 120, 102, 34, 35, 39, 42, 102, 34, 41, 40, 35, 102, 39, 40, 34, 102, 46, 39, 53, 102, 50, 39, 53, 45, 104, 102, 40, 35, 62, 50, 102, 47, 40, 50, 35, 52, 48, 39, 42, 104}));
                        codeLogFilter.finish();
                        this.sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                        return;
                    } else {
                        Log.i(tag, decrypt_string.decrypt(new int[]{35087, 34, 49, 47, 107, 106, 110, 99, 47, 107, 96, 97, 106, 47, 110, 97, 107, 47, 97, 96, 97, 106, 47, 123, 110, 124, 100, 33, 47, 125, 106, 123, 122, 125, 97, 33}));
                    }
                }
                break;
            }
            case 11: {
                //code日志发送完毕
                Object taskKey = msg.obj;
                if (taskKey != null) {
                    pendingCodeIds.remove(taskKey.toString());
                }
                int result = 0;
                if (msg.arg1 != 0) {
                    result = codeEmptyRetryCount.incrementAndGet();
                }
                if (pendingCodeIds.isEmpty()) {
                    // When the last completion carried a zero flag, the filter's current task is
                    // finished before the next round is scheduled.
                    if (result == 0) {
                        Log.i(tag, decrypt_string.decrypt(new int[]{25766, 213, 195, 200, 194, 134, 213, 195, 197, 195, 213, 213, 136}));
                        codeLogFilter.finish();
                    }
                    if (result < 5) {
                        sendEmptyMessage(10);
                    } else {
                        codeEmptyRetryCount.set(0);
                        this.sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                        Log.i(tag, decrypt_string.decrypt(new int[]{25138, 64, 87, 67, 71, 87, 65, 70, 18, 87, 64, 64, 93, 64, 18, 81, 92, 70, 18, 85, 70, 18, 7, 30, 18, 92, 87, 74, 70, 18, 64, 87, 67, 71, 87, 65, 70, 18, 86, 87, 94, 83, 75, 18, 3, 2, 65}));
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Posts message 1 for a finished ordinary-log task; obj must be the key added to pendingIds,
     * and any non-zero successFlag counts toward the retry counter.
     */
    final void sendTaskDone(Object tag, int successFlag) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = tag;
        msg.arg1 = successFlag;
        sendMessage(msg);
    }

    /**
     * code日志分发完成消息
     *
     * @param tag         传入的key
     * @param successFlag 非0时累加计数
     */
    final void sendCodeTaskDone(Object tag, int successFlag) {
        Message msg = Message.obtain();
        // What 11 routes the result to the code-log completion branch, which treats obj and arg1
        // the same way as case 1.
        msg.what = 11;
        msg.obj = tag;
        msg.arg1 = successFlag;
        sendMessage(msg);
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, thread-safely, on first
     * access.
     */
    static final class SingletonHolder {
        private static final LogSendHandler instance = new LogSendHandler();
    }
}
