/*
 * Sends batches of cached analytics items and turns each send's outcome into retry scheduling on
 * the dispatch thread's Handler. report either passes the batch to a configured mediator or queues
 * a task on the playback executor; that task parses the items, normalizes the result code and
 * hands it to handleStatus. handleStatus updates the two flags on the shared PlayerConstants and
 * then clears state, schedules a poll message (what 3) or schedules a backoff message (what 2).
 * Repeat sends are throttled by the lastSendTime and lastRetryTime timestamps, and delays grow
 * through the timeoutCount and pollCount counters, which reset returns to their start.
 */
package com.bytedance.sdk.component.analytics.report.core.dispatch;

import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.api.BatchListener;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.analytics.api.ReportListener;
import com.bytedance.sdk.component.analytics.api.Track;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.analytics.report.ResultParserFactory;
import com.bytedance.sdk.component.av.task.manager.ReportCallback;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.bytedance.sdk.component.analytics.report.event.CacheStats;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.av.task.base.PriorityTask;
import com.bytedance.sdk.component.report.dispatch.TaskDispatchThread;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上报器
 * 负责构建请求、发送上报、处理响应、状态管理等逻辑
 */
public class EventReporter {

    /**
     * Supplies the mediator and playback objects and is passed to every log and stats call.
     */
    private final AdConfig adContext;
    /**
     * Shared state that holds the dispatch thread and the queue, plus the sCachedInt (polling) and
     * sCachedIntThree (backoff) flags that handleStatus reads and rewrites.
     */
    private final PlayerConstants cacheState;
    /**
     * Null until the first report call, which reloads it from cacheState each time.
     */
    private TaskDispatchThread sendState;

    // 轮询状态
    private volatile long lastRetryTime = 0;
    /**
     * Throttle timestamps for backoff and polling. A value of 0 always passes the check, because
     * the current time minus 0 far exceeds 15000 or 30000 ms.
     */
    private volatile long lastSendTime = 0;

    // 轮询计数（由本类维护）
    private final AtomicInteger timeoutCount = new AtomicInteger(0);
    /**
     * These counters choose the delay multiplier in scheduleMessage: timeoutCount for what 2 and
     * pollCount for what 3.
     */
    private final AtomicInteger pollCount = new AtomicInteger(0);

    // 待处理事件数
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * sendState stays null here, so handleStatus returns early until report has run at least once.
     */
    public EventReporter(AdConfig adContext, PlayerConstants cacheState) {
        this.adContext = adContext;
        this.cacheState = cacheState;
    }

    /**
     * 上报事件
     */
    public void report(List<CacheItem> itemList,
            boolean isEncrypted,
            String requestId,
            int from,
            Object sendThread,
            ReportCallback callback) {

        // Reloaded on every call so that status handling uses the current dispatch thread.
        this.sendState = cacheState.getDispatchThread();
        // Taken before the summary and the send, then passed through to reportDuration in
        // handleStatus.
        long startTime = System.currentTimeMillis();

        // 上报摘要
        com.bytedance.sdk.component.analytics.report.event.EventReporter.reportSummary(itemList, from, requestId,
                adContext);

        // 设置了 Mediator 时交由 Mediator 发送
        if (adContext.getMediator() != null) {
            // The mediator path never reaches handleResponse, so no flags change and no poll or
            // backoff is scheduled for this batch.
            sendViaMediator(itemList, isEncrypted, startTime, sendThread, from);
            return;
        }

        // The callback goes only to this helper. Nothing in this class calls it again after the
        // response is parsed.
        com.bytedance.sdk.component.analytics.report.event.EventReporter.sendBatchWithCallback(itemList, requestId,
                callback);

        // SDK 内部上报，封装为 Priority 任务
        scheduleDispatch(itemList, isEncrypted, startTime, from, sendThread);
    }

    /**
     * The list must be non-empty: get(0) on an empty list throws IndexOutOfBoundsException to the
     * caller of report before pendingCount is touched.
     */
    private void scheduleDispatch(List<CacheItem> itemList, boolean enableFuseSpeed, long startTime, int from,
            Object sendThread) {
        Playback playback = adContext.getPlayback();
        if (playback == null) {
            return;
        }
        Executor executor = playback.getExecutor();

        // The first item's priority picks the executor for the whole batch. When the priority
        // executor is null, the method returns instead of falling back to the normal one.
        if (itemList.get(0).getPriority() == 1) {
            executor = playback.getPriorityExecutor();
        }

        if (executor == null) {
            return;
        }

        // Incremented before execute so the count includes tasks still waiting in the queue.
        // dispatchEvents decrements it on both its success and failure paths.
        pendingCount.incrementAndGet();
        executor.execute(
                new PriorityTask(decrypt_string.decrypt(new int[]{0xae29, 0x4a, 90, 67, 118, 69, 70, 78, 118, 92, 89, 69, 70, 72, 77})) {
                    @Override
                    public void run() {
                        dispatchEvents(itemList, enableFuseSpeed, startTime, from, sendThread);
                    }
                });
    }

    /**
     * 执行事件上报
     */
    private void dispatchEvents(List<CacheItem> itemList,
            boolean enableFuseSpeed,
            long startTime,
            int from,
            Object sendThread) {

        // Catching Throwable means any failure in parsing or status handling is logged and
        // recorded as a fail stat rather than escaping the executor thread.
        try {
            CacheItem headItem = itemList.get(0);

            // Each dispatched batch records one start stat, matching the one recorded in
            // sendViaMediator.
            CacheStats.record(PlayerConstants.CacheStatus.start(), 1, adContext);

            ReportResult result;
            // Type-0 batches are parsed as a list. Every other type is wrapped in a single JSON
            // object under one key that holds an array of each item's JSON.
            if (headItem.getType() == 0) {
                // 类型 0：直接由工厂解析事件列表
                result = ResultParserFactory.getInstance().parseList(itemList);
                // Listeners are notified only on this type-0 path. notifyListeners ignores null or
                // unsuccessful results.
                notifyListeners(result, itemList);
                if (result != null) {
                    com.bytedance.sdk.component.analytics.report.event.EventReporter
                            .processList(itemList, result.requestId, adContext);
                }
            } else {
                // 其他类型：构建请求体
                JSONObject requestJson = new JSONObject();
                // If building the body throws, the error is logged and the possibly partial
                // requestJson is still parsed.
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (CacheItem item : itemList) {
                        jsonArray.put(item.getJson());
                    }
                                    requestJson.put(decrypt_string.decrypt(new int[]{0x2A05, 0x76, 0x71, 0x64, 0x71, 0x76, 0x5A, 0x69, 0x6C, 0x76, 0x71}), jsonArray);
                } catch (Exception e) {
                    Logger2.logError(decrypt_string.decrypt(new int[]{21297, 0x5B, 0x42, 0x5E, 0x5F, 0x11, 0x54, 0x49, 0x52, 0x54, 0x41, 0x45, 0x58, 0x5E, 0x5F, 0xB}) + e.getMessage(),
                            adContext);
                }
                result = ResultParserFactory.getInstance().parse(requestJson);
            }

            // Decremented before handleResponse so the debug log there shows the count without
            // this batch.
            pendingCount.decrementAndGet();
            handleResponse(enableFuseSpeed, result, itemList, startTime, sendThread, from);

        } catch (Throwable e) {
            // On failure, handleResponse is skipped, so the flags, pending handler messages and
            // counters stay as they were.
            Logger2.logError(decrypt_string.decrypt(new int[]{57794, 0xab, 0xac, 0xac, 0xa7, 0xb0, 0xe2, 0xa7, 0xba, 0xa1, 0xa7, 0xb2, 0xb6, 0xab, 0xad, 0xac, 0xf8}) + e.getMessage(),
                    adContext);
            CacheStats.record(PlayerConstants.CacheStatus.fail(), 1, adContext);
            pendingCount.decrementAndGet();
        }

    }

    /**
     * 通知监听器
     */
    private void notifyListeners(ReportResult result, List<CacheItem> itemList) {
        // Only a successful result reaches the listeners.
        if (result == null || !result.success) {
            return;
        }

        // A null or empty listener list ends the method with no work.
        List<ReportListener> reportListeners = ConfigFactory.getListeners();
        if (null == itemList || null == reportListeners || reportListeners.size() == 0) {
            return;
        }

        for (CacheItem item : itemList) {
            // Only priority-1 items are announced. Each non-null listener gets one onReport per
            // such item, carrying the name and extra strings read from the item.
            if (item.getPriority() == 1) {
                String eventName = com.bytedance.sdk.component.analytics.report.event.EventReporter.getContentValue(item,
                        adContext);
                String extra = com.bytedance.sdk.component.analytics.report.event.EventReporter.parseNestedString(item,
                        adContext);
                for (ReportListener listener : reportListeners) {
                    if (listener != null) {
                        listener.onReport(eventName, extra);
                    }
                }
            }
        }
    }

    /**
     * 通过 Mediator 发送
     */
    private void sendViaMediator(List<CacheItem> itemList,
            boolean enableFuseSpeed,
            long startTime,
            Object sendThread,
            int from) {
        // Counts and records the start the same way dispatchEvents does. On this path the count is
        // decremented here only when send throws.
        pendingCount.incrementAndGet();
        CacheStats.record(PlayerConstants.CacheStatus.start(), 1, adContext);

        try {
            adContext.getMediator().send(itemList, new BatchListener() {
            });
        } catch (Exception e) {
            // A synchronous exception from the mediator is logged, recorded as a fail stat and
            // undoes the pending increment.
            Logger2.logError(decrypt_string.decrypt(new int[]{54060, 0x43, 89, 88, 73, 94, 0xc, 73, 0x54, 79, 73, 92, 88, 69, 67, 0x42, 76854}) + e.getMessage(),
                    adContext);
            CacheStats.record(PlayerConstants.CacheStatus.fail(), 1, adContext);
            pendingCount.decrementAndGet();
        }
    }

    /**
     * 处理响应（通过 Mediator 发送时不调用）
     */
    private void handleResponse(boolean enableFuseSpeed,
            ReportResult result,
            List<CacheItem> itemList,
            long startTime,
            Object sendThread,
            int from) {
        // enableFuseSpeed is the isEncrypted flag from report. When it is true, deleteTasks, the
        // track callback and all poll or backoff scheduling are skipped.
        if (enableFuseSpeed) {
            return;
        }

        if (result != null) {
            // Normalizes the code: timeout gives -1, any other negative gives -2, 510 or 511 gives
            // -2, and an unsuccessful 500–508 or above 513 gives -2. For example, an unsuccessful
            // 503 becomes -2, while a timed-out 503 becomes -1 and stays -1.
            int status = result.code;

            // 超时记为 -1，其他负数记为 -2
            if (result.timedOut) {
                status = -1;
            } else if (status < 0) {
                status = -2;
            }

            if (status == 510 || status == 511) {
                status = -2;
            }

            // 未成功且为 5xx（509~513 除外）时记为 -2
            if (!result.success && (status >= 500 && status < 509 || status > 513)) {
                status = -2;
            }

            if (itemList != null) {
                Logger2.logDebug(
                        decrypt_string.decrypt(new int[]{58804, 0xc4, 0xc6, 0xd1, 0xc4, 0xc6, 0xdb, 0xd7,
                                0xd1, 0xc7, 0xc7, 0xe6, 0xd1, 0xc7, 0xc1, 0xd8, 0xc0, 0x94,
                                0xd7, 0xdb, 0xd0, 0xd1, 0x94, 0xdd, 0xc7, 0x94}) + status
                                + decrypt_string.decrypt(new int[]{38152, 40, 123, 114, 50}) + itemList.size()
                                + decrypt_string.decrypt(new int[]{0xd759, 0x79, 0x79, 58, 54, 44, 55, 45, 99}) + pendingCount.get(),
                        adContext);
            }

            handleStatus(status, itemList, startTime, sendThread, from);
        } else {
            // A null result is handled as -1, the same as a timeout, and the switch treats -1 like
            // 200.
            handleStatus(-1, itemList, startTime, sendThread, from);
        }
    }

    /**
     * 处理状态码
     */
    private void handleStatus(int statusCode,
            List<CacheItem> itemList,
            long startTime,
            Object sendThread,
            int from) {

        // Reads the field once so the rest of the method uses a single dispatch thread even if
        // report replaces the field in the meantime.
        TaskDispatchThread sendState = this.sendState;
        // Holding sendThread's monitor is required for sendThread.notify() at the end of this
        // block. A null sendThread throws here.
        synchronized (sendThread) {
            if (itemList == null || sendState == null) {
                return;
            }

            Handler handler = sendState.getHandler();
            com.bytedance.sdk.component.analytics.report.event.EventReporter.reportDuration(statusCode, itemList,
                    startTime, adContext);

            // The strategy receives the normalized code together with the batch items.
            sendState.getStrategy().deleteTasks(statusCode, itemList);
            Playback playback = adContext.getPlayback();
            if (playback != null) {
                Track track = playback.getTrack();
                if (track != null) {
                    track.onStatusChanged(statusCode, itemList);
                }
            }

            // -1 and 200 end polling and backoff, -2 and 0 start polling, 509 starts backoff, and
            // any other code changes nothing.
            switch (statusCode) {
                case -1:
                case 200:
                    // 之前处于退避或轮询状态时，恢复并停止延迟消息
                    if (cacheState.sCachedIntThree || cacheState.sCachedInt) {
                        cacheState.sCachedIntThree = false;
                        cacheState.sCachedInt = false;

                        if (handler.hasMessages(2)) {
                            handler.removeMessages(2);
                        }
                        if (handler.hasMessages(3)) {
                            handler.removeMessages(3);
                        }

                        // 清理轮询统计和计时
                        lastSendTime = 0;
                        lastRetryTime = 0;
                        timeoutCount.set(0);
                        pollCount.set(0);

                        Logger2.logDebug(decrypt_string.decrypt(new int[]{8980, 57, 57, 112, 125, 103, 100, 117, 96, 119, 124, 70, 113, 103, 97, 120, 96, 0x34, 114, 120, 97, 103, 124, 57, 0x39}),
                                adContext);

                        CacheStats.record(PlayerConstants.CacheStatus.complete(), 1, adContext);

                        sendState.reportStatus(2, decrypt_string.decrypt(new int[]{0xd6F0, 0x98, 145, 158, 148, 156, 149, 175, 0x82, 149, 0x83, 0x85, 0x9C, 132}));
                    }
                    break;

                case -2:
                case 0:
                    // 进入轮询状态并启动轮询
                    cacheState.sCachedIntThree = false;
                    cacheState.sCachedInt = true;

                    // Returning here, as the other early returns in this switch do, also skips the
                    // from == 2 notify and the trailing info log.
                    if (handler.hasMessages(3)) {
                        Logger2.logDebug(decrypt_string.decrypt(new int[]{0x3cb8, 0xd9, 0xd4, 0xca, 0xdd, 0xd9, 0xdc, 0xc1, 0x98, 0xca, 0xd7, 0xcd, 0xcc, 0xd1, 0xd6, 0xdd, 0x98, 0xdd, 0xca, 0xca, 0xd7, 0xca, 0x98, 0xd5, 0xdd, 0xcb, 0xcb, 0xd9, 0xdf, 0xdd}),
                                adContext);
                        return;
                    }

                    // Allows at most one poll schedule per 15 s. For example, a last send at
                    // 100000 ms and a current time of 110000 ms gives 10000 < 15000, so the method
                    // returns.
                    if (System.currentTimeMillis() - lastSendTime < 15000) {
                        Logger2.logDebug(decrypt_string.decrypt(new int[]{9330, 0x13, 30, 0, 23, 19, 22, 11, 82, 0, 29, 7, 6, 27, 28, 23, 82, 23, 0, 0, 29, 0, 94, 6, 29, 29, 82, 1, 26, 29, 0, 6}),
                                adContext);
                        return;
                    }
                    lastSendTime = System.currentTimeMillis();

                    // Drops any pending backoff so that only the poll message remains queued.
                    if (handler.hasMessages(2)) {
                        handler.removeMessages(2);
                    }

                    // With a 15000 ms base, successive polls wait 15, 30, 45, 60 and then 15 s
                    // again.
                    scheduleMessage(3, 15000, handler);
                    break;

                case 509:
                    // Switches from polling to backoff.
                    cacheState.sCachedIntThree = true;
                    cacheState.sCachedInt = false;

                    Logger2.logDebug(decrypt_string.decrypt(new int[]{13652, 121, 121, 121, 121, 121,
                            121, 121, 121, 121, 121, 121, 121, 121, 121, 121, 121, 121, 116,
                            116, 39, 49, 38, 34, 49, 38, 116, 54, 33, 39, 45, 116, 39, 32,
                            53, 38, 32, 121, 121, 121, 121, 121, 121, 121, 121, 121, 121,
                            121, 121, 121, 121, 121, 121, 116}),
                            adContext);

                    // An already queued backoff message means nothing more is scheduled.
                    if (handler.hasMessages(2)) {
                        Logger2.logDebug(decrypt_string.decrypt(new int[]{2610, 83, 94, 64, 87, 83, 86, 75, 18, 65, 87, 64, 68, 87, 64, 18, 80, 71, 65, 75, 18, 95, 87, 65, 65, 83, 85, 87}),
                                adContext);
                        return;
                    }

                    // Allows at most one backoff schedule per 30 s, using the same check as the
                    // poll throttle.
                    if (System.currentTimeMillis() - lastRetryTime < 30000) {
                        Logger2.logDebug(decrypt_string.decrypt(new int[]{0x21a, 0x7b, 118, 104, 127, 123, 126, 99, 58, 105, 127, 104, 108, 127, 104, 58, 120, 111, 105, 99, 130326, 110, 117, 117, 58, 105, 114, 117, 104, 110}),
                                adContext);
                        return;
                    }
                    lastRetryTime = System.currentTimeMillis();

                    Logger2.logDebug(decrypt_string.decrypt(new int[]{30651, 150, 150, 150, 150, 150,
                            150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 155,
                            155, 200, 222, 201, 205, 222, 201, 155, 217, 206, 200, 194, 155,
                            200, 222, 213, 223, 150, 150, 150, 150, 150, 150, 150, 150, 150,
                            150, 150, 150, 150, 150, 150, 150, 155}),
                            adContext);

                    // Drops any pending poll so that only the backoff message remains queued.
                    if (handler.hasMessages(3)) {
                        handler.removeMessages(3);
                    }

                    // With a 30000 ms base, successive backoffs wait 30, 60, 90, 120 and then 30 s
                    // again.
                    scheduleMessage(2, 30000, handler);
                    break;

                default:
                    break;
            }

            // For from == 2, wakes one thread waiting on sendThread after the status has been
            // handled.
            if (from == 2) {
                Logger2.logDebug(decrypt_string.decrypt(new int[]{4199, 20, 2, 9, 3, 71, 9, 8, 19, 14, 1, 30}), adContext);
                sendThread.notify();
            }
        }

        // Reached only when the synchronized block did not return, so the local sendState is
        // non-null here.
        if (cacheState != null) {
            Logger2.logInfo(
                    decrypt_string.decrypt(new int[]{32206, 0xbb, 190, 0xa2, 0xa1, 0xaf, 170, 0xee, 0xba, 166, 188, 0xab, 0xaf, 170, 0xee, 188, 0xab, 0xbb, 189, 0xab, 0xee, 0xa1, 0xbc, 0xee, 0xad, 0xa2, 0xa1, 189, 0xab, 0xee, 227, 227, 0xf0, 0xee, 188, 187, 160, 0xf4}) + sendState.isRunning()
                            + decrypt_string.decrypt(new int[]{36265, 0x89, 0xd8, 0xdc, 0xcc, 220, 204, 250, 0xc0, 211, 204, 0x93}) + cacheState.getQueue().size()
                            + decrypt_string.decrypt(new int[]{0x7290, 0xb0, 0xfd, 0xf5, 227, 227, 241, 0xf7, 0xf5, 170}) + com.bytedance.sdk.component.analytics.report.event.EventReporter.describeCode(from),
                    adContext);
        }
    }

    /**
     * 调度消息
     */
    public void scheduleMessage(int what, long delay, Handler handler) {
        // A null handler schedules nothing and leaves both counters unchanged.
        if (handler == null) {
            Logger2.logError(decrypt_string.decrypt(new int[]{0x78da, 183, 146, 187, 180, 190, 182, 191, 168, 250, 231, 231, 250, 180, 175, 182, 182}), adContext);
            return;
        }

        // what 2 marks a backoff message and what 3 a poll message. handleStatus checks and
        // removes messages by these values.
        Message msg = Message.obtain();
        msg.what = what;
        String tag = decrypt_string.decrypt(new int[]{64515, 0x70, 0x66, 0x6D, 0x67, 0x4E, 0x6C, 0x6D, 0x6A, 0x77, 0x6C, 0x71, 0x4E, 0x66, 0x70, 0x70, 0x62, 0x64, 0x66, 0x39});

        // 延迟按计数在 1~4 倍之间循环递增
        if (what == 2) {
            int count = timeoutCount.incrementAndGet();
            // Cycles the multiplier through 1 to 4. count 1 gives 1×, count 4 gives 4×, and count
            // 5 gives 1× again, so with delay 30000 the wait is 30000 ms when count is 5.
            long actualDelay = (long) ((count - 1) % 4 + 1) * delay;
            Logger2.logDebug(
                    tag + what + decrypt_string.decrypt(new int[]{62980, 36, 36, 102, 113, 119, 125, 62})
                            + count
                            + decrypt_string.decrypt(new int[]{0x53eb, 0xcb, 203, 135, 209}) + actualDelay,
                    adContext);
            handler.sendMessageDelayed(msg, actualDelay);
        } else if (what == 3) {
            int count = pollCount.incrementAndGet();
            Logger2.logDebug(tag + what
                    + decrypt_string.decrypt(new int[]{0x2857, 119, 119, 50, 37, 37, 56, 37, 109})
                    + count,
                    adContext);
            // Uses the same 1–4× cycle, driven by pollCount.
            handler.sendMessageDelayed(msg, (long) ((count - 1) % 4 + 1) * delay);
        } else {
            // Any other what value is logged as an error and no message is sent.
            Logger2.logError(decrypt_string.decrypt(new int[]{35546, 0xa9, 0xbf, 180, 190, 151, 181, 180, 179, 174, 181, 0xa8, 151, 191, 169, 169, 187, 0xbd, 191, 250, 191, 0xa8, 168, 181, 0xa8, 250, 169, 174, 187, 174, 191}),
                    adContext);
        }
    }

    /**
     * 重置轮询计数器
     */
    public void reset() {
        // Clears the backoff flag, both throttle timestamps and both counters. The polling flag
        // sCachedInt and any messages already queued on the handler are left as they are.
        cacheState.sCachedIntThree = false;
        lastSendTime = 0;
        lastRetryTime = 0;
        timeoutCount.set(0);
        pollCount.set(0);
    }
}
